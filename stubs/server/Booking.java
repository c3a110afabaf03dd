package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server: booking and orders of the older screens (AppointmentApi, OrderApi,
 * CustomerApi): an appointment is booked into a free hour of a beautician and is at once the
 * order to pay; it can be cancelled, paid (a usable red packet taken off; the payment itself is
 * the payment provider's, which reports back to the store), and rated once it is completed. The
 * red packet is spent once the order is found paid, and stays the order's to pay with until then.
 * A customer's orders, services and usable red packets are listed from the store.
 */
class Booking {
    static final int OFFLINE = 1;
    static final int WECHAT = 4;
    static final int ALIPAY = 5;

    static void register(final StandInServer s) {
        s.route("POST", "/appointments", r -> {
            JsonObject body = r.json();
            JsonObject item = s.get("items", "id", StandInServer.str(body, "sid"));
            JsonObject beautician = s.get("beauticians", "id", StandInServer.str(body, "bid"));
            String date = StandInServer.str(body, "date");
            int hour = body.get("time").getAsInt();
            for (JsonElement a : s.table("appointments")) {
                JsonObject taken = a.getAsJsonObject();
                if (beautician.get("id").getAsString().equals(StandInServer.str(taken, "beautician_id"))
                        && date.equals(StandInServer.str(taken, "date")) && hour == taken.get("hour").getAsInt()
                        && !"CANCELLED".equals(StandInServer.str(taken, "state"))) {
                    return StandInServer.response(2, "该时段已被预约，请选择其他时间", null);
                }
            }
            JsonObject appointment = new JsonObject();
            appointment.add("customer_id", body.get("cid"));
            appointment.add("item_id", item.get("id"));
            appointment.add("beautician_id", beautician.get("id"));
            appointment.add("shop_id", item.get("shop_id"));
            appointment.addProperty("date", date);
            appointment.addProperty("hour", hour);
            appointment.add("payment", body.get("payment"));
            appointment.addProperty("state", "WAIT_FOR_PAY");
            appointment.addProperty("amount", item.get("sale_cost").getAsString());
            appointment.addProperty("timestamp", System.currentTimeMillis());
            return StandInServer.response(1, "预约成功", s.insert("appointments", appointment).get("id").getAsString());
        });
        s.route("GET", "/appointments/{id}", r -> {
            JsonObject appointment = spendIfPaid(s, s.get("appointments", "id", r.path.get("id")));
            JsonObject shop = s.get("shops", "id", StandInServer.str(appointment, "shop_id"));
            JsonObject view = appointmentItem(s, appointment);
            view.add("state", appointment.get("state"));
            view.add("payment", appointment.get("payment"));
            JsonObject location = shop.getAsJsonObject("location").deepCopy();
            location.add("name", shop.get("name"));
            view.add("shop_location", location);
            return view;
        });
        s.route("DELETE", "/appointments/{id}", r -> {
            JsonObject appointment = s.get("appointments", "id", r.path.get("id"));
            String state = StandInServer.str(appointment, "state");
            if (!"WAIT_FOR_PAY".equals(state) && !"PAYED".equals(state)) {
                throw new StandInServer.Fail(400, "该预约无法取消");
            }
            appointment.addProperty("state", "CANCELLED");
            return StandInServer.response(1, "取消成功", null);
        });
        s.route("POST", "/orders/pay", r -> {
            JsonObject body = r.json();
            JsonObject order = s.get("appointments", "id", StandInServer.str(body, "id"));
            if (!"WAIT_FOR_PAY".equals(StandInServer.str(order, "state"))
                    || !StandInServer.str(order, "customer_id").equals(StandInServer.str(body, "cid"))) {
                throw new StandInServer.Fail(400, "该订单无法支付");
            }
            int payment = body.get("payment").getAsInt();
            double amount = order.get("amount").getAsDouble();
            order.remove("bonus_id");
            if (StandInServer.str(body, "bid") != null && payment != OFFLINE) {
                JsonObject bonus = s.find("bonuses", "id", StandInServer.str(body, "bid"));
                if (bonus == null || !usable(bonus, StandInServer.str(body, "cid"), amount)) {
                    throw new StandInServer.Fail(400, "红包不可用");
                }
                order.add("bonus_id", bonus.get("id"));
                amount = Math.max(0, amount - bonus.get("amount").getAsDouble());
            }
            order.addProperty("payment", payment);
            order.addProperty("pay_amount", amount);
            JsonObject result = new JsonObject();
            if (payment == OFFLINE) {
                result.add("pay_info", null);
            } else if (amount == 0) {
                order.addProperty("state", "PAYED");
                spendIfPaid(s, order);
                result.addProperty("pay_info", "");
            } else if (payment == ALIPAY) {
                result.addProperty("pay_info", "out_trade_no=\"" + StandInServer.str(order, "id") + "\"&subject=\""
                        + StandInServer.str(s.get("items", "id", StandInServer.str(order, "item_id")), "name")
                        + "\"&total_fee=\"" + String.format("%.2f", amount) + "\"");
            } else if (payment == WECHAT) {
                JsonObject request = new JsonObject();
                request.addProperty("appid", "wx0000000000000000");
                request.addProperty("partnerid", "1900000000");
                request.addProperty("prepayid", "wx" + StandInServer.str(order, "id") + System.currentTimeMillis());
                request.addProperty("noncestr", Long.toHexString(s.random.nextLong()));
                request.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                request.addProperty("package", "Sign=WXPay");
                request.addProperty("sign", Long.toHexString(s.random.nextLong()));
                result.addProperty("pay_info", request.toString());
            }
            return result;
        });
        s.route("GET", "/orders/{id}", r -> order(s, spendIfPaid(s, s.get("appointments", "id", r.path.get("id")))));
        s.route("POST", "/orders/{id}/comment", r -> {
            JsonObject order = s.get("appointments", "id", r.path.get("id"));
            if (!"COMPLETED".equals(StandInServer.str(order, "state"))) {
                throw new StandInServer.Fail(400, "该订单暂不能评价");
            }
            JsonArray tags = new JsonArray();
            if (r.json().has("tags")) {
                for (JsonElement value : r.json().getAsJsonArray("tags")) {
                    JsonObject tag = s.find("comment_tags", "value", value.getAsString());
                    if (tag != null) {
                        tags.add(tag.get("key"));
                    }
                }
            }
            JsonObject user = s.get("users", "id", StandInServer.str(order, "customer_id"));
            JsonObject comment = new JsonObject();
            comment.add("beautician_id", order.get("beautician_id"));
            comment.add("name", user.get("name"));
            comment.add("img_id", user.get("head"));
            comment.add("comment", r.json().get("content"));
            comment.addProperty("timestamp", System.currentTimeMillis());
            comment.add("tags", tags);
            s.insert("comments", comment);
            order.add("comment", comment);
            order.addProperty("state", "DONE_COMMENT");
            return StandInServer.response(1, "评价成功", null);
        });
        s.route("GET", "/customers/{id}/orders", r -> {
            if (r.q("status") != null) {
                return Orders.byState(s, r);
            }
            List<JsonElement> orders = new ArrayList<JsonElement>();
            for (JsonElement a : newestFirst(Catalog.rows(s.table("appointments"), "customer_id", r.path.get("id")))) {
                JsonObject appointment = a.getAsJsonObject();
                JsonObject item = s.get("items", "id", StandInServer.str(appointment, "item_id"));
                JsonObject row = new JsonObject();
                row.add("id", appointment.get("id"));
                row.add("name", item.get("name"));
                row.add("img_id", item.get("img_id"));
                row.add("amount", appointment.get("amount"));
                row.add("state", appointment.get("state"));
                row.add("timestamp", appointment.get("timestamp"));
                orders.add(row);
            }
            return StandInServer.page(orders, r);
        });
        s.route("GET", "/customers/{id}/items", r -> {
            List<JsonElement> items = new ArrayList<JsonElement>();
            List<String> seen = new ArrayList<String>();
            for (JsonElement a : newestFirst(Catalog.rows(s.table("appointments"), "customer_id", r.path.get("id")))) {
                String id = StandInServer.str(a.getAsJsonObject(), "item_id");
                if (!"CANCELLED".equals(StandInServer.str(a.getAsJsonObject(), "state")) && !seen.contains(id)) {
                    seen.add(id);
                    items.add(s.get("items", "id", id));
                }
            }
            return StandInServer.page(items, r);
        });
        s.route("GET", "/customers/{id}/bonus/available", r -> {
            double amount = r.q("oid") == null ? Double.MAX_VALUE
                    : s.get("appointments", "id", r.q("oid")).get("amount").getAsDouble();
            List<JsonElement> bonuses = new ArrayList<JsonElement>();
            for (JsonElement b : s.table("bonuses")) {
                if (usable(b.getAsJsonObject(), r.path.get("id"), amount)) {
                    bonuses.add(b);
                }
            }
            return StandInServer.page(bonuses, r);
        });
    }

    /** A red packet is usable by its customer while unused ("2") and unexpired, for an amount reaching its limit. */
    static boolean usable(JsonObject bonus, String customerId, double amount) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return StandInServer.str(bonus, "customer_id").equals(customerId) && "2".equals(StandInServer.str(bonus, "status"))
                && StandInServer.str(bonus, "end_time").compareTo(today) >= 0 && bonus.get("amount_limit").getAsDouble() <= amount;
    }

    /**
     * A paid order (paid at once, or as its payment provider has reported to the store) has spent
     * the red packet it was paid with.
     */
    private static JsonObject spendIfPaid(StandInServer s, JsonObject order) {
        String state = StandInServer.str(order, "state");
        if (order.has("bonus_id") && !"WAIT_FOR_PAY".equals(state) && !"CANCELLED".equals(state)) {
            s.get("bonuses", "id", StandInServer.str(order, "bonus_id")).addProperty("status", "0");
        }
        return order;
    }

    static List<JsonElement> newestFirst(List<JsonElement> rows) {
        rows.sort((a, b) -> Long.compare(b.getAsJsonObject().get("timestamp").getAsLong(), a.getAsJsonObject().get("timestamp").getAsLong()));
        return rows;
    }

    /** An appointment as a schedule row: its day, hour, item and beautician. */
    static JsonObject appointmentItem(StandInServer s, JsonObject appointment) {
        JsonObject view = new JsonObject();
        view.add("id", appointment.get("id"));
        view.add("item_name", s.get("items", "id", StandInServer.str(appointment, "item_id")).get("name"));
        view.add("beautician_name", s.get("beauticians", "id", StandInServer.str(appointment, "beautician_id")).get("name"));
        view.add("date", appointment.get("date"));
        view.add("hour", appointment.get("hour"));
        view.addProperty("is_sub", false);
        return view;
    }

    static JsonObject order(StandInServer s, JsonObject appointment) {
        JsonObject item = s.get("items", "id", StandInServer.str(appointment, "item_id"));
        JsonObject order = new JsonObject();
        order.add("id", appointment.get("id"));
        order.add("item_name", item.get("name"));
        order.add("item_img", item.get("img_id"));
        order.add("beautician_id", appointment.get("beautician_id"));
        order.add("beautician_name", s.get("beauticians", "id", StandInServer.str(appointment, "beautician_id")).get("name"));
        order.add("customer_name", s.get("users", "id", StandInServer.str(appointment, "customer_id")).get("name"));
        order.add("payment", appointment.get("payment"));
        order.add("timestamp", appointment.get("timestamp"));
        order.add("amount", appointment.get("amount"));
        order.add("state", appointment.get("state"));
        order.add("comment", appointment.get("comment"));
        return order;
    }
}
