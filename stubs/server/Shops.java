package server;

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
