package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: sign-in, captcha, register and password endpoints (SecurityApi, UserApi), and
 * the customer profile (CustomerApi). Users sign in with their phone as user name.
 */
class Security {

    static void register(final StandInServer s) {
        s.route("GET", "/security/phone", r -> {
            String phone = r.q("phone");
            if (phone == null || phone.isEmpty()) {
                throw new StandInServer.Fail(400, "手机号不能为空");
            }
            s.newCaptcha(phone);
            return StandInServer.response(1, "验证码已发送", null);
        });
        // A refused sign-in answers 400 with its message: the host's HttpURLConnection drops the body
        // of a 401 to a streamed POST, and the app shows the server's message.
        s.route("POST", "/security/verify/user", r -> {
            JsonObject body = r.json();
            JsonObject user = s.find("users", "phone", StandInServer.str(body, "username"));
            if (user == null || !user.get("password").getAsString().equals(StandInServer.str(body, "password"))) {
                throw new StandInServer.Fail(400, "用户名或密码错误");
            }
            return token(s, user);
        });
        s.route("POST", "/security/verify/captcha", r -> {
            JsonObject body = r.json();
            String phone = StandInServer.str(body, "phone");
            JsonObject user = s.find("users", "phone", phone);
            if (user == null || !s.useCaptcha(phone, StandInServer.str(body, "captcha"))) {
                throw new StandInServer.Fail(400, "验证码错误");
            }
            return token(s, user);
        });
        s.route("POST", "/security/reg-user", r -> {
            JsonObject body = r.json();
            String phone = StandInServer.str(body, "phone");
            String code = StandInServer.str(body, "invitation_code");
            if (s.find("users", "phone", phone) != null) {
                return StandInServer.response(2, "该手机号已注册", null);
            }
            if (!s.useCaptcha(phone, StandInServer.str(body, "captcha"))) {
                return StandInServer.response(2, "验证码错误", null);
            }
            if (code != null && s.find("users", "invitation_code", code) == null) {
                return StandInServer.response(2, "邀请码无效", null);
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("password", StandInServer.str(body, "password"));
            user.addProperty("name", phone);
            user.addProperty("invited_by", code);
            s.insert("users", user);
            user.addProperty("invitation_code", "M" + (100000 + user.get("id").getAsInt()));
            return StandInServer.response(1, "注册成功", null);
        });
        s.route("POST", "/user/reset-password", r -> {
            JsonObject body = r.json();
            String phone = StandInServer.str(body, "phone");
            JsonObject user = s.find("users", "phone", phone);
            if (user == null || !s.useCaptcha(phone, StandInServer.str(body, "captcha"))) {
                return StandInServer.response(2, "验证码错误", null);
            }
            user.addProperty("password", StandInServer.str(body, "password"));
            return StandInServer.response(1, "密码已重置", null);
        });
        s.route("GET", "/customers/{id}/profile", r -> profile(s, s.get("users", "id", r.path.get("id"))));
    }

    static Map<String, Object> token(StandInServer s, JsonObject user) {
        Map<String, Object> token = new LinkedHashMap<String, Object>();
        token.put("id", user.get("id").getAsInt());
        token.put("token", s.newSession(user.get("id").getAsInt()));
        return token;
    }

    static Map<String, Object> profile(StandInServer s, JsonObject user) {
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("name", StandInServer.str(user, "name"));
        profile.put("phone", StandInServer.str(user, "phone"));
        profile.put("head", StandInServer.str(user, "head"));
        profile.put("chat_id", user.get("id").getAsInt() + "_3");
        profile.put("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        profile.put("location", StandInServer.str(user, "location"));
        profile.put("vip_card_account", StandInServer.str(user, "vip_card_account"));
        profile.put("invitation_code", StandInServer.str(user, "invitation_code"));
        int points = 0;
        for (com.google.gson.JsonElement score : s.table("scores")) {
            if (score.getAsJsonObject().get("customer_id").getAsInt() == user.get("id").getAsInt()) {
                points += score.getAsJsonObject().get("score").getAsInt();
            }
        }
        profile.put("points", points);
        return profile;
    }
}
