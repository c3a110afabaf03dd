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
            o.add("comments", latest);
            return o;
        });
        // The day's hours (10:00 to 21:00); an hour taken by a booking that stands has status 1.
        s.route("GET", "/v2/beauticians/{id}/schedule", r -> {
            s.get("beauticians", "id", r.path.get("id"));
            JsonArray hours = new JsonArray();
            for (int hour = 10; hour <= 21; hour++) {
                JsonObject slot = new JsonObject();
                slot.addProperty("time", hour + ":00");
                for (JsonElement a : Catalog.rows(s.table("appointments"), "beautician_id", r.path.get("id"))) {
                    JsonObject booked = a.getAsJsonObject();
                    if (StandInServer.str(booked, "date").equals(r.q("date")) && booked.get("hour").getAsInt() == hour
                            && !"CANCELLED".equals(StandInServer.str(booked, "state"))) {
                        slot.addProperty("status", 1);
                    }
                }
                hours.add(slot);
            }
            return hours;
        });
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
        o.add("phone", shop.get("tel"));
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
