/*
 * Returning null means PageFactory asks the next resolver.
 */
package com.welnetix.structure.pageresolver;

import android.support.v4.app.Fragment;

import com.welnetix_config.model.PageItem;

/**
 * Makes the fragment of the page types it knows, null for any other page.
 */
public interface PageResolver {

    Fragment createFragment(PageItem pageItem);
}
