/*
 * Routes on the shared StandInServer change its contacts, scores, bonuses, cards and redeem_codes
 * rows in place, and match rows to a customer by comparing customer_id as text with the path id in
 * rows(). The first contact a customer adds becomes the default, and setting a default rewrites
 * is_default on each of that customer's contacts. Edits and deletes go through contact(), which
 * answers 404 for a contact of another customer. A redeem code is marked used before copies of its
 * bonus and card are inserted for the customer.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the customer's own data on the "mine" screens (MineApi): contacts (list with the
 * default first, add, edit, delete, set default; names must be given and phones be mobile
 * numbers), the score history (newest first) and redeem codes, each used once, which give the
 * customer the red packets and cards they hold.
 */
class Mine {

    static void register(final StandInServer s) {
        s.route("GET", "/customers/{id}/contacts", r -> {
            List<JsonElement> rows = rows(s, "contacts", r.path.get("id"));
            Collections.sort(rows, (a, b) -> Boolean.compare(isDefault(b), isDefault(a)));
            return StandInServer.page(rows, r);
        });
        s.route("POST", "/customers/{id}/contacts", r -> {
            String refused = refused(r.json());
            if (refused != null) {
                return StandInServer.response(2, refused, null);
            }
            JsonObject contact = new JsonObject();
            contact.addProperty("customer_id", r.pInt("id"));
            contact.add("name", r.json().get("name"));
            contact.add("phone", r.json().get("phone"));
            contact.addProperty("is_default", rows(s, "contacts", r.path.get("id")).isEmpty() ? "1" : "0");
            s.insert("contacts", contact);
            return StandInServer.response(1, "添加成功", null);
        });
        s.route("PUT", "/customers/{id}/contacts/{contactId}", r -> {
            String refused = refused(r.json());
            if (refused != null) {
                return StandInServer.response(2, refused, null);
            }
            JsonObject contact = contact(s, r);
            contact.add("name", r.json().get("name"));
            contact.add("phone", r.json().get("phone"));
            return StandInServer.response(1, "修改成功", null);
        });
        s.route("DELETE", "/customers/{id}/contacts/{contactId}", r -> {
            s.table("contacts").remove(contact(s, r));
            return StandInServer.response(1, "删除成功", null);
        });
        s.route("POST", "/customers/{id}/contacts/default", r -> {
            String chosen = StandInServer.str(r.json(), "contact_id");
            s.get("contacts", "id", chosen);
            for (JsonElement row : rows(s, "contacts", r.path.get("id"))) {
                JsonObject contact = row.getAsJsonObject();
                contact.addProperty("is_default", contact.get("id").getAsString().equals(chosen) ? "1" : "0");
            }
            return StandInServer.response(1, "设置成功", null);
        });
        s.route("GET", "/customers/{id}/scores", r -> {
            List<JsonElement> rows = rows(s, "scores", r.path.get("id"));
            Collections.sort(rows, (a, b) -> StandInServer.str(b.getAsJsonObject(), "date")
                    .compareTo(StandInServer.str(a.getAsJsonObject(), "date")));
            return StandInServer.page(rows, r);
        });
        s.route("POST", "/customers/{id}/redeem", r -> {
            JsonObject code = s.find("redeem_codes", "code", StandInServer.str(r.json(), "code"));
            if (code == null) {
                throw new StandInServer.Fail(400, "兑换码无效");
            }
            if (code.has("used_by")) {
                throw new StandInServer.Fail(400, "兑换码已使用");
            }
            code.addProperty("used_by", r.pInt("id"));
            List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
            for (String kind : new String[]{"bonus", "card"}) {
                if (code.has(kind)) {
                    JsonObject given = code.getAsJsonObject(kind).deepCopy();
                    given.addProperty("customer_id", r.pInt("id"));
                    s.insert(kind.equals("bonus") ? "bonuses" : "cards", given);
                    Map<String, Object> result = new LinkedHashMap<String, Object>();
                    result.put("type", kind.equals("bonus") ? 0 : 1);
                    result.put(kind, given);
                    results.add(result);
                }
            }
            return results;
        });
    }

    /** The rows of a table that belong to the customer. */
    private static List<JsonElement> rows(StandInServer s, String table, String customerId) {
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonElement row : s.table(table)) {
            if (customerId.equals(StandInServer.str(row.getAsJsonObject(), "customer_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean isDefault(JsonElement contact) {
        return "1".equals(StandInServer.str(contact.getAsJsonObject(), "is_default"));
    }

    /** The customer's contact of the path. */
    private static JsonObject contact(StandInServer s, StandInServer.Request r) {
        JsonObject contact = s.get("contacts", "id", r.path.get("contactId"));
        if (!r.path.get("id").equals(StandInServer.str(contact, "customer_id"))) {
            throw new StandInServer.Fail(404, "not found: contacts " + r.path.get("contactId"));
        }
        return contact;
    }

    /** Why a contact is refused, or null. */
    private static String refused(JsonObject contact) {
        String name = StandInServer.str(contact, "name");
        String phone = StandInServer.str(contact, "phone");
        if (name == null || name.trim().isEmpty()) {
            return "联系人姓名不能为空";
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        return null;
    }
}
