/*
 * Pairs a fragment with the id of the page it shows; both are set only in the constructor and read
 * through getters.
 */
package com.welnetix.events.model;

import android.support.v4.app.Fragment;

/**
 * A fragment and the id of the page it shows.
 */
public class ActiveFragment {

    private Fragment fragment;
    private String pageId;

    public ActiveFragment(Fragment fragment, String pageId) {
        this.fragment = fragment;
        this.pageId = pageId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getPageId() {
        return pageId;
    }
}
