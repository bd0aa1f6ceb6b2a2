/*
 * Works from the stored configuration, not the in-memory AppConfig, so it can run right after
 * LoadConfigIntentService stores a reply. It takes every value of the icons and images objects as
 * a url. Each one is downloaded with the shared download helper and saved in the image loader's
 * disk cache under that url. The first failure stops the run without setting the loaded flag.
 */
package com.welnetix_config.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnetix_config.AppConfig;
import com.welnetix_config.NavigationSettings;
import com.welnetix_config.event.ConfigEvent;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads the icons and images of the stored configuration into the image loader's disk cache:
 * posts 227 with their count, 228 with the number done after each, 229 when all are done (and
 * marks them loaded), 230 when one fails.
 */
public class LoadImageConfigIntentService extends IntentService {

    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, LoadImageConfigIntentService.class));
    }

    public LoadImageConfigIntentService() {
        super("LoadImageConfigIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context ctx = getApplicationContext();
        // Insertion order keeps icons before images and drops duplicates: icons {a: u1, b: u2} and
        // images {c: u1} give two urls and a count of 2.
        Set<String> urls = new LinkedHashSet<>();
        try {
            JsonObject config = AppConfig.readStored(ctx);
            addUrls(config.get("icons"), urls);
            addUrls(config.get("images"), urls);
        } catch (Exception ex) {
            LoadConfigIntentService.post(new ConfigEvent(ConfigEvent.IMAGE_FAILED).setError(ex));
            return;
        }
        // With no urls the count is 0 and the loop is skipped, so the flag is set and 229 is
        // posted at once.
        LoadConfigIntentService.post(new ConfigEvent(ConfigEvent.IMAGE_COUNT).setImageCount(urls.size()));
        int done = 0;
        for (String url : urls) {
            try {
                byte[] image = LoadConfigIntentService.download(url);
                ImageLoader.getInstance().getDiskCache().save(url, new ByteArrayInputStream(image), null);
            } catch (Exception ex) {
                LoadConfigIntentService.post(new ConfigEvent(ConfigEvent.IMAGE_FAILED).setError(ex));
                return;
            }
            done++;
            LoadConfigIntentService.post(new ConfigEvent(ConfigEvent.IMAGE_PROGRESS).setProgress(done));
        }
        NavigationSettings.getInstance().setImageConfigLoaded(ctx, true);
        LoadConfigIntentService.post(new ConfigEvent(ConfigEvent.IMAGES_DONE));
    }

    private static void addUrls(JsonElement group, Set<String> urls) {
        if (group != null && group.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : group.getAsJsonObject().entrySet()) {
                // A nested object as a value makes getAsString throw, which the caller reports as
                // 230.
                urls.add(entry.getValue().getAsString());
            }
        }
    }
}
