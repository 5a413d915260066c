// Stand-in for the program "CommonTools" stored in the platform. It reads the platform's objects from
// objects.json in the data folder, named by the system property "matrix.data" (default stubs/data).
package programs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;

import matrix.db.Context;

public class CommonTools {

    static final Path DATA = Paths.get(System.getProperty("matrix.data", "stubs/data"));

    /** The proposed items of the Change Action named args[0], in order; "" when there is none. */
    public static String getProposedChangeInfoByName(Context context, String[] args) throws IOException {
        Map<String, JsonObject> objects = objects();
        JsonObject changeAction = changeAction(objects, args[0]);
        if (changeAction == null) {
            return "";
        }
        JsonArrayBuilder items = Json.createArrayBuilder();
        for (JsonString id : changeAction.getJsonArray("proposed").getValuesAs(JsonString.class)) {
            JsonObject item = objects.get(id.getString());
            items.add(Json.createObjectBuilder().add("physicalid", id).add("type", item.get("type"))
                    .add("name", item.get("name")).add("revision", item.get("revision")));
        }
        return items.build().toString();
    }

    /** The Documents affected by the Change Request of the Change Action named args[0]; "" when there is none. */
    public static String getCRAffectInfo(Context context, String[] args) throws IOException {
        Map<String, JsonObject> objects = objects();
        JsonObject changeAction = changeAction(objects, args[0]);
        if (changeAction == null || !changeAction.containsKey("changeRequest")) {
            return "";
        }
        JsonObject changeRequest = objects.get(changeAction.getString("changeRequest"));
        JsonArrayBuilder documents = Json.createArrayBuilder();
        for (JsonString id : changeRequest.getJsonArray("affected").getValuesAs(JsonString.class)) {
            JsonObject item = objects.get(id.getString());
            if ("Document".equals(item.getString("type"))) {
                documents.add(Json.createObjectBuilder().add("physicalid", id)
                        .add("name", item.get("name")).add("revision", item.get("revision")));
            }
        }
        return documents.build().toString();
    }

    /** Every object of objects.json by its physicalid. */
    static Map<String, JsonObject> objects() throws IOException {
        Map<String, JsonObject> objects = new HashMap<>();
        try (JsonReader reader = Json.createReader(Files.newBufferedReader(DATA.resolve("objects.json")))) {
            for (JsonObject object : reader.readObject().getJsonArray("objects").getValuesAs(JsonObject.class)) {
                objects.put(object.getString("physicalid"), object);
            }
        }
        return objects;
    }

    private static JsonObject changeAction(Map<String, JsonObject> objects, String name) {
        return objects.values().stream()
                .filter(o -> "Change Action".equals(o.getString("type")) && name.equals(o.getString("name")))
                .findFirst().orElse(null);
    }
}
