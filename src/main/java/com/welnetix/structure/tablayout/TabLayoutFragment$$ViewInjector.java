/*
 * Binds the tab strip and pager of TabLayoutFragment. Unlike the optional lookups for the drawer
 * views, findRequiredView throws when either id is missing. reset() nulls both fields.
 */
package com.welnetix.structure.tablayout;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class TabLayoutFragment$$ViewInjector<T extends TabLayoutFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error raised for a missing view.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.tab_viewpager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
