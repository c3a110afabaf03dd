package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the profiles the chat screens show for the users of a conversation. A chat id
 * is "<id>_<type>": 1 shopkeeper, 2 beautician, 3 customer (customers: Security).
 */
class Chat {

    static void register(final StandInServer s) {
        s.route("GET", "/shopkeepers/{id}/profile", r -> profile(s.get("shopkeepers", "id", r.path.get("id")), 1));
        s.route("GET", "/beauticians/{id}/profile", r -> {
            JsonObject beautician = s.get("beauticians", "id", r.path.get("id"));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("profile", profile(beautician, 2));
            answer.put("work_start_time", StandInServer.str(beautician, "work_start_time"));
            answer.put("work_end_time", StandInServer.str(beautician, "work_end_time"));
            return answer;
        });
    }

    private static Map<String, Object> profile(JsonObject user, int type) {
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("name", StandInServer.str(user, "name"));
        profile.put("phone", StandInServer.str(user, "phone"));
        // a beautician's picture is her img_id
        profile.put("head", StandInServer.str(user, type == 2 ? "img_id" : "head"));
        profile.put("chat_id", user.get("id").getAsInt() + "_" + type);
        return profile;
    }
}
