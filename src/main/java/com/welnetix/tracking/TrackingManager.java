/*
 * Process-wide holder of the tracking tags, created lazily by a synchronized getInstance. setTags
 * replaces the whole list and logs it at debug level.
 */
package com.welnetix.tracking;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tracking tags of the application: the categories of the pages its navigation holds.
 */
public class TrackingManager {

    private static final String TAG = "TrackingManager";
    private static TrackingManager instance;

    private List<String> tags = new ArrayList<>();

    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    public void setTags(List<String> tags) {
        // A copy, so later changes to the caller's list do not reach the stored tags.
        this.tags = new ArrayList<>(tags);
        Log.d(TAG, "tags: " + this.tags);
    }

    public List<String> getTags() {
        // Returns the stored list itself, so changes made through it alter the tags.
        return tags;
    }
}
