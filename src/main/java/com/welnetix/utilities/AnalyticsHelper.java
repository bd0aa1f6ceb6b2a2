/*
 * Logs one line per screen at info level, naming the application's package and the screen name it
 * is given; it sends nothing anywhere.
 */
package com.welnetix.utilities;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the analytics service: a plain helper that only logs the screens it is told of.
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    public static void trackScreen(Application app, String name) {
        Log.i(TAG, app.getPackageName() + " screen: " + name);
    }
}
