/*
 * A status code plus optional payload for EventBus subscribers. The status is fixed at
 * construction, and the extras are set through chaining setters that return the same event, as in
 * new ConfigEvent(IMAGE_PROGRESS).setProgress(3).
 */
package com.welnetix_config.event;

/**
 * Posted on the EventBus by the configuration services.
 * 220 new version, 221 up to date, 222 expired, 223 update needed (with its url), 224 and 226 no
 * connection, 225 loaded, 227 image count, 228 images done so far, 229 images done, 230 image
 * failure; 224, 226 and 230 carry their error.
 */
public class ConfigEvent {

    public static final int NEW_VERSION = 220;
    public static final int UP_TO_DATE = 221;
    public static final int EXPIRED = 222;
    public static final int UPDATE_NEEDED = 223;
    public static final int NO_CONNECTION = 224;
    public static final int LOADED = 225;
    public static final int LOAD_FAILED = 226;
    public static final int IMAGE_COUNT = 227;
    public static final int IMAGE_PROGRESS = 228;
    public static final int IMAGES_DONE = 229;
    public static final int IMAGE_FAILED = 230;

    /**
     * Extras that were never set keep their defaults: getUpdateUrl and getError give null, and
     * getImageCount and getProgress give 0, on events that do not carry them.
     */
    private final int status;
    private String updateUrl;
    private int imageCount;
    /**
     * A running count of finished images, not a percentage; it rises from 1 up to the count posted
     * with 227.
     */
    private int progress;
    private Exception error;

    public ConfigEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public ConfigEvent setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public int getImageCount() {
        return imageCount;
    }

    public ConfigEvent setImageCount(int imageCount) {
        this.imageCount = imageCount;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public ConfigEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public Exception getError() {
        return error;
    }

    public ConfigEvent setError(Exception error) {
        this.error = error;
        return this;
    }
}
