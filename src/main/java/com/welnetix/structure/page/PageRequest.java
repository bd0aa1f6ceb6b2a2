/*
 * An event naming the page to show, whether its back navigation returns to the root page, and an
 * optional item id. BaseActivity copies the item id into the fragment's arguments under "id".
 */
package com.welnetix.structure.page;

import com.welnetix.events.BaseEvent;

/**
 * Asks the hosting structure to show a page. A root request's page goes back to the root page;
 * the optional id names the item the page is opened for.
 */
public class PageRequest extends BaseEvent {

    private String pageId;
    private boolean root;
    private String id;

    public PageRequest(String pageId) {
        // The single-argument form is a non-root request.
        this(pageId, false);
    }

    public PageRequest(String pageId, boolean root) {
        this.pageId = pageId;
        this.root = root;
    }

    public String getPageId() {
        return pageId;
    }

    public boolean isRoot() {
        return root;
    }

    public String getId() {
        return id;
    }

    /**
     * The id is optional and may stay null; BaseActivity adds it to the page's arguments only when
     * it is set.
     */
    public void setId(String id) {
        this.id = id;
    }
}
