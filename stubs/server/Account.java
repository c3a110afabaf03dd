package server;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Stand-in server: the account endpoints of the older settings and profile screens (UserApi,
 * GlobalApi, CustomerApi): change the password with the old one checked, store feedback, update
 * the profile, upload the avatar; and the images (ImageApi) the avatar is served from.
 */
class Account {

    static void register(final StandInServer s) {
        s.route("POST", "/user/update-password", r -> {
            JsonObject body = r.json();
            // The older screen names the user by username, the newer by phone.
            JsonObject user = s.find("users", "phone", StandInServer.str(body, body.has("username") ? "username" : "phone"));
            if (user == null || !user.get("password").getAsString().equals(StandInServer.str(body, "old_password"))) {
                return StandInServer.response(2, "原密码错误", null);
            }
            user.addProperty("password", StandInServer.str(body, "password"));
            return StandInServer.response(1, "密码已修改", null);
        });
        s.route("POST", "/feedback", r -> {
            JsonObject body = r.json();
            JsonObject feedback = new JsonObject();
            feedback.add("customer_id", body.get("id"));
            feedback.addProperty("content", StandInServer.str(body, "content"));
            s.insert("feedback", feedback);
            return StandInServer.response(1, "感谢您的反馈", null);
        });
        s.route("PUT", "/customers/{id}/profile", r -> {
            JsonObject user = s.get("users", "id", r.path.get("id"));
            for (String field : new String[]{"name", "phone", "gender", "location"}) {
                if (r.json().has(field)) {
                    user.add(field, r.json().get(field));
                }
            }
            return StandInServer.response(1, "修改成功", null);
        });
        s.route("POST", "/customers/{id}/profile/head", r -> {
            JsonObject user = s.get("users", "id", r.path.get("id"));
            byte[] head = r.parts.get("head");
            if (head == null || head.length == 0) {
                throw new StandInServer.Fail(400, "头像不能为空");
            }
            JsonObject image = new JsonObject();
            image.addProperty("data", Base64.getEncoder().encodeToString(head));
            String id = s.insert("images", image).get("id").getAsString();
            user.addProperty("head", id);
            return StandInServer.response(1, "上传成功", id);
        });
        s.route("GET", "/image/{id}", r -> Base64.getDecoder().decode(s.get("images", "id", r.path.get("id")).get("data").getAsString()));
    }
}
