/*
 * Holds the previewed app's configuration as a JSON object, plus three page maps that callers
 * fill. store writes the raw reply to the shared preferences file, readStored parses it, and load
 * swaps it into memory and empties the page maps. Pages must therefore be registered again after
 * each load. getPage looks for an id directly, then through the code map, then through the key
 * map. Typed getters read straight from the JSON. Page-map methods are synchronized, and config is
 * volatile, so a reload is seen by the unsynchronized getters.
 */
package com.welnetix_config;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnetix_cms.utilities.SharePreferences;
import com.welnetix_config.model.PageItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The loaded configuration of the previewed application: colours, values, icons, start and home
 * page, and its pages by id (also reachable by code and by "group.name" key).
 * The configuration JSON is stored by LoadConfigIntentService and read into memory by load().
 */
public class AppConfig {

    private static final String CONFIG_KEY = "app_configuration_json";

    private static AppConfig instance;

    /**
     * Starts as an empty object, so before the first load the getters give null, false or "", and
     * getColor throws.
     */
    private volatile JsonObject config = new JsonObject();
    private final Map<String, PageItem> pages = new HashMap<>();
    private final Map<String, String> pageCodes = new HashMap<>();
    private final Map<String, String> pageKeys = new HashMap<>();
    private String currentId;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Stores a configuration reply; load() reads it.
     */
    public static void store(Context ctx, String json) {
        SharePreferences.getInstance(ctx).putString(CONFIG_KEY, json);
    }

    /**
     * The stored configuration, an empty object when none is stored.
     */
    public static JsonObject readStored(Context ctx) {
        // A missing key reads as "", so a reply that was never stored yields an empty object
        // rather than a parse error; a stored reply that is not an object makes getAsJsonObject
        // throw.
        String json = SharePreferences.getInstance(ctx).getString(CONFIG_KEY);
        if (json == null || json.length() == 0) {
            return new JsonObject();
        }
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Reads the stored configuration into memory; the pages of the previous one are forgotten.
     */
    public synchronized void load(Context ctx) {
        config = readStored(ctx);
        pages.clear();
        pageCodes.clear();
        pageKeys.clear();
    }

    public synchronized void registerPage(String id, PageItem item) {
        // When the JSON had no page_id, pageId falls back to the page's own id.
        if (item.pageId == null) {
            item.pageId = item.id;
        }
        pages.put(id, item);
    }

    public synchronized void registerPageCode(String code, String id) {
        // A null code is skipped; a duplicate code or key overwrites the id stored before it.
        if (code != null) {
            pageCodes.put(code, id);
        }
    }

    public synchronized void registerPageKey(String key, String id) {
        pageKeys.put(key, id);
    }

    /**
     * A page by its id, or else by its code or its "group.name" key; null when there is none.
     */
    public synchronized PageItem getPage(String id) {
        // Example: with pages {"p7": item} and codes {"shop": "p7"}, getPage("shop") misses the
        // first map and then finds "p7" through the codes. A code that points at an unregistered
        // id still gives null.
        PageItem item = pages.get(id);
        if (item == null && pageCodes.containsKey(id)) {
            item = pages.get(pageCodes.get(id));
        }
        if (item == null && pageKeys.containsKey(id)) {
            item = pages.get(pageKeys.get(id));
        }
        return item;
    }

    public String getStartPageId() {
        return text(config.get("start_page_id"));
    }

    public String getHomePageId() {
        return text(config.get("home_page_id"));
    }

    public String getVersion() {
        return text(config.get("version"));
    }

    public boolean isExpired() {
        JsonElement expired = config.get("expired");
        // A missing or JSON-null member counts as not expired.
        return expired != null && !expired.isJsonNull() && expired.getAsBoolean();
    }

    /**
     * The page last shown.
     */
    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    /**
     * The colour at index of the configuration's colours ("#RRGGBB" or "#AARRGGBB"); throws when
     * there is no such colour.
     */
    public int getColor(int index) {
        JsonElement colors = config.get("colors");
        // Covers a missing or non-array colors member and an index out of range; a malformed
        // colour string still makes Color.parseColor throw.
        if (colors == null || !colors.isJsonArray() || index < 0 || index >= colors.getAsJsonArray().size()) {
            throw new IllegalArgumentException("no colour " + index + " in the configuration");
        }
        return Color.parseColor(colors.getAsJsonArray().get(index).getAsString());
    }

    /**
     * The url of the icon of that name, null when there is none.
     */
    public String getIcon(String name) {
        return text(member("icons", name));
    }

    /**
     * The value of that key, else the url of the image of that name, else "".
     */
    public String getValue(String key) {
        // Values win over images: with values {"logo": "A"} and images {"logo": "u"},
        // getValue("logo") is "A"; only a key found in neither gives "".
        String value = text(member("values", key));
        if (value == null) {
            value = text(member("images", key));
        }
        return value == null ? "" : value;
    }

    private JsonElement member(String group, String key) {
        JsonElement object = config.get(group);
        // A null key, a missing group or a group that is not an object all give null.
        if (key == null || object == null || !object.isJsonObject()) {
            return null;
        }
        return object.getAsJsonObject().get(key);
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
