/*
 * Wraps a PagerAdapter and presents it as nearly endless: getCount reports Integer.MAX_VALUE
 * whenever the wrapped adapter has pages. Every call that takes a position is forwarded with that
 * position folded back by getRealPosition. Calls without a position pass straight through, such as
 * update bracketing, view matching and state saving, so the wrapped adapter keeps owning its pages
 * and state.
 */
package com.welnetix.viewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the pages of another adapter endlessly: position p is that adapter's page
 * p % pageCount.
 */
public class InfinitePagerAdapter extends PagerAdapter {

	private final PagerAdapter adapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/** The number of real pages. */
	public int getRealCount() {
		return adapter.getCount();
	}

	public int getRealPosition(int position) {
		// Folds an endless position onto a real page; with 3 real pages, position 7 gives 7 % 3 =
		// 1, the second page. It is meaningful only when getRealCount is above 0.
		return position % getRealCount();
	}

	@Override
	public int getCount() {
		// Zero real pages gives a count of 0, so the pager then asks for no positions at all.
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, getRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same folding as instantiateItem, so the wrapped adapter destroys the page it
		// created for that position.
		adapter.destroyItem(container, getRealPosition(position), object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		adapter.setPrimaryItem(container, getRealPosition(position), object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		adapter.restoreState(state, loader);
	}
}
