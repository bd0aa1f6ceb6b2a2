/*
 * Connects ApplicationListFragment's annotated fields to views: inject looks up the
 * recycler_view_list and swipeRefreshLayout views in the source and casts them into the target's
 * fields, and reset clears both fields.
 */
package com.welnetix.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.welnetix.features.menu.RecyclerViewWidget;

public class ApplicationListFragment$$ViewInjector<T extends com.welnetix.list.ApplicationListFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is absent from the
        // source, so the layout must contain both views.
        target.recyclerViewList = (RecyclerViewWidget) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view_list, "field 'recyclerViewList'"), R.id.recycler_view_list, "field 'recyclerViewList'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        target.recyclerViewList = null;
        target.swipeRefreshLayout = null;
    }
}
