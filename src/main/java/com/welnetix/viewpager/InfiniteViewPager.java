/*
 * When an InfinitePagerAdapter is set, puts the pager near the middle of its range so the user can
 * page far in both directions.
 */
package com.welnetix.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager for an InfinitePagerAdapter: it starts in the middle of the endless range, on a
 * position showing the first page, so paging works both ways from there.
 */
public class InfiniteViewPager extends ViewPager {

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof InfinitePagerAdapter) {
			int realCount = ((InfinitePagerAdapter) adapter).getRealCount();
			if (realCount > 0) {
				// With Integer.MAX_VALUE pages the middle is 1073741823. For 4 real pages that
				// leaves remainder 3, so the pager starts at 1073741820, which folds to page 0.
				// The false argument skips the scroll animation.
				int middle = adapter.getCount() / 2;
				setCurrentItem(middle - middle % realCount, false);
			}
		}
	}
}
