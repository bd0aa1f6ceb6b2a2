/*
 * Builds string tags for tabs from page ids. toTag joins the per-tab tags, so the same pages in
 * the same order always give the same layout tag.
 */
package com.welnetix.utilities;

import com.welnetix_config.model.PageItem;

import java.util.List;

/**
 * Tags that name the pages of the tab layout and of each tab icon.
 */
public class TabTagUtils {

    /** The tag of one tab: its page's id. */
    public static String createTag(PageItem page) {
        return "tab_" + page.getId();
    }

    /** The tag of the tab layout: the tags of its tabs in order, comma separated. */
    public static String toTag(List<PageItem> pages) {
        // For example, pages with ids 5 and 9 give "tab_5,tab_9", because a comma goes before
        // every tag except the first.
        StringBuilder tag = new StringBuilder();
        for (PageItem page : pages) {
            if (tag.length() > 0) {
                tag.append(',');
            }
            tag.append(createTag(page));
        }
        return tag.toString();
    }
}
