/*
 * Maps pages of category signup_page to a SignUpFragment for the page's id; any other category
 * yields null.
 */
package com.welnetix.structure.pageresolver;

import android.support.v4.app.Fragment;

import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix_config.model.PageItem;

import java.util.Arrays;
import java.util.HashSet;

public class SignUpPageResolver implements PageResolver {

    private HashSet<String> pageIds = new HashSet<>(
            Arrays.asList("signup_page"));

    @Override
    public Fragment createFragment(PageItem pageItem) {
        // The set holds categories, and the new fragment receives the page's pageId.
        return pageIds.contains(pageItem.getCategory())
                ? SignUpFragment.newInstance(pageItem.pageId)
                : null;
    }
}
