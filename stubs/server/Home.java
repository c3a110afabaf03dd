package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server: what the app asks for as it starts. A device nobody is signed in on gets a chat
 * account of its own ("guest<n>"), the same one each time it asks.
 */
class Home {

    static void register(final StandInServer s) {
        s.route("GET", "/im/temp-user", r -> {
            String imei = r.q("imei");
            if (imei == null || imei.isEmpty()) {
                throw new StandInServer.Fail(400, "设备号不能为空");
            }
            JsonObject guest = s.find("temp_chat_users", "imei", imei);
            if (guest == null) {
                guest = new JsonObject();
                guest.addProperty("imei", imei);
                guest.addProperty("app_type", r.q("app_type"));
                s.insert("temp_chat_users", guest);
                guest.addProperty("chat_id", "guest" + guest.get("id").getAsInt());
            }
            return StandInServer.response(1, "", guest.get("chat_id").getAsString());
        });
    }
}
