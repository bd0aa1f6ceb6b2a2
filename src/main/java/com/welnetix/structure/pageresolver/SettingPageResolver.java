/*
 * Turns a page item into a fragment only when its category is one this resolver knows, which here
 * is just "setting_page". Any other category gets null, so the caller can tell this resolver did
 * not make the page.
 */
package com.welnetix.structure.pageresolver;

import android.support.v4.app.Fragment;

import com.welnetix.features.setting.SettingFragment;
import com.welnetix_config.model.PageItem;

import java.util.Arrays;
import java.util.HashSet;

public class SettingPageResolver implements PageResolver {

    /**
     * Checked with contains on the item's category, so adding another id here makes that category
     * build a SettingFragment too.
     */
    private HashSet<String> pageIds = new HashSet<>(
            Arrays.asList("setting_page"));

    /**
     * Only a pageType of "setting_page" builds a SettingFragment, the page on which the drawer
     * structure shows its pro menu panel. Every other type returns null.
     */
    @Override
    public Fragment createFragment(PageItem pageItem) {
        return pageIds.contains(pageItem.getCategory())
                ? new SettingFragment()
                : null;
    }
}
