package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: the beauticians' tab (DiscoverApi): the beautician search by keyword (text),
 * city, district and business district and facets (a beautician's are in beautician_areas), with the distance from the caller's position, sorted
 * (default, distance, num: most served, eval: best rated) and paged; the facets to filter by.
 */
class Shops {

    static void register(final StandInServer s) {
        s.route("GET", "/search/beautician", r -> {
            String keyword = r.q("text") == null ? "" : r.q("text").trim();
            int city = r.qInt("city", 0);
            List<String> facets = new ArrayList<String>();
            if (r.q("facets") != null && !r.q("facets").isEmpty()) {
                for (JsonElement facet : JsonParser.parseString(r.q("facets")).getAsJsonArray()) {
                    facets.add(StandInServer.str(facet.getAsJsonObject(), "name"));
                }
            }
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement row : s.table("beauticians")) {
                JsonObject b = row.getAsJsonObject();
                JsonObject area = s.find("beautician_areas", "beautician_id", StandInServer.str(b, "id"));
                if (!b.has("shop_id") || (city != 0 && city != b.get("city").getAsInt())
                        || !matches(area, "area_id", r.q("area_id")) || !matches(area, "sub_area_id", r.q("sub_area_id"))
                        || !(contains(b, "name", keyword) || contains(b, "shop_name", keyword))
                        || !hasAll(area, facets)) {
                    continue;
                }
                found.add(summary(b, r));
            }
            final String sort = r.q("sort") == null ? "default" : r.q("sort");
            found.sort(Comparator.comparingDouble((JsonElement e) -> {
                JsonObject o = e.getAsJsonObject();
                if ("distance".equals(sort)) {
                    return o.has("distance") ? o.get("distance").getAsDouble() : Double.MAX_VALUE;
                } else if ("num".equals(sort)) {
                    return -o.get("service_count").getAsDouble();
                } else if ("eval".equals(sort)) {
                    return -o.get("avg_point").getAsDouble();
                }
                return o.get("id").getAsDouble();
            }));
            return StandInServer.page(found, r);
        });
        s.route("GET", "/facets/beautician", r -> s.table("beautician_facets"));
        // The beauticians to pick from: a shop's (or the shop of the item asked for), those whose
        // field filter_name holds filter_value when one is given, paged (before
        // /v2/beauticians/{id}, which would take "choices" for an id).
        s.route("GET", "/v2/beauticians/choices", r -> {
            String shop = r.qInt("shop_id", -1) > 0 ? r.q("shop_id")
                    : StandInServer.str(s.get("items", "id", r.q("beautician_id")), "shop_id");
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement b : Catalog.rows(s.table("beauticians"), "shop_id", shop)) {
                if (r.q("filter_name") == null || String.valueOf(r.q("filter_value")).equals(StandInServer.str(b.getAsJsonObject(), r.q("filter_name")))) {
                    found.add(summary(b.getAsJsonObject(), r));
                }
            }
            return StandInServer.page(found, r);
        });
        s.route("GET", "/v2/beauticians/{id}", r -> {
            JsonObject b = s.get("beauticians", "id", r.path.get("id"));
            JsonObject o = new JsonObject();
            o.add("id", b.get("id"));
            o.add("avatar", b.get("img_id"));
            o.add("name", b.get("name"));
            o.add("introduction", b.get("introduction"));
            double score = b.has("scores") ? b.get("scores").getAsDouble() : 0;
            o.addProperty("score", score);
            o.addProperty("star_level", (int) Math.round(score));
            o.addProperty("service_count", b.has("service_count") ? b.get("service_count").getAsInt() : 0);
            o.addProperty("bookable", b.has("shop_id"));
            o.add("share_info", share(StandInServer.str(b, "name"), StandInServer.str(b, "introduction"), "/beauticians/" + r.path.get("id"), StandInServer.str(b, "img_id")));
            if (b.has("shop_id")) {
                o.add("shop", shopSummary(s.get("shops", "id", StandInServer.str(b, "shop_id"))));
            }
            List<JsonElement> comments = new ArrayList<JsonElement>();
            for (JsonElement c : Catalog.rows(s.table("comments"), "beautician_id", r.path.get("id"))) {
                comments.add(0, Leaf.comment(c.getAsJsonObject()));
            }
            JsonObject latest = new JsonObject();
            latest.addProperty("total", comments.size());
            latest.add("list", s.gson.toJsonTree(comments.subList(0, Math.min(3, comments.size()))));
            o.add("comment_list", latest);
            return o;
        });
        s.route("GET", "/v2/items/{id}/packages", r -> {
            JsonObject item = s.get("items", "id", r.path.get("id"));
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement p : s.table("packages")) {
                if (p.getAsJsonObject().getAsJsonArray("item_ids").contains(item.get("id"))) {
                    found.add(packageInfo(s, p.getAsJsonObject()));
                }
            }
            return found;
        });
        s.route("GET", "/v2/packages/{id}", r -> packageInfo(s, s.get("packages", "id", r.path.get("id"))));
        s.route("GET", "/v2/courses/{id}", r -> {
            JsonObject o = s.get("courses", "id", r.path.get("id")).deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("item_ids")) {
                items.add(entry(s.get("items", "id", id.getAsString())));
            }
            o.add("items", items);
            return o;
        });
        s.route("POST", "/v2/order/items", r -> pricing(s, r));
        // My beauticians: those the customer was booked with (each once), nearest first, paged.
        s.route("GET", "/customers/{id}/beauticians", r -> {
            List<String> ids = new ArrayList<String>();
            for (JsonElement a : Catalog.rows(s.table("appointments"), "customer_id", r.path.get("id"))) {
                String beautician = StandInServer.str(a.getAsJsonObject(), "beautician_id");
                if (beautician != null && !ids.contains(beautician)) {
                    ids.add(beautician);
                }
            }
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (String id : ids) {
                found.add(summary(s.get("beauticians", "id", id), r));
            }
            found.sort(Comparator.comparingDouble((JsonElement e) -> e.getAsJsonObject().has("distance")
                    ? e.getAsJsonObject().get("distance").getAsDouble() : 0));
            return StandInServer.page(found, r);
        });
        // The day's half hours (10:00 to 21:30); one taken has status 2: the hour of a booking
        // that stands, or an open order of hers (start and minutes in the day) overlapping it.
        s.route("GET", "/v2/beauticians/{id}/schedule", r -> {
            s.get("beauticians", "id", r.path.get("id"));
            JsonArray slots = new JsonArray();
            for (int minute = 600; minute < 1320; minute += 30) {
                JsonObject slot = new JsonObject();
                slot.addProperty("time", String.format("%02d:%02d", minute / 60, minute % 60));
                boolean taken = false;
                for (JsonElement a : Catalog.rows(s.table("appointments"), "beautician_id", r.path.get("id"))) {
                    JsonObject booked = a.getAsJsonObject();
                    taken |= StandInServer.str(booked, "date").equals(r.q("date")) && booked.get("hour").getAsInt() == minute / 60
                            && !"CANCELLED".equals(StandInServer.str(booked, "state"));
                }
                for (JsonElement o : Catalog.rows(s.table("orders"), "beautician_id", r.path.get("id"))) {
                    JsonObject order = o.getAsJsonObject();
                    taken |= r.q("date").equals(StandInServer.str(order, "date")) && order.has("start")
                            && java.util.Arrays.asList("WAIT_FOR_PAY", "PAYED", "NEED_REFUND").contains(StandInServer.str(order, "status"))
                            && minute < order.get("start").getAsInt() + order.get("minutes").getAsInt()
                            && order.get("start").getAsInt() < minute + 30;
                }
                if (taken) {
                    slot.addProperty("status", 2);
                }
                slots.add(slot);
            }
            return slots;
        });
    }

    /**
     * An item with what the newer service page reads too (ServiceDetail): its price, score and
     * stars, its shop (with its address), pictures, discounts, the course cards that hold it, the
     * comments on it (the newest three and the total), and a share. Its lists are sent, empty where
     * it has none.
     */
    static JsonObject itemDetail(StandInServer s, JsonObject item) {
        JsonObject o = item.deepCopy();
        for (String list : new String[]{"img_ids", "cautions", "steps", "tags", "products", "descriptions"}) {
            if (!o.has(list)) {
                o.add(list, new JsonArray());
            }
        }
        String id = StandInServer.str(item, "id");
        o.add("price", item.get("sale_cost"));
        o.add("original_price", item.get("cost"));
        o.addProperty("duration", item.has("duration") ? item.get("duration").getAsInt() : 0);
        double score = item.has("scores") ? item.get("scores").getAsDouble() : 0;
        o.addProperty("score", score);
        o.addProperty("star_level", (double) Math.round(score));
        o.add("images", item.has("img_ids") ? item.get("img_ids") : new JsonArray());
        o.addProperty("detail_hidden", false);
        if (item.has("shop_id")) {
            JsonObject shop = s.get("shops", "id", StandInServer.str(item, "shop_id"));
            JsonObject info = shopSummary(shop);
            info.add("score", shop.get("score"));
            info.add("location", shop.getAsJsonObject("location").deepCopy());
            info.getAsJsonObject("location").add("address", shop.getAsJsonObject("location").get("name"));
            o.add("shop", info);
            o.add("discounts", shop.has("discount_tags") ? shop.get("discount_tags") : new JsonArray());
        } else {
            o.add("discounts", new JsonArray());
        }
        JsonArray courses = new JsonArray();
        for (JsonElement c : s.table("courses")) {
            if (c.getAsJsonObject().getAsJsonArray("item_ids").contains(item.get("id"))) {
                JsonObject course = new JsonObject();
                course.add("id", c.getAsJsonObject().get("id"));
                course.add("name", c.getAsJsonObject().get("name"));
                course.add("times", c.getAsJsonObject().get("total_times"));
                course.addProperty("price", StandInServer.str(c.getAsJsonObject(), "price"));
                courses.add(course);
            }
        }
        o.add("multi_courses", courses);
        List<JsonElement> comments = new ArrayList<JsonElement>();
        for (JsonElement c : Catalog.rows(s.table("comments"), "item_id", id)) {
            comments.add(0, Leaf.comment(c.getAsJsonObject()));
        }
        JsonObject latest = new JsonObject();
        latest.addProperty("total", comments.size());
        latest.add("list", s.gson.toJsonTree(comments.subList(0, Math.min(3, comments.size()))));
        o.add("comment_list", latest);
        o.add("share_info", share(StandInServer.str(item, "name"), StandInServer.str(item, "summary"), "/items/" + id, StandInServer.str(item, "img_id")));
        return o;
    }

    /** A service as a row of a package or a course card (DiscoverEntry). */
    static JsonObject entry(JsonObject item) {
        JsonObject e = new JsonObject();
        for (String field : new String[]{"id", "name", "description", "shop_id", "shop_name"}) {
            e.add(field, item.get(field));
        }
        e.add("price", item.get("sale_cost"));
        e.add("original_price", item.get("cost"));
        e.add("discount_price", item.get("sale_cost"));
        e.add("image_url", item.get("img_id"));
        e.addProperty("duration", item.has("duration") ? item.get("duration").getAsInt() : 0);
        e.addProperty("count", 1);
        e.addProperty("service_type", 0);
        e.add("tags", new JsonArray());
        e.add("discount_tags", new JsonArray());
        return e;
    }

    /** A package with its services (PackageInfo2): priced at the sum of theirs, at its discount (tenths). */
    static JsonObject packageInfo(StandInServer s, JsonObject row) {
        JsonObject o = row.deepCopy();
        JsonArray items = new JsonArray();
        double sum = 0;
        for (JsonElement id : row.getAsJsonArray("item_ids")) {
            JsonObject item = s.get("items", "id", id.getAsString());
            sum += item.get("sale_cost").getAsDouble();
            items.add(entry(item));
        }
        o.add("items", items);
        o.addProperty("original_price", sum);
        o.addProperty("price", Math.round(sum * Double.parseDouble(StandInServer.str(row, "discount")) * 10) / 100.0);
        return o;
    }

    /**
     * The priced cart (POST /v2/order/items), in the two shapes its callers read: the cart's
     * confirm screen (OrderItemsDetail: sale_cost, cost, discount, total_cost, shop, promotes,
     * bonus, bonus_list, items) and the booking screens (OrderServiceInfo: services, prices, promos,
     * bonus, available_bonuses, contact, duration, the days a device item offers). Each chosen {id, type} is a package (type 1), a
     * course card (4, 5, 6) or a service; the shop's promotions apply from their min_spend; the red
     * packet asked for (bonus_id), or unless bonus_status is 0 the largest usable one, comes off.
     */
    static JsonObject pricing(StandInServer s, StandInServer.Request r) {
        JsonArray chosen = r.json().getAsJsonArray("items");
        if (chosen == null || chosen.size() == 0) {
            throw new StandInServer.Fail(400, "请选择服务");
        }
        java.util.Map<String, JsonObject> lines = new java.util.LinkedHashMap<String, JsonObject>();
        JsonArray services = new JsonArray();
        JsonArray dates = new JsonArray();
        double sale = 0, cost = 0;
        long minutes = 0;
        String shopId = null;
        for (JsonElement c : chosen) {
            String id = StandInServer.str(c.getAsJsonObject(), "id");
            String type = StandInServer.str(c.getAsJsonObject(), "type");
            int kind = type == null || "null".equals(type) ? 0 : Integer.parseInt(type);
            JsonObject line = lines.get(kind + "/" + id);
            if (line == null) {
                line = new JsonObject();
                JsonObject row;
                if (kind == 1) {
                    row = packageInfo(s, s.get("packages", "id", id));
                    line.add("price", row.get("price"));
                    line.add("cost", row.get("original_price"));
                } else if (kind >= 4 && kind <= 6) {
                    row = s.get("courses", "id", id);
                    line.add("price", row.get("price"));
                    line.add("cost", row.get("price"));
                } else {
                    row = s.get("items", "id", id);
                    line.add("price", row.get("sale_cost"));
                    line.add("cost", row.get("cost"));
                    line.add("service", row);
                    if (row.has("appoint_dates")) {
                        dates.addAll(row.getAsJsonArray("appoint_dates"));
                    }
                }
                line.add("id", row.get("id"));
                line.add("name", row.get("name"));
                // a service's own kind (a device's is 2) where it has one
                line.addProperty("item_type", kind == 0 && row.has("type") ? row.get("type").getAsInt() : kind);
                line.addProperty("count", 0);
                lines.put(kind + "/" + id, line);
                shopId = shopId != null ? shopId : StandInServer.str(row, "shop_id");
            }
            if (line.has("service")) {
                JsonObject row = line.getAsJsonObject("service");
                minutes += row.has("duration") ? row.get("duration").getAsLong() : 0;
                JsonObject service = row.deepCopy();
                service.add("price", row.get("sale_cost"));
                services.add(service);
            }
            line.addProperty("count", line.get("count").getAsInt() + 1);
            sale += line.get("price").getAsDouble();
            cost += line.get("cost").getAsDouble();
        }
        JsonObject shop = s.get("shops", "id", shopId);
        JsonArray promotes = new JsonArray();
        double total = sale;
        for (JsonElement p : Catalog.rows(s.table("shop_promotes"), "shop_id", shopId)) {
            if (p.getAsJsonObject().get("min_spend").getAsDouble() <= sale) {
                promotes.add(p);
                total -= p.getAsJsonObject().get("price").getAsDouble();
            }
        }
        String customer = r.q("customer_id");
        JsonArray usable = new JsonArray();
        JsonObject bonus = null;
        for (JsonElement b : s.table("bonuses")) {
            JsonObject row = b.getAsJsonObject();
            if (customer != null && Booking.usable(row, customer, total)) {
                JsonObject item = row.deepCopy();
                item.addProperty("min_spend", StandInServer.str(row, "amount_limit"));
                usable.add(item);
                if (r.q("bonus_id") != null ? r.q("bonus_id").equals(StandInServer.str(row, "id"))
                        : !"0".equals(r.q("bonus_status")) && (bonus == null || row.get("amount").getAsDouble() > bonus.get("amount").getAsDouble())) {
                    bonus = item;
                }
            }
        }
        total = Math.max(0, total - (bonus == null ? 0 : bonus.get("amount").getAsDouble()));
        JsonObject o = new JsonObject();
        o.addProperty("sale_cost", money(sale));
        o.addProperty("cost", money(cost));
        o.addProperty("discount", sale < cost ? String.valueOf(Math.round(sale * 100 / cost) / 10.0) : "0");
        o.addProperty("total_cost", money(total));
        JsonObject info = shopSummary(shop);
        info.add("icon", info.get("logo"));
        info.add("portrait", info.get("logo"));
        o.add("shop", info);
        o.add("promotes", promotes);
        o.add("bonus", bonus);
        o.add("bonus_list", usable);
        JsonArray items = new JsonArray();
        for (JsonObject line : lines.values()) {
            line.remove("cost");
            line.remove("service");
            items.add(line);
        }
        o.add("items", items);
        // the booking screens' shape
        o.add("id", items.get(0).getAsJsonObject().get("id"));
        o.add("name", items.get(0).getAsJsonObject().get("name"));
        o.addProperty("duration", minutes);
        o.add("services", services);
        o.addProperty("price", money(sale));
        o.addProperty("discount_price", money(sale));
        o.addProperty("original_price", money(cost));
        o.addProperty("total_price", money(total));
        o.addProperty("amount", money(total));
        o.add("promos", promotes);
        o.add("available_bonuses", usable);
        o.add("appoint_dates", dates);
        String name = r.q("contact_name");
        String phone = r.q("contact_phone");
        if (name == null && customer != null) {
            // the default contact, else the first, else the customer
            JsonObject contact = null;
            for (JsonElement c : Catalog.rows(s.table("contacts"), "customer_id", customer)) {
                if (contact == null || "1".equals(StandInServer.str(c.getAsJsonObject(), "is_default"))) {
                    contact = c.getAsJsonObject();
                }
            }
            contact = contact != null ? contact : s.get("users", "id", customer);
            name = StandInServer.str(contact, "name");
            phone = StandInServer.str(contact, "phone");
        }
        o.addProperty("contact_name", name);
        o.addProperty("contact_phone", phone);
        return o;
    }

    private static String money(double amount) {
        return java.math.BigDecimal.valueOf(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** What a share of a page carries: its title, text, link and picture. */
    static JsonObject share(String title, String content, String path, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("url", "http://127.0.0.1:18080" + path);
        o.addProperty("image", image);
        return o;
    }

    /** A shop as the beautician's page shows it (ShopSummary): name, logo, phone, place, tags. */
    static JsonObject shopSummary(JsonObject shop) {
        JsonObject o = new JsonObject();
        o.add("id", shop.get("id"));
        o.add("name", shop.get("name"));
        o.add("logo", shop.getAsJsonArray("img_ids").get(0));
        o.add("phone", shop.get("phone"));
        o.add("location", shop.get("location"));
        o.add("tags", tags(shop));
        return o;
    }

    /** The shop's tags by name, then its discount tags (ServiceTag). */
    static JsonArray tags(JsonObject shop) {
        JsonArray tags = new JsonArray();
        if (shop.has("tags")) {
            for (JsonElement tag : shop.getAsJsonArray("tags")) {
                JsonObject t = new JsonObject();
                t.add("name", tag);
                tags.add(t);
            }
        }
        if (shop.has("discount_tags")) {
            tags.addAll(shop.getAsJsonArray("discount_tags"));
        }
        return tags;
    }

    /** A beautician as a row of the beauticians' lists (BeauticianSummary). */
    static JsonObject summary(JsonObject b, StandInServer.Request r) {
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        o.add("user_id", b.get("chat_id"));
        o.add("name", b.get("name"));
        o.add("avatar", b.get("img_id"));
        o.add("shop_name", b.get("shop_name"));
        double score = b.has("scores") ? b.get("scores").getAsDouble() : 0;
        o.addProperty("avg_point", score);
        o.addProperty("star_level", (int) Math.round(score));
        o.addProperty("service_count", b.has("service_count") ? b.get("service_count").getAsInt() : 0);
        if (r.q("longitude") != null && r.q("latitude") != null && b.has("location")) {
            JsonObject location = b.getAsJsonObject("location");
            o.addProperty("distance", Catalog.distance(Double.parseDouble(r.q("latitude")), Double.parseDouble(r.q("longitude")),
                    location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()));
        }
        return o;
    }

    /** The facets a beautician offers (her row of beautician_areas), as the facet rows with their icons. */
    static JsonArray facets(StandInServer s, JsonObject b) {
        JsonObject area = s.find("beautician_areas", "beautician_id", StandInServer.str(b, "id"));
        JsonArray found = new JsonArray();
        for (JsonElement facet : s.table("beautician_facets")) {
            if (area != null && area.has("facets") && area.getAsJsonArray("facets").contains(facet.getAsJsonObject().get("name"))) {
                found.add(facet);
            }
        }
        return found;
    }

    /** No value asked for, or the row (the beautician's district, business district and facets) holds it. */
    private static boolean matches(JsonObject row, String field, String value) {
        return value == null || value.isEmpty() || (row != null && value.equals(StandInServer.str(row, field)));
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        String value = StandInServer.str(row, field);
        return keyword.isEmpty() || (value != null && value.contains(keyword));
    }

    /** The row's facets hold every one asked for. */
    private static boolean hasAll(JsonObject row, List<String> facets) {
        List<String> own = new ArrayList<String>();
        if (row != null && row.has("facets")) {
            for (JsonElement facet : row.getAsJsonArray("facets")) {
                own.add(facet.getAsString());
            }
        }
        return own.containsAll(facets);
    }
}
