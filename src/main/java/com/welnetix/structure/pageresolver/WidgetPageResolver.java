/*
 * Maps pages of category magic_widget_page to a WidgetsFragment for the page's id; any other
 * category yields null.
 */
package com.welnetix.structure.pageresolver;

import android.support.v4.app.Fragment;

import com.welnetix.features.home_widgets.WidgetsFragment;
import com.welnetix_config.model.PageItem;

import java.util.Arrays;
import java.util.HashSet;

public class WidgetPageResolver implements PageResolver {

    private HashSet<String> pageIds = new HashSet<>(
            Arrays.asList("magic_widget_page"));

    @Override
    public Fragment createFragment(PageItem pageItem) {
        // Lookup is by category; null means this resolver does not handle the page.
        return pageIds.contains(pageItem.getCategory())
                ? WidgetsFragment.newInstance(pageItem.pageId)
                : null;
    }
}
