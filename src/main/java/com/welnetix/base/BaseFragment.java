/*
 * Base for configured pages: initPage stores a page id and fetches that page's PageItem from the
 * AppConfig singleton, which subclasses then read through getPageModel. getMainHost gives a
 * Navigator whose showPage records the current page id back in AppConfig.
 */
package com.welnetix.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welnetix_config.AppConfig;
import com.welnetix_config.model.PageItem;

/**
 * Base of the configured pages: keeps the page id and whether the page sits in a drawer, and
 * gives the page its configuration and the host's navigator.
 */
public class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected String mPageID;
    protected boolean isDrawer;
    private PageItem pageModel;

    /**
     * Takes the page id and looks the page up in the loaded configuration.
     */
    protected void initPage(String pageId) {
        mPageID = pageId;
        // The PageItem stays null until initPage runs, so getPageModel must be called after it;
        // ProductDetailFragment calls initPage in onCreate.
        pageModel = AppConfig.getInstance().getPage(pageId);
    }

    public PageItem getPageModel() {
        return pageModel;
    }

    public String getPageId() {
        return mPageID;
    }

    public Context getActivityContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    public MainHost getMainHost() {
        // Each call builds a fresh MainHost with its own Navigator; nothing is kept between calls.
        return new MainHost();
    }

    /**
     * The screen hosting the page.
     */
    public static class MainHost {

        private final Navigator navigator = new Navigator();

        public Navigator getNavigator() {
            return navigator;
        }
    }

    public static class Navigator {

        /**
         * Records the page as the one shown now; root tells whether it is shown as a root page.
         */
        public void showPage(String pageId, boolean root) {
            // Only the id reaches AppConfig; the root flag takes no part in what this does.
            AppConfig.getInstance().setCurrentId(pageId);
        }
    }
}
