package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in server: what the discover tab and the screens it opens read (DiscoverApi): the tab's
 * settings and banners, the discover list (the city's services and shops, nearest first) and the
 * recommendations (the services the customer has not booked yet, best rated first; asked without a
 * page, each answer is the customer's next batch, starting over after the last), the topics of a
 * kind of service (the store's themes), the services of a kind by category, area and filter items,
 * the areas of a city (the store's districts with their business areas), the shops around, the
 * older find tab's recommendations (the city's services, best rated first), the
 * searches, a beautician's services, and the forecasts the store holds for a city's days (the
 * weather service is not at hand). A missing city (or 0) means every city; the distance from the
 * caller is worked out when the caller's position is known (not 0, 0). An area matches the rows
 * whose address holds its name.
 */
class Discover {
    private static final Gson GSON = new Gson();

    static void register(final StandInServer s) {
        s.route("GET", "/settings", r -> s.table("settings"));
        s.route("GET", "/activities", r -> {
            List<JsonElement> found = new ArrayList<JsonElement>();
            for (JsonElement a : s.table("activities")) {
                JsonObject activity = a.getAsJsonObject();
                if (inCity(activity, r) && (r.q("type") == null || r.q("type").equals(StandInServer.str(activity, "type")))) {
                    found.add(activity);
                }
            }
            return found;
        });
        s.route("GET", "/discover", r -> {
            List<JsonObject> entries = new ArrayList<JsonObject>();
            if ("1".equals(r.q("type"))) {
                Set<String> booked = new HashSet<String>();
                for (JsonElement a : Catalog.rows(s.table("appointments"), "customer_id", r.q("user_id"))) {
                    booked.add(StandInServer.str(a.getAsJsonObject(), "item_id"));
                }
                for (JsonObject item : services(s, r)) {
                    if (!booked.contains(StandInServer.str(item, "id"))) {
                        entries.add(entry(s, item, r));
                    }
                }
                entries.sort(Comparator.comparingDouble((JsonObject e) -> -number(e, "scores")));
                if (r.q("page") == null) {
                    int size = Math.max(1, r.qInt("size", entries.size()));
                    int batches = Math.max(1, (entries.size() + size - 1) / size);
                    // the store keeps, for each customer, the batch they get next
                    JsonObject cursor = s.find("next_batches", "id", r.q("user_id"));
                    if (cursor == null) {
                        cursor = new JsonObject();
                        cursor.addProperty("id", r.q("user_id"));
                        cursor.addProperty("batch", 0);
                        s.table("next_batches").add(cursor);
                    }
                    int batch = cursor.get("batch").getAsInt() % batches;
                    cursor.addProperty("batch", batch + 1);
                    return entries.subList(Math.min(batch * size, entries.size()), Math.min((batch + 1) * size, entries.size()));
                }
            } else {
                for (JsonObject item : services(s, r)) {
                    entries.add(entry(s, item, r));
                }
                for (JsonObject shop : shops(s, r)) {
                    JsonObject e = new JsonObject();
                    e.addProperty("id", shop.get("id").getAsInt());
                    e.addProperty("name", StandInServer.str(shop, "name"));
                    e.addProperty("item_type", 2);
                    JsonObject shopData = shopItem(s, shop, r);
                    e.add("shop_data", shopData);
                    if (shopData.has("distance")) {
                        e.add("distance", shopData.get("distance"));
                    }
                    entries.add(e);
                }
                sort(entries, "default");
            }
            return page(entries, r);
        });
        s.route("GET", "/themes", r -> {
            List<JsonElement> themes = new ArrayList<JsonElement>();
            for (JsonElement t : s.table("themes")) {
                JsonObject topic = t.getAsJsonObject();
                if (inCity(topic, r) && r.q("category") != null && r.q("category").equals(StandInServer.str(topic, "category"))) {
                    JsonObject e = new JsonObject();
                    e.add("id", topic.get("id"));
                    e.addProperty("is_theme", true);
                    e.add("topic", topic);
                    themes.add(e);
                }
            }
            return themes;
        });
        s.route("GET", "/facets/item", r -> Catalog.rows(s.table("facets"), "kind", "item"));
        s.route("GET", "/facets/shop", r -> Catalog.rows(s.table("facets"), "kind", "shop"));
        s.route("GET", "/items/search", r -> {
            List<JsonObject> entries = new ArrayList<JsonObject>();
            int category = r.qInt("category", 0);
            for (JsonObject item : services(s, r)) {
                JsonObject c = s.find("categories", "id", StandInServer.str(item, "category_id"));
                if ((r.q("type") == null || c != null && r.q("type").equals(StandInServer.str(c, "root")))
                        && (category == 0 || String.valueOf(category).equals(StandInServer.str(item, "category_id")))
                        && inArea(s, address(item), r) && hasFacets(item, r) && matches(item, r.q("keyword"))) {
                    entries.add(entry(s, item, r));
                }
            }
            sort(entries, r.q("order"));
            return page(entries, r);
        });
        s.route("GET", "/items/recommended", r -> {
            // the older find tab's recommendations: the city's services, best rated first
            List<JsonObject> found = services(s, r);
            found.sort(Comparator.comparingDouble((JsonObject e) -> -number(e, "scores")));
            return page(found, r);
        });
        s.route("GET", "/cities/{id}/areas", r -> {
            // the districts of the city, each with its business areas (the rows naming it as parent)
            List<JsonObject> districts = new ArrayList<JsonObject>();
            for (JsonElement a : Catalog.rows(s.table("areas"), "city", r.path.get("id"))) {
                if (!a.getAsJsonObject().has("parent")) {
                    JsonObject district = a.getAsJsonObject().deepCopy();
                    district.add("children", new JsonArray());
                    for (JsonElement b : Catalog.rows(s.table("areas"), "parent", StandInServer.str(district, "id"))) {
                        district.getAsJsonArray("children").add(b);
                    }
                    districts.add(district);
                }
            }
            return districts;
        });
        s.route("GET", "/shops", r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject shop : shops(s, r)) {
                if (inArea(s, address(shop), r) && hasFacets(shop, r)) {
                    found.add(shopItem(s, shop, r));
                }
            }
            if ("eval".equals(r.q("order"))) {
                // best rated first by the shop's own score: a row's is rounded to whole stars
                found.sort(Comparator.comparingDouble((JsonObject o) -> -number(s.get("shops", "id", StandInServer.str(o, "id")), "score")));
            } else {
                sort(found, r.q("order"));
            }
            return page(found, r);
        });
        s.route("GET", "/search", r -> {
            String keyword = r.q("keyword");
            List<JsonObject> services = new ArrayList<JsonObject>();
            List<JsonObject> beauticians = new ArrayList<JsonObject>();
            List<JsonObject> shops = new ArrayList<JsonObject>();
            if (keyword != null && !keyword.trim().isEmpty()) {
                for (JsonObject item : services(s, r)) {
                    if (matches(item, keyword)) {
                        services.add(entry(s, item, r));
                    }
                }
                for (JsonElement b : s.table("beauticians")) {
                    JsonObject beautician = b.getAsJsonObject();
                    if (inCity(beautician, r) && matches(beautician, keyword)) {
                        beauticians.add(beauticianSummary(beautician, r));
                    }
                }
                for (JsonObject shop : shops(s, r)) {
                    if (matches(shop, keyword)) {
                        shops.add(shopItem(s, shop, r));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("service_section", section(services));
            result.add("beautician_section", section(beauticians));
            result.add("shop_section", section(shops));
            return result;
        });
        s.route("GET", "/search/item", r -> {
            List<JsonObject> entries = new ArrayList<JsonObject>();
            for (JsonObject item : services(s, r)) {
                if (matches(item, r.q("text"))) {
                    entries.add(entry(s, item, r));
                }
            }
            sort(entries, "default");
            return page(entries, r);
        });
        s.route("GET", "/v2/beauticians/{id}/items", r -> {
            List<JsonObject> entries = new ArrayList<JsonObject>();
            for (JsonElement i : Catalog.rows(s.table("items"), "beautician_id", r.path.get("id"))) {
                JsonObject item = i.getAsJsonObject();
                if (!"true".equals(r.q("items_only")) || !Boolean.TRUE.equals(bool(item, "is_set"))) {
                    entries.add(entry(s, item, r));
                }
            }
            return page(entries, r);
        });
        s.route("GET", "/weather", r -> {
            List<JsonElement> found = new ArrayList<JsonElement>();
            String dates = "," + r.q("dates") + ",";
            for (JsonElement f : Catalog.rows(s.table("forecasts"), "city", r.q("city"))) {
                if (dates.contains("," + StandInServer.str(f.getAsJsonObject(), "date") + ",")) {
                    found.add(f);
                }
            }
            return found;
        });
        s.route("GET", "/search/shop", r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject shop : shops(s, r)) {
                if (matches(shop, r.q("text"))) {
                    found.add(shopItem(s, shop, r));
                }
            }
            sort(found, "default");
            return page(found, r);
        });
    }

    private static boolean inCity(JsonObject row, StandInServer.Request r) {
        String city = r.q("city");
        return city == null || city.isEmpty() || "0".equals(city) || city.equals(StandInServer.str(row, "city"));
    }

    /** The valid services of the query's city. */
    private static List<JsonObject> services(StandInServer s, StandInServer.Request r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement i : s.table("items")) {
            JsonObject item = i.getAsJsonObject();
            if (item.has("city") && inCity(item, r) && !Boolean.FALSE.equals(bool(item, "is_valid"))) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JsonObject> shops(StandInServer s, StandInServer.Request r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement shop : s.table("shops")) {
            if (inCity(shop.getAsJsonObject(), r)) {
                found.add(shop.getAsJsonObject());
            }
        }
        return found;
    }

    /** A service as a list entry (DiscoverEntry). */
    static JsonObject entry(StandInServer s, JsonObject item, StandInServer.Request r) {
        JsonObject e = new JsonObject();
        e.add("id", item.get("id"));
        e.add("name", item.get("name"));
        e.addProperty("item_type", 1);
        e.addProperty("type", Boolean.TRUE.equals(bool(item, "is_set")) ? 1 : 0);
        e.addProperty("image", StandInServer.str(item, "img_id"));
        e.addProperty("price", number(item, "sale_cost"));
        e.addProperty("original_price", number(item, "cost"));
        e.addProperty("discount_price", StandInServer.str(item, "sale_cost"));
        e.addProperty("description", StandInServer.str(item, "description"));
        e.addProperty("duration", (int) number(item, "duration"));
        e.addProperty("scores", number(item, "scores"));
        e.add("shop_id", item.get("shop_id"));
        e.addProperty("shop_name", StandInServer.str(item, "shop_name"));
        e.addProperty("status", Boolean.FALSE.equals(bool(item, "is_valid")) ? "0" : "1");
        e.add("tags", new JsonArray());
        e.add("discount_tags", new JsonArray());
        addDistance(e, item, r);
        return e;
    }

    /** A shop as a list row (ShopItem). */
    static JsonObject shopItem(StandInServer s, JsonObject shop, StandInServer.Request r) {
        JsonObject e = new JsonObject();
        e.add("id", shop.get("id"));
        e.add("name", shop.get("name"));
        JsonArray images = shop.has("img_ids") ? shop.getAsJsonArray("img_ids") : new JsonArray();
        e.addProperty("img_id", images.size() > 0 ? images.get(0).getAsString() : null);
        e.add("location", shop.get("location"));
        e.addProperty("address", address(shop));
        e.addProperty("score", Math.round(number(shop, "score")));
        e.addProperty("service_count", (int) number(shop, "service_count"));
        for (JsonObject area : areas(s, true)) {
            if (address(shop).contains(StandInServer.str(area, "name"))) {
                e.add("business_district", area.get("name"));
            }
        }
        e.add("discount_tags", shop.has("discount_tags") ? shop.get("discount_tags") : new JsonArray());
        addDistance(e, shop, r);
        return e;
    }

    /** A beautician as a search row (BeauticianSummary). */
    private static JsonObject beauticianSummary(JsonObject beautician, StandInServer.Request r) {
        JsonObject e = new JsonObject();
        e.add("id", beautician.get("id"));
        e.add("name", beautician.get("name"));
        e.addProperty("avatar", StandInServer.str(beautician, "img_id"));
        e.addProperty("shop_name", StandInServer.str(beautician, "shop_name"));
        e.addProperty("avg_point", number(beautician, "scores"));
        e.addProperty("star_level", Math.round(number(beautician, "scores")));
        e.addProperty("service_count", (int) number(beautician, "service_count"));
        addDistance(e, beautician, r);
        return e;
    }

    /** How many rows there are, and the first three. */
    private static JsonObject section(List<JsonObject> rows) {
        JsonObject section = new JsonObject();
        section.addProperty("count", rows.size());
        section.add("items", GSON.toJsonTree(rows.subList(0, Math.min(3, rows.size()))));
        return section;
    }

    private static void addDistance(JsonObject e, JsonObject row, StandInServer.Request r) {
        double latitude = r.q("latitude") == null ? 0 : Double.parseDouble(r.q("latitude"));
        double longitude = r.q("longitude") == null ? 0 : Double.parseDouble(r.q("longitude"));
        if ((latitude != 0 || longitude != 0) && row.has("location")) {
            JsonObject location = row.getAsJsonObject("location");
            e.addProperty("distance", Catalog.distance(latitude, longitude,
                    location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()));
        }
    }

    /** num: most services first; eval: best rated first; otherwise nearest first (by id when far is unknown). */
    private static void sort(List<JsonObject> rows, String order) {
        if ("num".equals(order)) {
            rows.sort(Comparator.comparingDouble((JsonObject o) -> -number(o, "service_count")));
        } else if ("eval".equals(order)) {
            rows.sort(Comparator.comparingDouble((JsonObject o) -> -Math.max(number(o, "score"), number(o, "scores"))));
        } else {
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.has("distance") ? number(o, "distance") : 0)
                    .thenComparingDouble(o -> number(o, "item_type"))
                    .thenComparingDouble(o -> number(o, "id")));
        }
    }

    private static List<JsonObject> page(List<JsonObject> rows, StandInServer.Request r) {
        int size = r.qInt("size", rows.size());
        int from = r.qInt("page", 0) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** The text is in the row's name, description or shop name, or it lists the row's id ("3,7"). */
    private static boolean matches(JsonObject row, String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        text = Orders.idList(text);
        if (text.matches("[0-9]+(,[0-9]+)*")) {
            for (String id : text.split(",")) {
                if (id.equals(StandInServer.str(row, "id"))) {
                    return true;
                }
            }
            return false;
        }
        for (String field : new String[]{"name", "description", "shop_name"}) {
            String value = StandInServer.str(row, field);
            if (value != null && value.contains(text.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The district (district, its id) and the business area (area_id) of the query hold the address. */
    private static boolean inArea(StandInServer s, String address, StandInServer.Request r) {
        for (String id : new String[]{r.q("district"), r.q("area_id")}) {
            if (id != null && !id.isEmpty() && !"0".equals(id)) {
                JsonObject found = null;
                for (JsonObject area : areas(s, false)) {
                    found = id.equals(StandInServer.str(area, "id")) ? area : found;
                }
                if (found == null || !address.contains(StandInServer.str(found, "name"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The districts of the store with their business areas (only the business areas when onlyBusiness). */
    private static List<JsonObject> areas(StandInServer s, boolean onlyBusiness) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement d : s.table("areas")) {
            // a business area names its district as parent
            if (!onlyBusiness || d.getAsJsonObject().has("parent")) {
                found.add(d.getAsJsonObject());
            }
        }
        return found;
    }

    /** The row's tags hold the name of each filter item chosen (facets, JSON). */
    private static boolean hasFacets(JsonObject row, StandInServer.Request r) {
        String facets = r.q("facets");
        if (facets == null || facets.isEmpty()) {
            return true;
        }
        JsonArray tags = row.has("tags") ? row.getAsJsonArray("tags") : new JsonArray();
        for (JsonElement f : GSON.fromJson(facets, JsonArray.class)) {
            String name = StandInServer.str(f.getAsJsonObject(), "name");
            boolean found = false;
            for (JsonElement tag : tags) {
                found |= tag.isJsonPrimitive() && tag.getAsString().equals(name);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static String address(JsonObject row) {
        JsonObject location = row.has("location") ? row.getAsJsonObject("location") : null;
        String address = location == null ? null : StandInServer.str(location, "name");
        return address == null ? "" : address;
    }

    private static double number(JsonObject row, String field) {
        String value = StandInServer.str(row, field);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Boolean bool(JsonObject row, String field) {
        String value = StandInServer.str(row, field);
        return value == null ? null : Boolean.valueOf(value);
    }
}
