package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in server: what the screens that stand on their own read (LeafApi): the season topics of
 * a city, an item's steps and products, the comments of an item or a shop (newest first, a page at
 * a time, with the total). A comment row of the store is answered in both the older shape (name,
 * comment, timestamp) and the newer one (user_name, content, create_time, star_level, images).
 */
class Leaf {

    static void register(final StandInServer s) {
        s.route("GET", "/topics", r -> StandInServer.page(Catalog.rows(s.table("topics"), "city", r.q("city")), r));
        s.route("GET", "/items/{id}/steps", r -> list(s.get("items", "id", r.path.get("id")), "steps"));
        s.route("GET", "/items/{id}/products", r -> list(s.get("items", "id", r.path.get("id")), "products"));
        s.route("GET", "/items/{id}/comments", r -> {
            s.get("items", "id", r.path.get("id"));
            return comments(s, "item_id", r);
        });
        s.route("GET", "/shops/{id}/comments", r -> {
            s.get("shops", "id", r.path.get("id"));
            return comments(s, "shop_id", r);
        });
    }

    private static JsonArray list(JsonObject row, String field) {
        return row.has(field) ? row.getAsJsonArray(field) : new JsonArray();
    }

    /** One page of the comments whose field is the path's id, and how many there are in all. */
    private static JsonObject comments(StandInServer s, String field, StandInServer.Request r) {
        List<JsonElement> found = new ArrayList<JsonElement>();
        for (JsonElement c : Catalog.rows(s.table("comments"), field, r.path.get("id"))) {
            found.add(0, comment(c.getAsJsonObject()));
        }
        JsonArray list = new JsonArray();
        for (JsonElement c : StandInServer.page(found, r)) {
            list.add(c);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", found.size());
        page.add("list", list);
        return page;
    }

    /** A comment row with the fields of both shapes; a comment given no stars has 0. */
    static JsonObject comment(JsonObject row) {
        JsonObject c = row.deepCopy();
        c.add("user_name", row.get("name"));
        c.add("content", row.get("comment"));
        c.addProperty("star_level", row.has("star_level") ? row.get("star_level").getAsDouble() : 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        c.addProperty("create_time", format.format(new Date(row.get("timestamp").getAsLong())));
        c.add("images", list(row, "images"));
        return c;
    }
}
