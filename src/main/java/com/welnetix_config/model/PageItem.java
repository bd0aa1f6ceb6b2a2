/*
 * A Gson-bound record of one configured page. The public id, code, group and name feed AppConfig's
 * page maps, while category, settings and tab info are read through getters. Members absent from
 * the JSON stay null, the nested objects included.
 */
package com.welnetix_config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the configuration, parsed by Gson from the pages JSON (see AppConfig).
 */
public class PageItem {

    public String id;
    public String code;
    public String group;
    public String name;
    /**
     * The id the page is opened with; AppConfig sets it to id when the JSON has none.
     */
    @SerializedName("page_id")
    public String pageId;

    private String category;
    private Settings settings;
    @SerializedName("tab_info")
    private TabInfo tabInfo;

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public Settings getSettings() {
        return settings;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    /**
     * The page's settings object. Its SerializedName annotations map the snake_case JSON names,
     * and childPageIds stays null, not empty, when the list is absent.
     */
    public static class Settings {
        @SerializedName("home_id")
        public String homeId;
        @SerializedName("page_id")
        public String pageId;
        @SerializedName("child_page_ids")
        public List<String> childPageIds;
        @SerializedName("content_page_id")
        public String contentPageId;
        public String title;
        @SerializedName("link_id")
        public String linkId;
        @SerializedName("background_key")
        public String backgroundKey;
        @SerializedName("background_image_key")
        public String backgroundImageKey;
    }

    /**
     * Holds only the icon entry of the tab_info object.
     */
    public static class TabInfo {
        public String icon;
    }
}
