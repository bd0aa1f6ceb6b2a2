/*
 * Binds the fragment's list, background image and coming-soon panel from its root view. inject
 * finds each view by id, fails if one is absent, casts it to the field's type and assigns it.
 * reset sets the three fields back to null so the fragment stops holding them.
 */
package com.welnetix.features.home_widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class WidgetsFragment$$ViewInjector<T extends WidgetsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.background_list_fragment, "field 'backgroundListFragment'");
    target.backgroundListFragment = finder.castView(view, R.id.background_list_fragment, "field 'backgroundListFragment'");
    view = finder.findRequiredView(source, R.id.coming_soon, "field 'comingSoon'");
    target.comingSoon = finder.castView(view, R.id.coming_soon, "field 'comingSoon'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.backgroundListFragment = null;
    target.comingSoon = null;
  }
}
