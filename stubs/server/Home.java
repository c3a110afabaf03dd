package server;

import com.google.gson.JsonObject;

/**
 * Stand-in server: what the app asks for as it starts. A device nobody is signed in on gets a chat
 * account of its own ("guest<n>"), the same one each time it asks. Sign-in with a WeChat, QQ or
 * Weibo account: the account is known once it was bound to a phone (by captcha; a new phone makes
 * a new user); the bound phone changes by the captchas of the old and the new number. A VIP card
 * recharge is an order waiting for payment; its number is the result.
 */
class Home {

    /** The key each platform's account id comes under, in the requests and in the users table. */
    private static final String[][] PLATFORMS = {{"weixin", "union_id"}, {"qq", "open_id"}, {"weibo", "uid"}};

    static void register(final StandInServer s) {
        for (String[] platform : PLATFORMS) {
            final String key = platform[1];
            final String column = platform[0] + "_" + key;
            s.route("POST", "/security/verify/" + platform[0], r -> {
                String account = StandInServer.str(r.json(), key);
                JsonObject user = account == null ? null : s.find("users", column, account);
                if (user == null) {
                    throw new StandInServer.Fail(400, "该账号未绑定手机号");
                }
                return Security.token(s, user);
            });
            s.route("POST", "/security/reg-user/" + platform[0], r -> {
                JsonObject body = r.json();
                String phone = StandInServer.str(body, "phone");
                if (StandInServer.str(body, key) == null || !s.useCaptcha(phone, StandInServer.str(body, "captcha"))) {
                    return StandInServer.response(2, "验证码错误", null);
                }
                JsonObject user = s.find("users", "phone", phone);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("phone", phone);
                    user.addProperty("name", StandInServer.str(body, body.has("nickname") ? "nickname" : "screen_name"));
                    s.insert("users", user);
                }
                user.addProperty(column, StandInServer.str(body, key));
                return StandInServer.response(1, "绑定成功", null);
            });
        }
        s.route("POST", "/customers/{id}/vip-card/recharge", r -> {
            int amount = r.json().has("amount") ? r.json().get("amount").getAsInt() : 0;
            if (amount <= 0) {
                return StandInServer.response(2, "充值金额无效", null);
            }
            JsonObject order = new JsonObject();
            order.addProperty("customer_id", Integer.valueOf(r.path.get("id")));
            order.addProperty("amount", amount + ".00");
            order.addProperty("status", "WAIT_FOR_PAY");
            order.addProperty("kind", "VIP_RECHARGE");
            s.insert("orders", order);
            order.addProperty("order_num", String.format("20170615%08d", order.get("id").getAsInt()));
            return StandInServer.response(1, "", order.get("order_num").getAsString());
        });
        s.route("POST", "/user/change-phone", r -> {
            JsonObject body = r.json();
            String phone = StandInServer.str(body, "phone");
            String newPhone = StandInServer.str(body, "new_phone");
            JsonObject user = s.find("users", "phone", phone);
            if (user == null || !s.useCaptcha(phone, StandInServer.str(body, "captcha"))
                    || !s.useCaptcha(newPhone, StandInServer.str(body, "new_captcha"))) {
                return StandInServer.response(2, "验证码错误", null);
            }
            if (s.find("users", "phone", newPhone) != null) {
                return StandInServer.response(2, "该手机号已注册", null);
            }
            user.addProperty("phone", newPhone);
            return StandInServer.response(1, "手机号已更换", null);
        });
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
