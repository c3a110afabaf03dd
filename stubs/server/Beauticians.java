package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** Stand-in server: the beauticians' services (BeauticianApi). */
class Beauticians {

    static void register(final StandInServer s) {
        s.route("GET", "/beauticians/{id}/items", r -> {
            String id = s.get("beauticians", "id", r.path.get("id")).get("id").getAsString();
            List<JsonElement> items = new ArrayList<JsonElement>();
            for (JsonElement item : s.table("items")) {
                if (id.equals(StandInServer.str(item.getAsJsonObject(), "beautician_id"))) {
                    items.add(item);
                }
            }
            return StandInServer.page(items, r);
        });
    }
}
