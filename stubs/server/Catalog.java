package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: what customers browse (ItemApi, BeauticianApi, ShopApi, GlobalApi): service
 * categories, items by category and series, item details, nearby beauticians, a beautician's
 * details, schedule and comments, the beauticians of an item, shops with their beauticians and
 * items, the comment tags. Lists are filtered by city and distance, sorted and paged; the distance
 * from the caller's position is worked out for each row.
 */
class Catalog {

    static void register(final StandInServer s) {
        s.route("GET", "/items/{root}/category", r -> {
            List<JsonElement> categories = new ArrayList<JsonElement>();
            for (JsonElement c : s.table("categories")) {
                JsonObject category = c.getAsJsonObject();
                if (r.path.get("root").equals(StandInServer.str(category, "root"))
                        && (r.q("city") == null || r.q("city").equals(StandInServer.str(category, "city")))) {
                    categories.add(category);
                }
            }
            return categories;
        });
        s.route("GET", "/items/{parent}/list", r -> browse(s.table("items"), "category_id", r.path.get("parent"), r));
        s.route("GET", "/items/series/{id}/list", r -> browse(s.table("items"), "series_id", r.path.get("id"), r));
        s.route("GET", "/items/{id}/details", r -> Shops.itemDetail(s, s.get("items", "id", r.path.get("id"))));
        s.route("GET", "/items/{id}/beauticians", r -> {
            JsonObject item = s.get("items", "id", r.path.get("id"));
            String shop = r.q("srid") != null && !"0".equals(r.q("srid")) ? r.q("srid")
                    : r.q("shop_id") != null && !"0".equals(r.q("shop_id")) ? r.q("shop_id") : StandInServer.str(item, "shop_id");
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement b : s.table("beauticians")) {
                if (shop != null && shop.equals(StandInServer.str(b.getAsJsonObject(), "shop_id")) && freeAt(s, b, r)) {
                    found.add(beauticianItem(b.getAsJsonObject(), r));
                }
            }
            return found;
        });
        s.route("GET", "/beauticians/list", r -> {
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement b : browse(s.table("beauticians"), "city", r.q("city"), r)) {
                found.add(beauticianItem(b.getAsJsonObject(), r));
            }
            return found;
        });
        s.route("GET", "/beauticians/{id}", r -> s.get("beauticians", "id", r.path.get("id")));
        s.route("GET", "/beauticians/{id}/appointments", r -> {
            List<JsonElement> booked = new ArrayList<JsonElement>();
            for (JsonElement a : s.table("appointments")) {
                JsonObject appointment = a.getAsJsonObject();
                String date = StandInServer.str(appointment, "date");
                if (r.path.get("id").equals(StandInServer.str(appointment, "beautician_id"))
                        && !"CANCELLED".equals(StandInServer.str(appointment, "state"))
                        && date.compareTo(r.q("start_date")) >= 0 && date.compareTo(r.q("end_date")) <= 0) {
                    booked.add(Booking.appointmentItem(s, appointment));
                }
            }
            return booked;
        });
        s.route("GET", "/beauticians/{id}/comments", r -> {
            List<JsonElement> comments = new ArrayList<JsonElement>();
            for (JsonElement c : s.table("comments")) {
                if (r.path.get("id").equals(StandInServer.str(c.getAsJsonObject(), "beautician_id"))) {
                    comments.add(0, Leaf.comment(c.getAsJsonObject()));
                }
            }
            return StandInServer.page(comments, r);
        });
        s.route("GET", "/shops/{id}", r -> {
            JsonObject shop = s.get("shops", "id", r.path.get("id")).deepCopy();
            shop.addProperty("beautician_count", rows(s.table("beauticians"), "shop_id", r.path.get("id")).size());
            // the newer shop page's fields (ShopDetail, ShopInfo): rating, pictures, address, phone, tags, share
            shop.add("rating", shop.get("score"));
            shop.add("images", shop.get("img_ids"));
            shop.add("image_urls", shop.get("img_ids"));
            shop.add("address", shop.getAsJsonObject("location").get("name"));
            shop.add("tel", shop.get("phone"));
            shop.add("tags", Shops.tags(shop));
            shop.add("share_info", Shops.share(StandInServer.str(shop, "name"), StandInServer.str(shop, "description"),
                    "/shops/" + r.path.get("id"), shop.getAsJsonArray("img_ids").get(0).getAsString()));
            return shop;
        });
        s.route("GET", "/shops/{id}/beauticians", r -> {
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement b : StandInServer.page(rows(s.table("beauticians"), "shop_id", r.path.get("id")), r)) {
                // also a row of the newer lists (BeauticianSummary): avatar, star level, and her facets with their icons
                JsonObject o = beauticianItem(b.getAsJsonObject(), r);
                for (Map.Entry<String, JsonElement> e : Shops.summary(b.getAsJsonObject(), r).entrySet()) {
                    if (!o.has(e.getKey())) {
                        o.add(e.getKey(), e.getValue());
                    }
                }
                o.add("facets", Shops.facets(s, b.getAsJsonObject()));
                found.add(o);
            }
            return found;
        });
        s.route("GET", "/shops/{id}/items", r -> {
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement item : browse(s.table("items"), "shop_id", r.path.get("id"), r)) {
                // also a row of the newer shop page (DiscoverEntry): its prices, and its kind of service (2: a device's)
                JsonObject o = item.getAsJsonObject();
                o.add("price", o.get("sale_cost"));
                o.add("original_price", o.get("cost"));
                o.add("discount_price", o.get("sale_cost"));
                o.addProperty("service_type", o.has("service_type") ? o.get("service_type").getAsInt() : 0);
                o.add("image_url", o.get("img_id"));
                o.add("discount_tags", o.has("discount_tags") ? o.get("discount_tags") : new JsonArray());
                found.add(o);
            }
            return found;
        });
        s.route("GET", "/tags", r -> s.table("comment_tags"));
    }

    static List<JsonElement> rows(JsonArray table, String field, String value) {
        List<JsonElement> found = new ArrayList<JsonElement>();
        for (JsonElement row : table) {
            if (value != null && value.equals(StandInServer.str(row.getAsJsonObject(), field))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * The rows whose field holds the value (all rows for a null value), each with its distance from
     * the query's longitude and latitude when they are given; only rows within the query's distance
     * in metres (when above 0); sorted by the query's order (num: most served, eval: best rated,
     * otherwise nearest first), then paged.
     */
    static List<JsonElement> browse(JsonArray table, String field, String value, StandInServer.Request r) {
        List<JsonElement> found = new ArrayList<JsonElement>();
        int within = r.qInt("distance", -1);
        for (JsonElement row : table) {
            JsonObject o = row.getAsJsonObject();
            if (value != null && !value.equals(StandInServer.str(o, field))) {
                continue;
            }
            o = o.deepCopy();
            if (r.q("longitude") != null && r.q("latitude") != null && o.has("location")) {
                JsonObject location = o.getAsJsonObject("location");
                int metres = distance(Double.parseDouble(r.q("latitude")), Double.parseDouble(r.q("longitude")),
                        location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble());
                if (within > 0 && metres > within) {
                    continue;
                }
                o.addProperty("distance", metres);
            }
            found.add(o);
        }
        final String order = r.q("order") == null ? "default" : r.q("order");
        found.sort(Comparator.comparingDouble((JsonElement e) -> {
            JsonObject o = e.getAsJsonObject();
            if ("num".equals(order)) {
                return o.has("service_count") ? -o.get("service_count").getAsDouble() : 0;
            } else if ("eval".equals(order)) {
                return o.has("scores") ? -o.get("scores").getAsDouble() : 0;
            }
            return o.has("distance") ? o.get("distance").getAsDouble() : o.get("id").getAsDouble();
        }));
        return StandInServer.page(found, r);
    }

    /** A beautician as a list row: its tags by name, its distance from the query's position. */
    /** With a time (yyyy-MM-dd HH:mm:ss) asked, only a beautician free for the item's duration then. */
    private static boolean freeAt(StandInServer s, JsonElement b, StandInServer.Request r) {
        String time = r.q("time");
        if (time == null) {
            return true;
        }
        JsonObject item = s.get("items", "id", r.path.get("id"));
        int start = Integer.parseInt(time.substring(11, 13)) * 60 + Integer.parseInt(time.substring(14, 16));
        return Orders.free(s, StandInServer.str(b.getAsJsonObject(), "id"), time.substring(0, 10), start,
                Integer.parseInt(StandInServer.str(item, "duration")));
    }

    static JsonObject beauticianItem(JsonObject beautician, StandInServer.Request r) {
        JsonObject item = beautician.deepCopy();
        JsonArray tags = new JsonArray();
        if (beautician.has("tags")) {
            for (JsonElement tag : beautician.getAsJsonArray("tags")) {
                tags.add(tag.getAsJsonObject().get("key"));
            }
        }
        item.add("tags", tags);
        if (!item.has("distance") && r.q("longitude") != null && r.q("latitude") != null && item.has("location")) {
            JsonObject location = item.getAsJsonObject("location");
            item.addProperty("distance", distance(Double.parseDouble(r.q("latitude")), Double.parseDouble(r.q("longitude")),
                    location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()));
        }
        return item;
    }

    /** Metres between two positions on the earth's surface (haversine). */
    static int distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
