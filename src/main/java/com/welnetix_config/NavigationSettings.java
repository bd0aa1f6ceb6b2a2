/*
 * Named getters and setters over fixed keys in the shared preferences file; each call opens a
 * fresh SharePreferences and commits its write at once. LoadConfigIntentService writes the
 * navigation type, pro flag and pages JSON when it accepts a new configuration, then clears the
 * reload and first-load flags. LoadImageConfigIntentService sets the image flag once every image
 * is cached. Unset strings read as "" and unset flags as false, and clearSharePreferences wipes
 * all of them together with the stored configuration.
 */
package com.welnetix_config;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.welnetix_cms.utilities.SharePreferences;

/**
 * Settings of the loaded configuration and of its loading, kept in SharePreferences.
 */
public class NavigationSettings {

    private static final String NAVIGATION_TYPE = "config_navigation_type";
    private static final String PAGES_JSON = "config_pages_json";
    private static final String PRO = "config_pro";
    private static final String IMAGE_CONFIG_LOADED = "config_image_loaded";
    private static final String FIRST_SETUP_DONE = "config_first_setup_done";
    private static final String DEFAULTS_ENABLED = "config_defaults_enabled";
    private static final String RELOAD_CONFIG = "config_reload";
    private static final String FIRST_LOAD = "config_first_load";
    private static final String PRODUCT_NAVIGATION = "config_product_navigation";

    /**
     * Holds no state of its own; every value lives in the preferences file.
     */
    private static NavigationSettings instance;

    public static synchronized NavigationSettings getInstance() {
        if (instance == null) {
            instance = new NavigationSettings();
        }
        return instance;
    }

    /**
     * "1" tab, "2" drawer, anything else clean.
     */
    public String getNavigationType(Context ctx) {
        // An unset type gives "", which falls under the clean case.
        return SharePreferences.getInstance(ctx).getString(NAVIGATION_TYPE);
    }

    public void setNavigationType(Context ctx, String type) {
        SharePreferences.getInstance(ctx).putString(NAVIGATION_TYPE, type);
    }

    public String getPagesJson(Context ctx) {
        // The pages array as compact JSON text, "[]" when the reply had none, and "" before any
        // load.
        return SharePreferences.getInstance(ctx).getString(PAGES_JSON);
    }

    public void setPagesJson(Context ctx, String json) {
        SharePreferences.getInstance(ctx).putString(PAGES_JSON, json);
    }

    public boolean isPro(Context ctx) {
        return SharePreferences.getInstance(ctx).getBoolean(PRO);
    }

    public void setPro(Context ctx, boolean pro) {
        SharePreferences.getInstance(ctx).putBoolean(PRO, pro);
    }

    public boolean isImageConfigLoaded(Context ctx) {
        // Reset to false by every new configuration, so its images are fetched again.
        return SharePreferences.getInstance(ctx).getBoolean(IMAGE_CONFIG_LOADED);
    }

    public void setImageConfigLoaded(Context ctx, boolean loaded) {
        SharePreferences.getInstance(ctx).putBoolean(IMAGE_CONFIG_LOADED, loaded);
    }

    public boolean isFirstSetupDone(Context ctx) {
        return SharePreferences.getInstance(ctx).getBoolean(FIRST_SETUP_DONE);
    }

    public void setFirstSetupDone(Context ctx, boolean done) {
        SharePreferences.getInstance(ctx).putBoolean(FIRST_SETUP_DONE, done);
    }

    public void setDefaultsEnabled(Context ctx, boolean enabled) {
        SharePreferences.getInstance(ctx).putBoolean(DEFAULTS_ENABLED, enabled);
    }

    public boolean isReloadConfig(Context ctx) {
        // When this flag or isFirstLoad is true, the next configuration fetch reloads even if the
        // version is unchanged; both flags are cleared after a successful load.
        return SharePreferences.getInstance(ctx).getBoolean(RELOAD_CONFIG);
    }

    public void setReloadConfig(Context ctx, boolean reload) {
        SharePreferences.getInstance(ctx).putBoolean(RELOAD_CONFIG, reload);
    }

    public boolean isFirstLoad(Context ctx) {
        return SharePreferences.getInstance(ctx).getBoolean(FIRST_LOAD);
    }

    public void setFirstLoad(Context ctx, boolean firstLoad) {
        SharePreferences.getInstance(ctx).putBoolean(FIRST_LOAD, firstLoad);
    }

    public void setProductNavigation(Context ctx, boolean enabled) {
        SharePreferences.getInstance(ctx).putBoolean(PRODUCT_NAVIGATION, enabled);
    }

    /**
     * Full screen on (true) or off (false).
     */
    public void applyWindowMode(Activity activity, boolean fullScreen) {
        // Toggles only FLAG_FULLSCREEN on the activity's window; other window flags are left as
        // they are.
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
