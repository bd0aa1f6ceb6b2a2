/*
 * Feeds a ViewPager one page per page item. It asks PageFactory for a fragment by the item's
 * pageId and falls back to a blank Fragment when the factory returns null, so the pager never
 * receives a null page.
 */
package com.welnetix.structure.tablayout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnetix.structure.page.PageFactory;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;

/**
 * One pager page per tab page; each page's fragment comes from PageFactory.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<PageItem> pages;

    public TabPagerAdapter(FragmentManager fm, ArrayList<PageItem> pages) {
        super(fm);
        // The list is held by reference, so getCount follows later changes to it; the pager picks
        // those up only after notifyDataSetChanged.
        this.pages = pages;
    }

    /**
     * A page PageFactory does not make shows as an empty page.
     */
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        Fragment fragment = PageFactory.getInstance().createFragment(pages.get(position).pageId);
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
