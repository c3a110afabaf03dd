package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Stand-in server: the support screens' endpoints: the release check (GlobalApi: the newest
 * release of the app type that is newer than the installed version, else version_code -1) and the
 * image upload (ImageApi: the picture is kept in the images table; the answer is its id).
 */
class Support {

    static void register(final StandInServer s) {
        s.route("GET", "/release", r -> {
            int installed = r.qInt("version_code", 0);
            JsonObject newest = null;
            for (JsonElement row : s.table("releases")) {
                JsonObject release = row.getAsJsonObject();
                if (release.get("app_type").getAsString().equals(r.q("app_type"))
                        && release.get("version_code").getAsInt() > installed
                        && (newest == null || release.get("version_code").getAsInt() > newest.get("version_code").getAsInt())) {
                    newest = release;
                }
            }
            if (newest == null) {
                newest = new JsonObject();
                newest.addProperty("version_code", -1);
            }
            return newest;
        });
        s.route("POST", "/image/upload", r -> {
            byte[] file = r.parts.get("file");
            if (file == null || file.length == 0) {
                throw new StandInServer.Fail(400, "图片不能为空");
            }
            JsonObject image = new JsonObject();
            image.addProperty("data", Base64.getEncoder().encodeToString(file));
            String id = s.insert("images", image).get("id").getAsString();
            return StandInServer.response(1, "上传成功", id);
        });
    }
}
