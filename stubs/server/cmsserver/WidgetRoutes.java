// Stand-in for the platform's home widget service: the home widgets of an application and the
// member card of a logged-in member, computed from data/widgets.json (and the member sessions).
package cmsserver;

import static cmsserver.BusinessRoutes.reply;
import static cmsserver.BusinessRoutes.text;
import static cmsserver.BusinessRoutes.value;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Data under server.data():
 * "home_widgets": {appKey: {widgetId: {widget_type, title_name, applayout_id, image?, list?:
 * {itemId: {id, name, desc, type, applayout_id, image?}}}}} (in the order shown; image = file name
 * under data/images or a full url);
 * "member_cards": {appKey: {"default": card, user_id: card}}, card = {total_point, card_name,
 * card_img_front}; member sessions are MemberRoutes' "member_sessions".
 */
public class WidgetRoutes {

    static void register(final CmsServer server) {
        // GET ?key=<key api>
        server.route("/widgets/home/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                return CmsServer.Reply.json(homeWidgets(server, value(request.params, "key")));
            }
        });
        // POST key, code (the member's session code)
        server.route("/member/card/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                return CmsServer.Reply.json(memberCard(server, value(request.params, "key"),
                        value(request.params, "code")));
            }
        });
    }

    static JsonObject homeWidgets(CmsServer server, String key) {
        if (!isApplication(server.data(), key)) {
            return reply("1", "Unknown application key.");
        }
        JsonArray results = new JsonArray();
        JsonObject widgets = object(object(server.data(), "home_widgets"), key);
        for (Map.Entry<String, JsonElement> entry : widgets.entrySet()) {
            JsonObject widget = entry.getValue().getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("widget_type", text(widget, "widget_type"));
            out.addProperty("title_name", text(widget, "title_name"));
            out.addProperty("applayout_id", text(widget, "applayout_id"));
            out.add("image", image(server, widget));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> itemEntry : object(widget, "list").entrySet()) {
                JsonObject item = itemEntry.getValue().getAsJsonObject();
                JsonObject outItem = new JsonObject();
                outItem.addProperty("id", text(item, "id"));
                outItem.addProperty("name", text(item, "name"));
                outItem.addProperty("desc", text(item, "desc"));
                outItem.addProperty("type", text(item, "type"));
                outItem.addProperty("applayout_id", text(item, "applayout_id"));
                outItem.add("image", image(server, item));
                list.add(outItem);
            }
            out.add("list", list);
            results.add(out);
        }
        JsonObject reply = reply("0", "");
        reply.add("results", results);
        return reply;
    }

    static JsonObject memberCard(CmsServer server, String key, String code) {
        JsonObject session = object(server.data(), "member_sessions").getAsJsonObject(code);
        if (code.isEmpty() || session == null || !key.equals(text(session, "key"))) {
            return reply("2017", "Please log in to see your member card.");
        }
        JsonObject cards = object(object(server.data(), "member_cards"), key);
        JsonObject card = cards.getAsJsonObject(text(session, "user_id"));
        if (card == null) {
            card = cards.getAsJsonObject("default");
        }
        if (card == null) {
            return reply("2018", "This application has no member cards.");
        }
        JsonObject results = new JsonObject();
        results.addProperty("user_id", text(session, "user_id"));
        results.addProperty("total_point", text(card, "total_point"));
        results.addProperty("card_name", text(card, "card_name"));
        JsonObject front = new JsonObject();
        front.addProperty("url", url(server, text(card, "card_img_front")));
        results.add("card_img_front", front);
        JsonObject reply = reply("0", "");
        reply.add("results", results);
        return reply;
    }

    private static boolean isApplication(JsonObject data, String key) {
        JsonObject accounts = object(object(data, "business"), "accounts");
        for (Map.Entry<String, JsonElement> account : accounts.entrySet()) {
            if (object(account.getValue().getAsJsonObject(), "applications").has(key)) {
                return true;
            }
        }
        return false;
    }

    /** {status, url}: status false (and no url) when the entry names no image. */
    private static JsonObject image(CmsServer server, JsonObject entry) {
        String file = text(entry, "image");
        JsonObject image = new JsonObject();
        image.addProperty("status", !file.isEmpty());
        image.addProperty("url", url(server, file));
        return image;
    }

    private static String url(CmsServer server, String file) {
        if (file.isEmpty() || file.startsWith("http://") || file.startsWith("https://")) {
            return file;
        }
        return server.url("/images/" + file);
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonObject child = parent == null ? null : parent.getAsJsonObject(name);
        return child == null ? new JsonObject() : child;
    }
}
