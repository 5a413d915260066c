/*
 * Serves GET and POST at /DSGetInfosByPhyId. info checks the caName and selectList query values,
 * then sends caName to the getProposedChangeInfoByName method of the CommonTools JPO and returns
 * its string inside a JSON body with msg and data fields.
 */
package com.sx.aegCommonTool;

import com.dassault_systemes.platform.restServices.RestService;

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

@Path("/DSGetInfosByPhyId")
public class GetInfoById extends RestService {

    @GET
    public Response getInfo(@Context HttpServletRequest request,
                            @DefaultValue("") @QueryParam("caName") String caName,
                            @QueryParam("selectList") String selectList) {
        return info(request, caName, selectList);
    }

    @POST
    public Response postInfo(@Context HttpServletRequest request,
                             @DefaultValue("") @QueryParam("caName") String caName,
                             @QueryParam("selectList") String selectList) {
        return info(request, caName, selectList);
    }

    public Response info(HttpServletRequest request,
                         String caName,
                         String selectList) {
        // caName defaults to "", so a missing parameter is caught here. selectList has no default,
        // so only its absence (null) is rejected, and an empty selectList passes. Both rejections
        // answer 200 with plain text, so callers must read the body rather than the status to spot
        // them.
        if (caName.isEmpty()) {
            return Response.status(Response.Status.OK).entity("Please enter a valid id value").build();
        }
        if (selectList == null) {
            return Response.status(Response.Status.OK).entity("Please enter a valid query value").build();
        }
        String outputStr;
        JsonObjectBuilder output = Json.createObjectBuilder();
        matrix.db.Context context = getAuthenticatedContext(request, false);
        String[] paramsArgs = new String[] {
                caName
        };
        String jsonValue;
        try {
            jsonValue = (String) JPO.invoke(context, "CommonTools", null,
                    "getProposedChangeInfoByName", paramsArgs, String.class);
        } catch (MatrixException e) {
            // MatrixException is rethrown unchecked and left to the JAX-RS runtime to map to a
            // response.
            throw new RuntimeException(e);
        }
        // Every call that gets this far returns msg "ok", with the JPO string unchanged as data, or ""
        // when the JPO returns null.
        output.add("msg", "ok");
        output.add("data", jsonValue == null ? "" : jsonValue);
        outputStr = output.build().toString();
        return Response.status(Response.Status.OK).entity(outputStr).build();
    }

}
