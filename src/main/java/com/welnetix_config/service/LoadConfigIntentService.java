/*
 * Runs on the IntentService worker thread, one request at a time. It asks the server for the
 * configuration, sending the stored key and this build's version code. From the reply it decides
 * whether the configuration changed; if so, it stores the reply and writes the navigation settings
 * derived from it. Failures before a reply exists end as 224, and failures while using the reply
 * end as 226. The static download, text and post helpers are shared with
 * LoadImageConfigIntentService.
 */
package com.welnetix_config.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnetix_cms.CMSManager;
import com.welnetix_config.AppConfig;
import com.welnetix_config.NavigationSettings;
import com.welnetix_config.event.ConfigEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import de.greenrobot.event.EventBus;

/**
 * Fetches the configuration of the stored key API from the server, stores it and posts the
 * ConfigEvents of its progress: 223 update needed, 222 expired, then 220 new version and 225 loaded,
 * or 221 up to date; 224 when the server cannot be reached, 226 when its reply cannot be used.
 */
public class LoadConfigIntentService extends IntentService {

    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, LoadConfigIntentService.class));
    }

    public LoadConfigIntentService() {
        super("LoadConfigIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context ctx = getApplicationContext();
        String body;
        try {
            // Everything up to the read counts as reaching the server: a missing package, a bad
            // prefix url, a timeout or a non-2xx status all land in the 224 branch.
            int appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            String key = CMSManager.getInstance().getKeyAPI(ctx);
            // The key is URL-encoded, and a null key is sent as an empty value.
            body = read(CMSManager.getInstance().getPrefixUrl(ctx) + "/config/?key="
                    + URLEncoder.encode(key == null ? "" : key, "UTF-8") + "&app_version=" + appVersion);
        } catch (Exception ex) {
            post(new ConfigEvent(ConfigEvent.NO_CONNECTION).setError(ex));
            return;
        }
        try {
            JsonObject reply = new JsonParser().parse(body).getAsJsonObject();
            // error_code must read as "0", and a numeric 0 does so through getAsString. A missing
            // or other code throws with error_msg as the message, which ends in 226.
            if (!"0".equals(text(reply.get("error_code")))) {
                throw new IOException(text(reply.get("error_msg")));
            }
            String status = text(reply.get("status"));
            // An update-needed reply stops here without storing anything.
            if ("update_needed".equals(status)) {
                post(new ConfigEvent(ConfigEvent.UPDATE_NEEDED).setUpdateUrl(text(reply.get("update_url"))));
                return;
            }
            // Expiry is only announced; the reply is still checked and stored below.
            if ("expired".equals(status)) {
                post(new ConfigEvent(ConfigEvent.EXPIRED));
            }
            NavigationSettings settings = NavigationSettings.getInstance();
            String version = text(reply.get("version"));
            String storedVersion = text(AppConfig.readStored(ctx).get("version"));
            // Example: stored version "3", reply "3", both flags false gives mustLoad false. A
            // reply without a version always reloads.
            boolean mustLoad = settings.isReloadConfig(ctx) || settings.isFirstLoad(ctx)
                    || version == null || !version.equals(storedVersion);
            if (!mustLoad) {
                // same configuration; the stored copy takes the current expiry state
                AppConfig.store(ctx, body);
                post(new ConfigEvent(ConfigEvent.UP_TO_DATE));
                return;
            }
            // Posted before the new body is stored, so subscribers called during this post still
            // read the previous stored configuration.
            post(new ConfigEvent(ConfigEvent.NEW_VERSION));
            AppConfig.store(ctx, body);
            settings.setNavigationType(ctx, text(reply.get("navigation_type")));
            settings.setPro(ctx, reply.has("pro") && reply.get("pro").getAsBoolean());
            settings.setPagesJson(ctx, reply.has("pages") ? reply.get("pages").toString() : "[]");
            // Cleared so that LoadImageConfigIntentService downloads the images of the new
            // configuration.
            settings.setImageConfigLoaded(ctx, false);
            settings.setReloadConfig(ctx, false);
            settings.setFirstLoad(ctx, false);
            post(new ConfigEvent(ConfigEvent.LOADED));
        } catch (Exception ex) {
            post(new ConfigEvent(ConfigEvent.LOAD_FAILED).setError(ex));
        }
    }

    static void post(ConfigEvent event) {
        EventBus.getDefault().post(event);
    }

    static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fifteen-second limits for connecting and for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Only 2xx replies are read; any other status throws with the code and url in the
            // message.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static String read(String url) throws IOException {
        return new String(download(url), "UTF-8");
    }
}
