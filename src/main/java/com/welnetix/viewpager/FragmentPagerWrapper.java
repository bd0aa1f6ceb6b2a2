/*
 * Adapts a FragmentPagerAdapter that is set later through setPagerAdapter. Pages, count and item
 * ids come from that adapter, while the fragments are added through this wrapper's own
 * FragmentManager.
 */
package com.welnetix.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter on the given FragmentManager whose pages come from another
 * FragmentPagerAdapter, so that adapter can sit inside an InfinitePagerAdapter.
 */
public class FragmentPagerWrapper extends FragmentPagerAdapter {

	private FragmentPagerAdapter pagerAdapter;

	public FragmentPagerWrapper(FragmentManager fm) {
		super(fm);
	}

	public void setPagerAdapter(FragmentPagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public Fragment getItem(int position) {
		return pagerAdapter.getItem(position);
	}

	@Override
	public int getCount() {
		// With no adapter set the count is 0, so the pager asks for no pages; getItem and
		// getItemId need the adapter set first.
		return pagerAdapter == null ? 0 : pagerAdapter.getCount();
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter names its fragments from the item id, so the wrapped adapter's ids
		// decide which fragments get reused.
		return pagerAdapter.getItemId(position);
	}
}
