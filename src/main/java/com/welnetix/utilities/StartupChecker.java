/*
 * A gate run before a screen starts. When AppConfig reports the application expired, it opens
 * ExpireActivity and returns false, leaving the caller to stop its own start-up; otherwise it
 * returns true and does nothing.
 */
package com.welnetix.utilities;

import android.app.Activity;
import android.content.Intent;

import com.welnetix.ExpireActivity;
import com.welnetix_config.AppConfig;

/**
 * Whether the loaded application may start: not when its configuration says it has expired;
 * then the expired screen opens instead.
 */
public class StartupChecker {

    public static boolean canStart(Activity activity) {
        if (AppConfig.getInstance().isExpired()) {
            activity.startActivity(new Intent(activity, ExpireActivity.class));
            return false;
        }
        return true;
    }
}
