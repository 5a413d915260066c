// Stand-in for the platform's web container: embedded Jetty serving Tools through Jersey, under
// Tools' own @ApplicationPath, on the port of the system property "port" (default 8080).
package container;

import com.sx.aegCommonTool.Tools;

import javax.ws.rs.ApplicationPath;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.glassfish.jersey.servlet.ServletContainer;

public class WebContainer {

    public static Server start(int port) throws Exception {
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(ServletContainer.class, Tools.class.getAnnotation(ApplicationPath.class).value() + "/*")
                .setInitParameter("javax.ws.rs.Application", Tools.class.getName());
        Server server = new Server(port);
        server.setHandler(handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("port", 8080)).join();
    }
}
