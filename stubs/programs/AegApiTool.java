// Stand-in for the program "AegApiTool" stored in the platform. An object's checked-in files lie in
// vault/<physicalid>/ of the data folder (see CommonTools); a download copies one into download/.
package programs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import javax.json.JsonObject;

import matrix.db.Context;

public class AegApiTool {

    /** Copies file args[1] of object args[0] into download/: isFlag "true" and the object's name, or "false" and "". */
    public static Map<String, String> downloadFile(Context context, String[] args) throws IOException {
        Map<String, String> result = new HashMap<>();
        JsonObject object = CommonTools.objects().get(args[0]);
        Path file = CommonTools.DATA.resolve("vault").resolve(args[0]).resolve(args[1]);
        if (object == null || !Files.isRegularFile(file)) {
            result.put("isFlag", "false");
            result.put("displayName", "");
            return result;
        }
        Path download = Files.createDirectories(CommonTools.DATA.resolve("download"));
        Files.copy(file, download.resolve(args[1]), StandardCopyOption.REPLACE_EXISTING);
        result.put("isFlag", "true");
        result.put("displayName", object.getString("name"));
        return result;
    }
}
