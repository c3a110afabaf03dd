package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server: a customer's orders of the newer screens (CustomerOrderApi), in the `orders`
 * table that Payments pays. Booking a time makes an order of the chosen services with a free
 * beautician (her hours must not overlap another live order), booking a device item takes an
 * offered day; with a card the card pays at once (a times card loses one use, a stored-value card
 * the price), otherwise the order waits for pay. A shop's cart is ordered at the price its confirm
 * screen was given (the shop's promotions, the chosen red packet), and waits for pay. An order
 * says it is paid once it is, not when its payment is asked for. An order unpaid is cancelled, a
 * paid one asks for a refund (or, paid, is cancelled with the money going back), a finished one
 * is rated; the customer's appointments (paid, to go to), orders by state, cards (a card returned
 * stays, no longer valid, until the money is back) and used red packets; tips for a beautician;
 * the services a card can be used on.
 */
class Orders {
    private static final String[] OPEN = {"WAIT_FOR_PAY", "PAYED", "NEED_REFUND"};

    static void register(final StandInServer s) {
        s.route("POST", "/v2/order/appointment", r -> {
            JsonObject body = r.json();
            List<JsonObject> items = body.has("item_id") && !body.has("items")
                    ? java.util.Collections.singletonList(s.get("items", "id", StandInServer.str(body, "item_id")))
                    : items(s, body.getAsJsonArray("items"));
            int minutes = 0;
            for (JsonObject item : items) {
                minutes += Integer.parseInt(StandInServer.str(item, "duration"));
            }
            String beautician = StandInServer.str(body, "beautician_id");
            int start = body.get("hour").getAsInt() * 60 + body.get("minute").getAsInt();
            if (!free(s, beautician, StandInServer.str(body, "date"), start, minutes)) {
                throw new StandInServer.Fail(400, "该时间段已被预约，请重新选择");
            }
            JsonObject order = order(s, body, items);
            order.addProperty("beautician_id", Integer.parseInt(beautician));
            order.add("date", body.get("date"));
            order.addProperty("start", start);
            order.addProperty("minutes", minutes);
            return StandInServer.response(1, "预约成功", payByCard(s, body, order));
        });
        s.route("POST", "/v2/order/date-appointment", r -> {
            JsonObject body = r.json();
            List<JsonObject> items = new ArrayList<JsonObject>();
            items.add(s.get("items", "id", StandInServer.str(body, "item_id")));
            String day = body.getAsJsonArray("appoint_times").get(0).getAsString();
            JsonArray offered = items.get(0).getAsJsonArray("appoint_dates");
            if (offered == null || !offered.contains(body.getAsJsonArray("appoint_times").get(0))) {
                throw new StandInServer.Fail(400, "该日期不可预约");
            }
            JsonObject order = order(s, body, items);
            order.addProperty("date", day);
            return StandInServer.response(1, "预约成功", payByCard(s, body, order));
        });
        s.route("POST", "/v2/order/cart", r -> {
            JsonObject body = r.json();
            // priced as the confirm screen priced the cart: the shop's promotions, the chosen red packet or none
            StandInServer.Request pricing = new StandInServer.Request();
            pricing.body = body;
            String bonusId = StandInServer.str(body, "bonus_id");
            pricing.query.put("customer_id", StandInServer.str(body, "customer_id"));
            pricing.query.put(bonusId != null ? "bonus_id" : "bonus_status", bonusId != null ? bonusId : "0");
            JsonObject priced = Shops.pricing(s, pricing);
            JsonObject order = new JsonObject();
            if (bonusId != null) {
                if (priced.get("bonus").isJsonNull()) {
                    throw new StandInServer.Fail(400, "红包不可用");
                }
                s.get("bonuses", "id", bonusId).addProperty("status", "0");
                order.add("bonus_id", priced.getAsJsonObject("bonus").get("id"));
            }
            JsonArray ids = new JsonArray();
            for (JsonElement c : body.getAsJsonArray("items")) {
                // a package's or a course card's services, or the service itself
                String id = StandInServer.str(c.getAsJsonObject(), "id");
                String type = String.valueOf(StandInServer.str(c.getAsJsonObject(), "type"));
                JsonObject line = "1".equals(type) ? s.get("packages", "id", id)
                        : type.matches("[456]") ? s.get("courses", "id", id) : null;
                if (line != null) {
                    ids.addAll(line.getAsJsonArray("item_ids"));
                } else {
                    ids.add(Integer.parseInt(id));
                }
            }
            order.add("customer_id", body.get("customer_id"));
            order.add("amount", priced.get("total_cost"));
            order.addProperty("status", "WAIT_FOR_PAY");
            order.add("items", ids);
            order.add("item_type", priced.getAsJsonArray("items").get(0).getAsJsonObject().get("item_type"));
            order.add("shop_id", priced.getAsJsonObject("shop").get("id"));
            order.add("payment_type", body.get("payment_type"));
            order.add("contact_name", priced.get("contact_name"));
            order.add("contact_phone", priced.get("contact_phone"));
            return StandInServer.response(1, "下单成功", number(s, order));
        });
        s.route("DELETE", "/v2/order/{num}", r -> {
            JsonObject order = s.get("orders", "order_num", r.path.get("num"));
            boolean paid = "PAYED".equals(StandInServer.str(order, "status"));
            if (!paid && !"WAIT_FOR_PAY".equals(StandInServer.str(order, "status"))) {
                throw new StandInServer.Fail(400, "订单不能取消");
            }
            order.addProperty("status", "CANCELLED");
            if (order.has("bonus_id")) {
                s.get("bonuses", "id", StandInServer.str(order, "bonus_id")).addProperty("status", "2");
            }
            String message = paid ? "预约已取消，支付金额将退还至原支付路径" : "订单已取消";
            return StandInServer.response(1, message, null);
        });
        s.route("POST", "/v2/order/{num}/refund", r -> {
            JsonObject order = s.get("orders", "order_num", r.path.get("num"));
            if (!"PAYED".equals(StandInServer.str(order, "status"))) {
                throw new StandInServer.Fail(400, "订单不能退款");
            }
            order.addProperty("status", "NEED_REFUND");
            return StandInServer.response(1, "退款申请已提交", null);
        });
        s.route("POST", "/v2/order/{num}/comment", r -> {
            JsonObject order = s.get("orders", "order_num", r.path.get("num"));
            if (!"SERVICE_COMPLETED".equals(StandInServer.str(order, "status"))) {
                throw new StandInServer.Fail(400, "订单不能评价");
            }
            order.add("comment", r.json());
            order.addProperty("status", "DONE");
            return StandInServer.response(1, "评价成功", null);
        });
        s.route("POST", "/beauticians/{id}/tip", r -> {
            JsonObject body = r.json();
            s.get("beauticians", "id", r.path.get("id"));
            int amount = body.get("amount").getAsInt();
            if (body.get("type").getAsInt() == 1) {
                if (points(s, StandInServer.str(body, "user_id")) < amount) {
                    throw new StandInServer.Fail(400, "积分不足");
                }
                JsonObject score = new JsonObject();
                score.add("customer_id", body.get("user_id"));
                score.addProperty("name", "打赏美容师");
                score.addProperty("type", "NORMAL");
                score.addProperty("score", -amount);
                score.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                s.insert("scores", score);
                return StandInServer.response(1, "打赏成功", null);
            }
            JsonObject order = new JsonObject();
            order.add("customer_id", body.get("user_id"));
            order.addProperty("amount", new BigDecimal(amount).setScale(2).toPlainString());
            order.addProperty("status", "WAIT_FOR_PAY");
            order.addProperty("tip_for", Integer.parseInt(r.path.get("id")));
            return StandInServer.response(1, "", number(s, order));
        });
        s.route("GET", "/customers/{id}/appointments", r -> {
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement o : Catalog.rows(s.table("orders"), "customer_id", r.path.get("id"))) {
                JsonObject order = o.getAsJsonObject();
                String status = StandInServer.str(order, "status");
                if (order.has("items") && ("PAYED".equals(status) || "NEED_REFUND".equals(status))) {
                    found.add(appointment(s, order));
                }
            }
            return found;
        });
        s.route("GET", "/customers/{id}/bonus/history", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement b : Catalog.rows(s.table("bonuses"), "customer_id", r.path.get("id"))) {
                JsonObject bonus = b.getAsJsonObject();
                if (!"2".equals(StandInServer.str(bonus, "status"))
                        || StandInServer.str(bonus, "end_time").compareTo(today) < 0) {
                    found.add(bonus);
                }
            }
            return StandInServer.page(found, r);
        });
        s.route("GET", "/customers/{id}/cards",
                r -> StandInServer.page(Catalog.rows(s.table("cards"), "customer_id", r.path.get("id")), r));
        s.route("POST", "/customers/{id}/cards/refund", r -> {
            JsonObject card = s.get("cards", "id", StandInServer.str(r.json(), "card_id"));
            if (!r.path.get("id").equals(StandInServer.str(card, "customer_id"))) {
                throw new StandInServer.Fail(404, "not found");
            }
            if (!card.get("is_valid").getAsBoolean()) {
                throw new StandInServer.Fail(400, "已为您申请退卡，请勿重复操作");
            }
            card.addProperty("is_valid", false);
            return StandInServer.response(1, "退卡申请已提交，余额将原路退回", null);
        });
        s.route("GET", "/items/{id}/services", r -> services(s, r));
        s.route("GET", "/items/{id}/card-services", r -> services(s, r));
    }

    /**
     * Services asked for by id ("id:1"||"id:2", as a card's service list asks, or id:1 || id:2, as
     * a red packet's) as the ids 1,2; other text as it is.
     */
    static String idList(String text) {
        return text.matches("\"?id:[0-9]+\"?( *\\|\\| *\"?id:[0-9]+\"?)*")
                ? text.replaceAll("[^0-9|]", "").replace("||", ",") : text;
    }

    /** The cart's items: each {id, type} names a service. */
    private static List<JsonObject> items(StandInServer s, JsonArray chosen) {
        if (chosen == null || chosen.size() == 0) {
            throw new StandInServer.Fail(400, "请选择要预约的服务");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement c : chosen) {
            items.add(s.get("items", "id", StandInServer.str(c.getAsJsonObject(), "id")));
        }
        return items;
    }

    /** A new order of the items for the customer, waiting for pay at their price less the red packet. */
    private static JsonObject order(StandInServer s, JsonObject body, List<JsonObject> items) {
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray ids = new JsonArray();
        for (JsonObject item : items) {
            amount = amount.add(item.get("sale_cost").getAsBigDecimal());
            ids.add(item.get("id"));
        }
        JsonObject order = new JsonObject();
        order.add("customer_id", body.get("user_id"));
        if (body.has("bonus_id") && !body.get("bonus_id").isJsonNull()) {
            JsonObject bonus = s.get("bonuses", "id", StandInServer.str(body, "bonus_id"));
            if (!Booking.usable(bonus, StandInServer.str(body, "user_id"), amount.doubleValue())) {
                throw new StandInServer.Fail(400, "红包不可用");
            }
            amount = amount.subtract(bonus.get("amount").getAsBigDecimal()).max(BigDecimal.ZERO);
            bonus.addProperty("status", "0");
            order.add("bonus_id", bonus.get("id"));
        }
        order.addProperty("amount", amount.setScale(2).toPlainString());
        order.addProperty("status", "WAIT_FOR_PAY");
        order.add("items", ids);
        order.add("item_type", body.has("item_type") ? body.get("item_type") : items.get(0).get("type"));
        order.add("shop_id", items.get(0).get("shop_id"));
        order.add("contact_name", body.get("contact_name"));
        order.add("contact_phone", body.get("contact_phone"));
        return order;
    }

    /** Stores the order under a new number; a card named in the request pays it at once. */
    private static String payByCard(StandInServer s, JsonObject body, JsonObject order) {
        if (body.has("card_id") && !body.get("card_id").isJsonNull()) {
            JsonObject card = s.get("cards", "id", StandInServer.str(body, "card_id"));
            if ("TIMES".equals(StandInServer.str(card, "type_description"))) {
                if (card.get("remain").getAsInt() < 1) {
                    throw new StandInServer.Fail(400, "卡内次数不足");
                }
                card.addProperty("remain", card.get("remain").getAsInt() - 1);
            } else {
                BigDecimal balance = card.get("balance").getAsBigDecimal()
                        .subtract(order.get("amount").getAsBigDecimal());
                if (balance.signum() < 0) {
                    throw new StandInServer.Fail(400, "卡内余额不足");
                }
                card.addProperty("balance", balance.setScale(2).toPlainString());
            }
            order.add("card_id", card.get("id"));
            order.addProperty("status", "PAYED");
            order.addProperty("pay_type", 3);
        }
        return number(s, order);
    }

    private static String number(StandInServer s, JsonObject order) {
        order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.insert("orders", order);
        String num = new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%08d", order.get("id").getAsInt());
        order.addProperty("order_num", num);
        return num;
    }

    /** Whether the beautician has no live order overlapping [start, start + minutes) on the day. */
    static boolean free(StandInServer s, String beautician, String date, int start, int minutes) {
        for (JsonElement o : Catalog.rows(s.table("orders"), "beautician_id", beautician)) {
            JsonObject order = o.getAsJsonObject();
            if (date.equals(StandInServer.str(order, "date")) && open(order) && order.has("start")
                    && start < order.get("start").getAsInt() + order.get("minutes").getAsInt()
                    && order.get("start").getAsInt() < start + minutes) {
                return false;
            }
        }
        return true;
    }

    /** Paid: paid and not yet served, waiting for its refund, or served. */
    private static boolean paid(JsonObject order) {
        return java.util.Arrays.asList("PAYED", "NEED_REFUND", "SERVICE_COMPLETED", "DONE").contains(StandInServer.str(order, "status"));
    }

    private static boolean open(JsonObject order) {
        for (String state : OPEN) {
            if (state.equals(StandInServer.str(order, "status"))) {
                return true;
            }
        }
        return false;
    }

    private static int points(StandInServer s, String customer) {
        int points = 0;
        for (JsonElement score : Catalog.rows(s.table("scores"), "customer_id", customer)) {
            points += score.getAsJsonObject().get("score").getAsInt();
        }
        return points;
    }

    private static String time(JsonObject order) {
        if (!order.has("start")) {
            return "";
        }
        int start = order.get("start").getAsInt();
        return String.format("%02d:%02d", start / 60, start % 60);
    }

    private static String statusText(String status) {
        switch (status) {
            case "WAIT_FOR_PAY": return "待支付";
            case "PAYED": return "已支付";
            case "NEED_REFUND": return "退款中";
            case "SERVICE_COMPLETED": return "待评价";
            case "DONE": return "已完成";
            case "CANCELLED": return "已取消";
            default: return "已关闭";
        }
    }

    private static JsonObject shop(StandInServer s, JsonObject order) {
        JsonObject shop = s.get("shops", "id", StandInServer.str(order, "shop_id"));
        JsonObject info = new JsonObject();
        info.add("id", shop.get("id"));
        info.add("name", shop.get("name"));
        info.addProperty("portrait", shop.getAsJsonArray("img_ids").get(0).getAsString());
        info.add("location", shop.get("location"));
        info.add("phone", shop.get("phone"));
        return info;
    }

    private static JsonArray services(StandInServer s, JsonObject order) {
        JsonArray services = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("items")) {
            services.add(s.get("items", "id", id.getAsString()).deepCopy());
        }
        return services;
    }

    /** GET /v2/order/{num}: the order's row with the details the order screens read. */
    static JsonObject detail(StandInServer s, JsonObject order) {
        JsonObject view = order.deepCopy();
        if (!order.has("items")) {
            return view;
        }
        String status = StandInServer.str(order, "status");
        JsonObject first = s.get("items", "id", order.getAsJsonArray("items").get(0).getAsString());
        view.add("order_id", order.get("order_num"));
        view.addProperty("status_text", statusText(status));
        view.add("appoint_date", order.get("date"));
        view.addProperty("appoint_time", time(order));
        if (order.has("beautician_id")) {
            JsonObject beautician = s.get("beauticians", "id", StandInServer.str(order, "beautician_id"));
            view.add("beautician_name", beautician.get("name"));
            view.add("image_url", beautician.get("img_id"));
        }
        view.addProperty("pay_info", paid(order) ? "已支付" : "待支付");
        view.addProperty("real", true);
        view.addProperty("vip", true);
        JsonObject info = new JsonObject();
        info.add("shop", shop(s, order));
        info.add("services", services(s, order));
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonElement service : info.getAsJsonArray("services")) {
            cost = cost.add(service.getAsJsonObject().get("cost").getAsBigDecimal());
            service.getAsJsonObject().add("price", service.getAsJsonObject().get("sale_cost"));
        }
        info.addProperty("original_price", cost.setScale(2).toPlainString());
        info.add("discount_price", order.get("amount"));
        info.add("total_price", order.get("amount"));
        info.add("promos", new JsonArray());
        info.add("amount", order.get("amount"));
        info.add("price", order.get("amount"));
        view.add("order_service_info", info);
        JsonObject pack = new JsonObject();
        pack.add("id", first.get("id"));
        pack.add("name", first.get("name"));
        pack.addProperty("is_package", Boolean.TRUE.equals(first.has("is_set") && first.get("is_set").getAsBoolean()));
        pack.add("amount", order.get("amount"));
        pack.add("shop", info.get("shop"));
        if (order.has("bonus_id")) {
            pack.add("bonus", s.get("bonuses", "id", StandInServer.str(order, "bonus_id")));
        }
        view.add("service_package", pack);
        return view;
    }

    private static JsonObject appointment(StandInServer s, JsonObject order) {
        JsonObject view = new JsonObject();
        view.add("order_num", order.get("order_num"));
        view.add("status", order.get("status"));
        view.addProperty("status_text", statusText(StandInServer.str(order, "status")));
        view.add("services", services(s, order));
        JsonObject shop = shop(s, order);
        shop.add("img_id", shop.get("portrait"));
        view.add("shop", shop);
        if (order.has("beautician_id")) {
            JsonObject beautician = s.get("beauticians", "id", StandInServer.str(order, "beautician_id"));
            view.add("beautician_name", beautician.get("name"));
        }
        view.add("contact_name", order.get("contact_name"));
        view.add("contact_phone", order.get("contact_phone"));
        view.addProperty("pay_method", paid(order) ? "已支付" : "待支付");
        view.addProperty("appoint_time", (StandInServer.str(order, "date") + " " + time(order)).trim());
        view.add("create_time", order.get("create_time"));
        return view;
    }

    /**
     * GET /customers/{id}/orders?status: 3 the orders still to complete, 4 those completed (done,
     * cancelled, closed).
     */
    static List<JsonElement> byState(StandInServer s, StandInServer.Request r) {
        boolean completed = "4".equals(r.q("status"));
        List<JsonElement> found = new ArrayList<JsonElement>();
        for (JsonElement o : Catalog.rows(s.table("orders"), "customer_id", r.path.get("id"))) {
            JsonObject order = o.getAsJsonObject();
            String status = StandInServer.str(order, "status");
            boolean done = status.equals("DONE") || status.equals("CANCELLED") || status.equals("CLOSED");
            if (!order.has("items") || completed != done) {
                continue;
            }
            JsonObject first = s.get("items", "id", order.getAsJsonArray("items").get(0).getAsString());
            JsonObject row = new JsonObject();
            row.add("id", order.get("order_num"));
            row.add("name", first.get("name"));
            row.add("img_id", first.get("img_id"));
            row.add("amount", order.get("amount"));
            row.addProperty("state", statusText(status));
            row.addProperty("timestamp", parse(StandInServer.str(order, "create_time")));
            row.add("item_type", order.get("item_type"));
            found.add(row);
        }
        return StandInServer.page(found, r);
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The services a card's item holds (its card_items), as discover rows. */
    private static JsonObject services(StandInServer s, StandInServer.Request r) {
        JsonObject item = s.get("items", "id", r.path.get("id"));
        JsonArray entries = new JsonArray();
        JsonArray ids = item.has("card_items") ? item.getAsJsonArray("card_items") : new JsonArray();
        for (JsonElement id : ids) {
            entries.add(Discover.entry(s, s.get("items", "id", id.getAsString()), r));
        }
        JsonObject page = new JsonObject();
        page.add("items", entries);
        return page;
    }
}
