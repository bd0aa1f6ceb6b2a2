/*
 * A lazily created singleton that turns a page id into a fragment. It looks the page up in
 * AppConfig and asks its resolvers in order; the first non-null fragment wins, so earlier
 * resolvers take precedence over later ones for a type they both know.
 */
package com.welnetix.structure.page;

import android.support.v4.app.Fragment;

import com.welnetix.structure.pageresolver.PageResolver;
import com.welnetix.structure.pageresolver.SignUpPageResolver;
import com.welnetix.structure.pageresolver.WidgetPageResolver;
import com.welnetix_config.AppConfig;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the fragment of a configured page: its resolvers are asked in turn and the first one that
 * knows the page's type makes it.
 */
public class PageFactory {

    private static PageFactory instance;

    /**
     * The list is filled only in the constructor, so the resolver set is fixed for the life of the
     * process.
     */
    private final List<PageResolver> resolvers = new ArrayList<>();

    private PageFactory() {
        // the resolvers of every page type the app shows
        resolvers.add(new WidgetPageResolver());
        // Order matters: a product page is made by ProductPageResolver only when
        // WidgetPageResolver and SignUpPageResolver both return null for it.
        resolvers.add(new SignUpPageResolver());
        resolvers.add(new com.welnetix.structure.pageresolver.ProductPageResolver());
        resolvers.add(new com.welnetix.structure.pageresolver.SettingPageResolver());
    }

    public static synchronized PageFactory getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one factory.
        if (instance == null) {
            instance = new PageFactory();
        }
        return instance;
    }

    /**
     * @return the page's fragment, or null when the page is unknown or no resolver makes its type
     */
    public Fragment createFragment(String pageId) {
        // A page id missing from the configuration gives null here before any resolver is asked.
        PageItem pageItem = AppConfig.getInstance().getPage(pageId);
        if (pageItem == null) {
            return null;
        }
        // Each call builds a new fragment, so asking twice for the same page gives two separate
        // instances.
        for (PageResolver resolver : resolvers) {
            Fragment fragment = resolver.createFragment(pageItem);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }
}
