/*
 * Starts the embedded web container once on a free port, then sends real HTTP requests to each
 * service path and checks status codes and bodies against the sample data that the programs read
 * from objects.json and the vault folder. call builds each request against the running server's
 * actual port, assertAnswer compares an exact body, and assertJson parses a JSON body so single
 * fields can be checked. The static server is shared by every test, so it must start before all of
 * them and stop after all of them, which the JUnit lifecycle methods arrange.
 */
package com.sx.aegCommonTool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import container.WebContainer;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.json.Json;
import javax.json.JsonObject;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Calls the four services over HTTP, as the platform's web container serves them, on the sample data in stubs/data. */
class ToolsTest {

    /**
     * Expected proposed items of CA-1, with fields in the order CommonTools writes them
     * (physicalid, type, name, revision); two services list proposed items, so both must answer
     * exactly this string.
     */
    private static final String PROPOSED = quoted("[{'physicalid':'doc-001','type':'Document','name':'DOC-0001',"
            + "'revision':'A'},{'physicalid':'prt-001','type':'Part','name':'PRT-0001','revision':'A'}]");

    private static Server server;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets Jetty pick any free port; call reads the real port back from
        // server.getURI().
        server = WebContainer.start(0);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    /**
     * Turning every single quote into a double quote lets expected JSON be written inline, so
     * expected text cannot hold a literal apostrophe.
     */
    private static String quoted(String text) {
        return text.replace('\'', '"');
    }

    private static HttpResponse<String> call(String method, String path, boolean signedIn) throws Exception {
        // The /AegCommonTool prefix has to agree with the @ApplicationPath that WebContainer
        // mounts Jersey under, or no request reaches a service.
        HttpRequest.Builder request = HttpRequest.newBuilder(
                URI.create("http://localhost:" + server.getURI().getPort() + "/AegCommonTool" + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        if (signedIn) {
            // RestService signs in any request that has an Authorization header, whatever its
            // value, so this header alone decides between a context and the 401 answer.
            request.header("Authorization", "Basic dXNlcjpwdw==");
        }
        // The body is read as a string whatever the status, so error bodies can be compared as
        // well.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static void assertAnswer(int status, String body, HttpResponse<String> response) {
        assertEquals(status, response.statusCode());
        assertEquals(body, response.body());
    }

    private static JsonObject assertJson(int status, HttpResponse<String> response) {
        assertEquals(status, response.statusCode());
        // The status is checked first, so a wrong status fails clearly before a non-JSON body
        // fails to parse.
        return Json.createReader(new StringReader(response.body())).readObject();
    }

    @Test
    void rejectsMissingInputAndUnsignedRequests() throws Exception {
        // documentName is missing here, and the answer is plain text rather than JSON.
        assertAnswer(400, "Please enter a valid id value", call("GET", "/DSDownloadFile?physicalId=doc-001", true));
        assertAnswer(400, quoted("{'status':'error','message':'caName parameter is required'}"),
                call("GET", "/GetCRAffectDocInfo", true));
        assertAnswer(400, quoted("{'status':'error','message':'caName cannot be empty'}"),
                call("GET", "/GetProposedChangeInfo?caName=%20", true));
        // The query is valid; only the missing header turns this into a 401.
        assertAnswer(401, quoted("{'status':'error','message':'Authentication failed'}"),
                call("GET", "/GetProposedChangeInfo?caName=CA-1", false));
    }

    @Test
    void downloadFileCopiesAFileThatIsThere() throws Exception {
        Path copy = Paths.get("stubs/data/download/spec.txt");
        // Deleting first makes the exists check prove that this run made the copy.
        Files.deleteIfExists(copy);
        assertAnswer(200, quoted("{'msg':'ok','data':'DOC-0001'}"),
                call("GET", "/DSDownloadFile?physicalId=doc-001&documentName=spec.txt", true));
        assertTrue(Files.exists(copy));
        // none.txt is not in vault/doc-001, so downloadFile returns isFlag "false" and an empty
        // displayName, answered as 404 with empty data.
        assertAnswer(404, quoted("{'msg':'no','data':''}"),
                call("GET", "/DSDownloadFile?physicalId=doc-001&documentName=none.txt", true));
    }

    @Test
    void getInfoByIdAnswersTheProposedItems() throws Exception {
        // data holds the array as JSON text inside a string, so it is read with getString and
        // compared as text.
        JsonObject body = assertJson(200, call("POST", "/DSGetInfosByPhyId?caName=CA-1&selectList=name", true));
        assertEquals("ok", body.getString("msg"));
        assertEquals(PROPOSED, body.getString("data"));
        // Without selectList the service still answers 200, with a plain-text message.
        assertAnswer(200, "Please enter a valid query value", call("GET", "/DSGetInfosByPhyId?caName=CA-1", true));
    }

    @Test
    void getCRAffectDocInfoAnswersTheAffectedDocuments() throws Exception {
        JsonObject body = assertJson(200, call("GET", "/GetCRAffectDocInfo?caName=CA-1", true));
        assertEquals("success", body.getString("status"));
        // getCRAffectInfo keeps only affected items of type Document and writes them without a
        // type field.
        assertEquals(quoted("[{'physicalid':'doc-001','name':'DOC-0001','revision':'A'},"
                + "{'physicalid':'doc-002','name':'DOC-0002','revision':'B'}]"), body.getString("data"));
    }

    @Test
    void getProposedChangeInfoAnswersTheProposedItems() throws Exception {
        JsonObject body = assertJson(200, call("GET", "/GetProposedChangeInfo?caName=CA-1", true));
        assertEquals("success", body.getString("status"));
        assertEquals(PROPOSED, body.getString("data"));
        // CA-9 is expected to match no Change Action; getProposedChangeInfoByName then returns an
        // empty string, which the service answers as 404.
        assertAnswer(404, quoted("{'status':'error','message':'No data found for the given caName'}"),
                call("GET", "/GetProposedChangeInfo?caName=CA-9", true));
    }
}
