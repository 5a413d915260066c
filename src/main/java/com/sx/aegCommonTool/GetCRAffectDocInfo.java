/*
 * Serves GET and POST at /GetCRAffectDocInfo with a caName query value, and returns the string
 * result of the getCRAffectInfo method of the CommonTools JPO wrapped in a JSON envelope.
 * processRequest does the work for both verbs: it validates caName, gets an authenticated context,
 * invokes the JPO, and closes the context in a finally block. Every reply, errors included, is a
 * JSON object with status and message fields, and buildErrorResponse builds the error form.
 */
package com.sx.aegCommonTool;

import com.dassault_systemes.platform.restServices.RestService;

import java.util.Objects;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/GetCRAffectDocInfo")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class GetCRAffectDocInfo extends RestService {

    private static final Logger log = LoggerFactory.getLogger(GetCRAffectDocInfo.class);
    private static final String METHOD_NAME = "getCRAffectInfo";
    private static final String PROGRAM_NAME = "CommonTools";
    private static final String SUCCESS_MSG = "Operation completed successfully";
    private static final String ERROR_MSG = "An error occurred while processing the request";

    @GET
    public Response getInfo(@Context HttpServletRequest request,
                            @QueryParam("caName") String caName) {

        return processRequest(request, caName);
    }

    @POST
    public Response postInfo(@Context HttpServletRequest request,
                             @QueryParam("caName") String caName) {

        return processRequest(request, caName);
    }

    private Response processRequest(HttpServletRequest request, String caName) {
        
        if (Objects.isNull(caName)) {
            return buildErrorResponse(Response.Status.BAD_REQUEST, "caName parameter is required");
        }
        
        // Whitespace-only values such as "  " are rejected here. A value that passes goes to the
        // JPO untrimmed, so " CA1 " reaches it with its spaces.
        if (caName.trim().isEmpty()) {
            return buildErrorResponse(Response.Status.BAD_REQUEST, "caName cannot be empty");
        }

        matrix.db.Context context = null;
        try {
            context = getAuthenticatedContext(request, false);
            if (context == null) {
                return buildErrorResponse(Response.Status.UNAUTHORIZED, "Authentication failed");
            }

            String[] params = {caName};
            log.info("Processing request for caName: {}", caName);
            
            // A null result from the JPO makes the add of "data" below throw NullPointerException.
            // The generic catch then turns that into a 500 with ERROR_MSG.
            String jsonValue = (String) JPO.invoke(context, PROGRAM_NAME, null,
                    METHOD_NAME, params, String.class);

            // data holds the JPO output as a JSON string value, so any JSON it contains arrives
            // escaped inside the string rather than as a nested object.
            JsonObjectBuilder responseBuilder = Json.createObjectBuilder()
                    .add("status", "success")
                    .add("message", SUCCESS_MSG)
                    .add("data", jsonValue);

            return Response.ok(responseBuilder.build()).build();

        } catch (MatrixException e) {
            // Both catches give the client the same generic 500 message, and the details go only
            // to the log.
            log.error("Matrix exception while processing request for caName: {}", caName, e);
            return buildErrorResponse(Response.Status.INTERNAL_SERVER_ERROR, ERROR_MSG);
        } catch (Exception e) {
            log.error("Unexpected error while processing request for caName: {}", caName, e);
            return buildErrorResponse(Response.Status.INTERNAL_SERVER_ERROR, ERROR_MSG);
        } finally {
            // Runs after the return statements in the try as well. A failure to close is only
            // logged and never replaces the response already chosen.
            if (context != null) {
                try {
                    context.close();
                } catch (Exception e) {
                    log.warn("Error closing context", e);
                }
            }
        }
    }

    private Response buildErrorResponse(Response.Status status, String message) {
        JsonObjectBuilder errorBuilder = Json.createObjectBuilder()
                .add("status", "error")
                .add("message", message);
        
        return Response.status(status)
                .entity(errorBuilder.build())
                .build();
    }
}
