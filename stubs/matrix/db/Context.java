// Stand-in for the platform's session context: the platform itself is not rebuilt here.
package matrix.db;

public class Context {

    public void close() {
    }
}
