// Stand-in for the platform's CMS server: business accounts (login, forgot password, application
// list by session code) and push token registration, computed from data/business.json.
package cmsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

class BusinessRoutes {

    static void register(final CmsServer server) {
        server.route("/login/business/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                String email = value(request, "email");
                String password = value(request, "password");
                if (email.isEmpty() || password.isEmpty()) {
                    return error("3", "Please enter your email and password.");
                }
                JsonObject account = account(server, email, value(request, "reseller_id"));
                if (account == null) {
                    return error("1", "This email is not registered.");
                }
                if (!password.equals(text(account, "password"))) {
                    return error("2", "Your password is incorrect.");
                }
                // A new login replaces the account's previous session.
                String code = UUID.randomUUID().toString().replace("-", "");
                account.addProperty("session", code);
                child(business(server), "sessions").addProperty(code, email);
                JsonObject results = new JsonObject();
                results.addProperty("code", code);
                results.addProperty("name", text(account, "name"));
                results.addProperty("email", email);
                return ok(results);
            }
        });

        server.route("/forgetpass/business/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                String email = value(request, "email");
                JsonObject account = account(server, email, value(request, "reseller_id"));
                if (account == null) {
                    return error("1", "This email is not registered.");
                }
                int count = account.has("password_reset_requests") ? account.get("password_reset_requests").getAsInt() : 0;
                account.addProperty("password_reset_requests", count + 1);
                JsonObject results = new JsonObject();
                results.addProperty("email", email);
                results.addProperty("message", "A new password has been sent to " + email + ".");
                return ok(results);
            }
        });

        server.route("/app/key/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                String code = value(request, "code");
                JsonElement email = child(business(server), "sessions").get(code);
                JsonObject account = email == null ? null : child(child(business(server), "accounts"), email.getAsString());
                if (account == null || code.isEmpty()) {
                    return error("2012", "Session not found. Please login.");
                }
                if (!code.equals(text(account, "session"))) {
                    return error("2013", "This account has logged in on another device.");
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : child(account, "applications").entrySet()) {
                    list.add(application(server, entry.getKey(), entry.getValue().getAsJsonObject()));
                }
                JsonObject results = new JsonObject();
                results.add("app_key_list", list);
                return ok(results);
            }
        });

        server.route("/push/register/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                String token = value(request, "token");
                if (token.isEmpty()) {
                    return error("1", "token missing");
                }
                JsonObject record = new JsonObject();
                for (Map.Entry<String, String> param : request.params.entrySet()) {
                    record.addProperty(param.getKey(), param.getValue());
                }
                record.addProperty("registered_at", System.currentTimeMillis());
                child(child(server.data(), "push"), "tokens").add(token, record);
                JsonObject results = new JsonObject();
                results.addProperty("token", token);
                return ok(results);
            }
        });
    }

    /** One app_key_list entry: the stored fields, the icon as a url and the key list. */
    private static JsonObject application(CmsServer server, String keyApi, JsonObject stored) {
        JsonObject app = new JsonObject();
        String[] fields = {"id", "app", "status", "package", "package_expire", "latest_update", "version",
                "version_submited", "date_created", "date_submited"};
        for (String field : fields) {
            app.addProperty(field, text(stored, field));
        }
        String icon = text(stored, "icon");
        app.addProperty("icon", icon.isEmpty() || icon.startsWith("http") ? icon : server.url("/images/" + icon));
        JsonObject key = new JsonObject();
        String keyName = text(stored, "key_name");
        key.addProperty("name", keyName.isEmpty() ? text(stored, "app") : keyName);
        key.addProperty("key", keyApi);
        key.addProperty("key_qr", text(stored, "key_qr"));
        JsonArray keys = new JsonArray();
        keys.add(key);
        app.add("key_list", keys);
        return app;
    }

    private static JsonObject account(CmsServer server, String email, String resellerId) {
        JsonElement account = child(business(server), "accounts").get(email);
        if (account == null || !account.isJsonObject()) {
            return null;
        }
        String reseller = text(account.getAsJsonObject(), "reseller_id");
        if (!reseller.isEmpty() && !reseller.equals(resellerId)) {
            return null;
        }
        return account.getAsJsonObject();
    }

    private static JsonObject business(CmsServer server) {
        return child(server.data(), "business");
    }

    /** The object under key, created when missing. */
    static JsonObject child(JsonObject parent, String key) {
        JsonElement element = parent.get(key);
        if (element == null || !element.isJsonObject()) {
            element = new JsonObject();
            parent.add(key, element);
        }
        return element.getAsJsonObject();
    }

    static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    static String value(CmsServer.Request request, String key) {
        return value(request.params, key);
    }

    static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    static CmsServer.Reply ok(JsonObject results) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", "0");
        reply.add("results", results);
        return CmsServer.Reply.json(reply);
    }

    static CmsServer.Reply error(String code, String message) {
        return CmsServer.Reply.json(reply(code, message));
    }

    static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_msg", message);
        return reply;
    }
}
