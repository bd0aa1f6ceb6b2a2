// Stand-in for the platform's member service of a previewed application: member login by email and
// password or by a sign-up verify code, and sign-up, per application key (data: members.json).
package cmsserver;

import static cmsserver.BusinessRoutes.reply;
import static cmsserver.BusinessRoutes.value;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Data under server.data():
 * "members": {appKey: {email: {user_id, name, email, password, verified}}},
 * "member_verify": {code: {key, email, used}} (the code of a member's signup_verify/?code link),
 * "member_sessions": {sessionCode: {key, user_id, email}}.
 */
public class MemberRoutes {

    static void register(final CmsServer server) {
        server.route("/member/login/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                return CmsServer.Reply.json(login(server.data(), request.params));
            }
        });
        server.route("/member/signup/", new CmsServer.Route() {
            @Override
            public CmsServer.Reply handle(CmsServer.Request request) {
                return CmsServer.Reply.json(signUp(server.data(), request.params));
            }
        });
    }

    static JsonObject login(JsonObject data, Map<String, String> params) {
        String key = value(params, "key");
        JsonObject member;
        if (params.containsKey("code")) {
            JsonObject verify = object(data, "member_verify").getAsJsonObject(value(params, "code"));
            if (verify == null || !key.equals(verify.get("key").getAsString())) {
                return reply("2014", "This verify link is not valid.");
            }
            if (verify.get("used").getAsBoolean()) {
                return reply("2013", "This verify link has already been used. Please log in.");
            }
            member = member(data, key, verify.get("email").getAsString());
            verify.addProperty("used", true);
            member.addProperty("verified", true);
        } else {
            member = member(data, key, email(params));
            if (member == null || !member.get("password").getAsString().equals(value(params, "password"))) {
                return reply("2011", "The email or password is not correct.");
            }
            if (!member.get("verified").getAsBoolean()) {
                return reply("2012", "Please verify your email first: open the link we sent you.");
            }
        }
        String sessionCode = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("key", key);
        session.addProperty("user_id", member.get("user_id").getAsString());
        session.addProperty("email", member.get("email").getAsString());
        object(data, "member_sessions").add(sessionCode, session);

        JsonObject results = new JsonObject();
        results.addProperty("code", sessionCode);
        results.addProperty("user_id", member.get("user_id").getAsString());
        results.addProperty("email", member.get("email").getAsString());
        results.addProperty("name", member.get("name").getAsString());
        JsonObject reply = reply("0", "");
        reply.add("results", results);
        return reply;
    }

    static JsonObject signUp(JsonObject data, Map<String, String> params) {
        String key = value(params, "key");
        String email = email(params);
        String name = value(params, "name").trim();
        String password = value(params, "password");
        if (key.isEmpty() || email.isEmpty() || name.isEmpty() || password.isEmpty()) {
            return reply("2015", "Please fill in your name, email and password.");
        }
        JsonObject members = members(data, key);
        if (members.has(email)) {
            return reply("2016", "This email is already registered.");
        }
        int count = 0;
        for (String appKey : object(data, "members").keySet()) {
            count += object(data, "members").getAsJsonObject(appKey).size();
        }
        JsonObject member = new JsonObject();
        member.addProperty("user_id", "m" + (count + 1));
        member.addProperty("name", name);
        member.addProperty("email", email);
        member.addProperty("password", password);
        member.addProperty("verified", false);
        members.add(email, member);

        JsonObject verify = new JsonObject();
        verify.addProperty("key", key);
        verify.addProperty("email", email);
        verify.addProperty("used", false);
        object(data, "member_verify").add(UUID.randomUUID().toString().replace("-", ""), verify);
        return reply("0", "Thank you, " + name + ". Please open the link we sent to " + email
                + " to verify your account.");
    }

    private static JsonObject member(JsonObject data, String key, String email) {
        JsonObject members = object(data, "members").getAsJsonObject(key);
        return members == null ? null : members.getAsJsonObject(email);
    }

    private static JsonObject members(JsonObject data, String key) {
        JsonObject all = object(data, "members");
        if (!all.has(key)) {
            all.add(key, new JsonObject());
        }
        return all.getAsJsonObject(key);
    }

    private static JsonObject object(JsonObject data, String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    private static String email(Map<String, String> params) {
        return value(params, "email").trim().toLowerCase();
    }
}
