/*
 * Binds the six views a SPNListModuleVariable needs from its layout into the module's protected
 * fields, and clears them again. inject looks up each id in source through the finder and then
 * casts the view to the field's declared type. findRequiredView throws if an id is missing, so a
 * layout without any of these ids fails at injection rather than later. reset sets the same six
 * fields back to null.
 */
package com.welnetix.shoppening_list.modules;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class SPNListModuleVariable$$ViewInjector<T extends SPNListModuleVariable> implements ButterKnife.Injector<T> {
  /**
   * The quoted field names only label the error raised when a lookup or cast fails; they do not
   * choose the target field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_framelayout, "field 'listFrameLayout'");
    target.listFrameLayout = finder.castView(view, R.id.list_framelayout, "field 'listFrameLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.list_loading, "field 'mListViewProgressBar'");
    target.mListViewProgressBar = finder.castView(view, R.id.list_loading, "field 'mListViewProgressBar'");
    view = finder.findRequiredView(source, R.id.relative_no_item, "field 'mRelativeNoItem'");
    target.mRelativeNoItem = finder.castView(view, R.id.relative_no_item, "field 'mRelativeNoItem'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.background_list_fragment, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background_list_fragment, "field 'mBackground'");
  }

  /**
   * After reset, every getter on the module that returns one of these views yields null until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.listFrameLayout = null;
    target.mRecyclerView = null;
    target.mListViewProgressBar = null;
    target.mRelativeNoItem = null;
    target.mSwipeRefreshLayout = null;
    target.mBackground = null;
  }
}
