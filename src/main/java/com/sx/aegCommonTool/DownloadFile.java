/*
 * Exposes GET and POST at /DSDownloadFile. Both pass the physicalId and documentName query values
 * to info. info authenticates the caller, runs the downloadFile method of the AegApiTool JPO with
 * those two values, and turns the returned map into a JSON body. The map's isFlag entry picks the
 * status: "true" gives 200 with msg "ok", and anything else gives 404 with msg "no". In both cases
 * data carries the map's displayName.
 */
package com.sx.aegCommonTool;

import com.dassault_systemes.platform.restServices.RestService;

import java.util.Map;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.JPO;
import matrix.util.MatrixException;

@Path("/DSDownloadFile")
public class DownloadFile extends RestService {

    @GET
    public Response getInfo(@Context HttpServletRequest request,
                            @DefaultValue("") @QueryParam("physicalId") String physicalId,
                            @QueryParam("documentName") String documentName) {
        return info(request, physicalId, documentName);
    }

    @POST
    public Response postInfo(@Context HttpServletRequest request,
                             @DefaultValue("") @QueryParam("physicalId") String physicalId,
                             @QueryParam("documentName") String documentName) {
        return info(request, physicalId, documentName);
    }

    public Response info(HttpServletRequest request,
                         String physicalId,
                         String documentName) {
        // physicalId defaults to "" when absent, so isEmpty alone covers it. documentName has no
        // default and may be null, hence the extra null check. Either one missing gives 400 with a
        // plain-text body, not JSON.
        if (physicalId.isEmpty() || documentName == null || documentName.isEmpty()) {
            return Response.status(Response.Status.BAD_REQUEST).entity("Please enter a valid id value").build();
        }
        String outputStr;
        JsonObjectBuilder output = Json.createObjectBuilder();
        matrix.db.Context context = getAuthenticatedContext(request, false);
        String[] paramsArgs = new String[] {
                physicalId,
                documentName
        };
        Map<String, String> map;
        try {
            // Arguments go in the order physicalId, then documentName. A MatrixException is
            // rethrown unchecked, so the JAX-RS runtime, not this method, decides the error
            // response.
            map = (Map<String, String>) JPO.invoke(context, "AegApiTool", null,
                    "downloadFile", paramsArgs, Map.class);
        } catch (MatrixException e) {
            throw new RuntimeException(e);
        }

        if (map.get("isFlag").equals("true")) {
            output.add("msg", "ok");
            output.add("data", map.get("displayName"));
            outputStr = output.build().toString();
            return Response.status(Response.Status.OK).entity(outputStr).build();
        } else {
            output.add("msg", "no");
            output.add("data", map.get("displayName"));
            outputStr = output.build().toString();
            return Response.status(Response.Status.NOT_FOUND).entity(outputStr).build();
        }
    }
}
