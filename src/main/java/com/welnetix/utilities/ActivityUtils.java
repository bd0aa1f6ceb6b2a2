/*
 * Applies the shared window set-up to an activity.
 */
package com.welnetix.utilities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.welnetix_config.AppConfig;

/**
 * Window set-up shared by the screens: portrait, and the status bar in the application's
 * status bar colour (palette index 2) once a configuration is loaded.
 */
public class ActivityUtils {

    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Any exception from reading or applying the colour is logged and swallowed, so the
        // portrait orientation set first still holds and setup never throws.
        try {
            activity.getWindow().setStatusBarColor(AppConfig.getInstance().getColor(2));
        } catch (Exception e) {
            Log.e("ActivityUtils", e.toString());
        }
    }
}
