package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: order payment (OrderApi). An order is paid once: by VIP card the card is
 * charged at once (and must hold enough); Alipay and WeChat get the parameters their SDKs take;
 * POS gets the order number the terminal charges, and staff mark the order PAYED when it has. The
 * order's status is what the POS screen polls. Instalments get the page where the customer signs
 * up for them.
 */
class Payments {
    private static final int VIP_CARD = 10;
    private static final int WECHAT = 4;
    private static final int ALIPAY = 5;
    private static final int POS = 12;
    private static final int INSTALMENTS = 14;

    static void register(final StandInServer s) {
        s.route("GET", "/v2/order/{num}", r -> Orders.detail(s, s.get("orders", "order_num", r.path.get("num"))));
        s.route("GET", "/v2/firm/order/{num}", r -> s.get("orders", "order_num", r.path.get("num")));
        s.route("POST", "/v2/order/{num}/pay", r -> {
            JsonObject order = s.get("orders", "order_num", r.path.get("num"));
            if (!"WAIT_FOR_PAY".equals(StandInServer.str(order, "status"))) {
                throw new StandInServer.Fail(400, "订单已支付");
            }
            int payType = r.json().has("pay_type") ? r.json().get("pay_type").getAsInt() : 0;
            String num = StandInServer.str(order, "order_num");
            BigDecimal amount = order.get("amount").getAsBigDecimal();
            String payUrl;
            if (payType == VIP_CARD) {
                JsonObject user = s.get("users", "id", StandInServer.str(r.json(), "user_id"));
                BigDecimal balance = user.has("vip_card_account") ? user.get("vip_card_account").getAsBigDecimal() : BigDecimal.ZERO;
                if (balance.compareTo(amount) < 0) {
                    throw new StandInServer.Fail(400, "会员卡余额不足");
                }
                user.addProperty("vip_card_account", balance.subtract(amount));
                order.addProperty("status", "PAYED");
                payUrl = "";
            } else if (payType == ALIPAY) {
                payUrl = "out_trade_no=\"" + num + "\"&subject=\"订单" + num + "\"&total_fee=\"" + amount + "\"";
            } else if (payType == WECHAT) {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("appid", "wx0000000000000000");
                params.put("partnerid", "1000000000");
                params.put("prepayid", "wx" + num);
                params.put("noncestr", Integer.toHexString(s.random.nextInt()));
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                params.put("package", "Sign=WXPay");
                params.put("sign", Integer.toHexString(params.hashCode()));
                payUrl = s.gson.toJson(params);
            } else if (payType == POS) {
                payUrl = num;
            } else if (payType == INSTALMENTS) {
                payUrl = "/v2/order/" + num + "/stage?return_url=" + r.q("return_url");
            } else {
                throw new StandInServer.Fail(400, "不支持的支付方式");
            }
            order.addProperty("pay_type", payType);
            JsonObject response = new JsonObject();
            response.addProperty("pay_url", payUrl);
            return response;
        });
    }
}
