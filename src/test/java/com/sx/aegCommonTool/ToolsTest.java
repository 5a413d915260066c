package com.sx.aegCommonTool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import container.WebContainer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToolsTest {

    private static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = WebContainer.start(0);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private static HttpResponse<String> call(String method, String path, boolean signedIn) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(
                URI.create("http://localhost:" + server.getURI().getPort() + "/AegCommonTool" + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        if (signedIn) {
            request.header("Authorization", "Basic dXNlcjpwdw==");
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static void assertAnswer(int status, String body, HttpResponse<String> response) {
        assertEquals(status, response.statusCode());
        assertEquals(body, response.body());
    }

    @Test
    void rejectsMissingInputAndUnsignedRequests() throws Exception {
        assertAnswer(400, "Please enter a valid id value", call("GET", "/DSDownloadFile?physicalId=doc-001", true));
        assertAnswer(400, "{\"status\":\"error\",\"message\":\"caName parameter is required\"}",
                call("GET", "/GetCRAffectDocInfo", true));
        assertAnswer(400, "{\"status\":\"error\",\"message\":\"caName cannot be empty\"}",
                call("GET", "/GetProposedChangeInfo?caName=%20", true));
        assertAnswer(401, "{\"status\":\"error\",\"message\":\"Authentication failed\"}",
                call("GET", "/GetProposedChangeInfo?caName=CA-1", false));
    }
}
