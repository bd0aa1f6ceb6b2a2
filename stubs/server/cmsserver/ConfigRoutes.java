// Stand-in for the platform's CMS server: the configuration of an application by its key api
// (data/config.json "configs", see the config format note), "expired" from the business
// application's package_expire, "update needed" when the asking app is older than the
// configuration's min_app_version. Icon and image files are served by CmsServer's /images/.
package cmsserver;

import static cmsserver.BusinessRoutes.error;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class ConfigRoutes {

    static void register(final CmsServer server) {
        server.route("/config/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                String key = request.params.get("key");
                JsonObject configs = server.data().getAsJsonObject("configs");
                JsonElement config = key == null || configs == null ? null : configs.get(key);
                if (config == null || !config.isJsonObject()) {
                    return error("1", "Unknown application key.");
                }
                return CmsServer.Reply.json(reply(server, key, config.getAsJsonObject(), request.params.get("app_version")));
            }
        });
    }

    static JsonObject reply(CmsServer server, String key, JsonObject config, String appVersion) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", "0");
        if (config.has("min_app_version") && number(appVersion) < config.get("min_app_version").getAsInt()) {
            reply.addProperty("status", "update_needed");
            reply.add("update_url", config.get("store_url"));
            return reply;
        }
        boolean expired = isExpired(application(server, key));
        reply.addProperty("status", expired ? "expired" : "ok");
        reply.addProperty("expired", expired);
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            String name = entry.getKey();
            if (name.equals("min_app_version") || name.equals("store_url")) {
                continue;
            }
            if (name.equals("icons") || name.equals("images") || name.equals("values")) {
                JsonObject urls = new JsonObject();
                for (Map.Entry<String, JsonElement> item : entry.getValue().getAsJsonObject().entrySet()) {
                    String value = item.getValue().getAsString();
                    boolean image = !name.equals("values") || value.matches("[^/]+\\.(png|jpg|gif)");
                    urls.addProperty(item.getKey(), image && !value.startsWith("http") ? server.url("/images/" + value) : value);
                }
                reply.add(name, urls);
            } else if (name.equals("pages")) {
                JsonArray pages = new JsonArray();
                for (Map.Entry<String, JsonElement> page : entry.getValue().getAsJsonObject().entrySet()) {
                    JsonObject item = page.getValue().getAsJsonObject().deepCopy();
                    if (!item.has("id")) {
                        item.addProperty("id", page.getKey());
                    }
                    pages.add(item);
                }
                reply.add(name, pages);
            } else {
                reply.add(name, entry.getValue().deepCopy());
            }
        }
        return reply;
    }

    /** The business application of that key, in any account; null when there is none. */
    static JsonObject application(CmsServer server, String key) {
        JsonObject business = server.data().getAsJsonObject("business");
        JsonObject accounts = business == null ? null : business.getAsJsonObject("accounts");
        if (accounts != null) {
            for (Map.Entry<String, JsonElement> account : accounts.entrySet()) {
                JsonObject apps = account.getValue().getAsJsonObject().getAsJsonObject("applications");
                if (apps != null && apps.has(key)) {
                    return apps.getAsJsonObject(key);
                }
            }
        }
        return null;
    }

    /** Past its package_expire date; a date that does not parse counts as past. */
    static boolean isExpired(JsonObject application) {
        if (application == null || !application.has("package_expire")) {
            return false;
        }
        try {
            Date expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .parse(application.get("package_expire").getAsString());
            return expire.before(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
