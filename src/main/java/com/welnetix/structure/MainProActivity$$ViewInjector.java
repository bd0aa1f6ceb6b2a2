/*
 * Binds the eleven views MainProActivity uses for its toolbar, fragment container and sliding menu
 * panel into its package-private fields, and clears them on reset. inject finds each required id
 * in source, so a missing id fails immediately. Each view is then cast to the field's type.
 * MainProActivity calls ButterKnife.inject in onCreate before setupSlidingPanel, which relies on
 * these fields being set.
 */
package com.welnetix.structure;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class MainProActivity$$ViewInjector<T extends MainProActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the activity_main_pro layout must contain all eleven ids or
   * inject throws.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.arrow_drop_menu, "field 'arrowDropMenu'");
    target.arrowDropMenu = finder.castView(view, R.id.arrow_drop_menu, "field 'arrowDropMenu'");
    view = finder.findRequiredView(source, R.id.background_status, "field 'backgroundStatus'");
    // No cast is needed here because backgroundStatus is declared as a plain View.
    target.backgroundStatus = view;
    view = finder.findRequiredView(source, R.id.menu_control, "field 'menuControl'");
    target.menuControl = finder.castView(view, R.id.menu_control, "field 'menuControl'");
    view = finder.findRequiredView(source, R.id.img_menu_1, "field 'imgMenu1'");
    target.imgMenu1 = finder.castView(view, R.id.img_menu_1, "field 'imgMenu1'");
    view = finder.findRequiredView(source, R.id.img_menu_2, "field 'imgMenu2'");
    target.imgMenu2 = finder.castView(view, R.id.img_menu_2, "field 'imgMenu2'");
    view = finder.findRequiredView(source, R.id.img_menu_3, "field 'imgMenu3'");
    target.imgMenu3 = finder.castView(view, R.id.img_menu_3, "field 'imgMenu3'");
    view = finder.findRequiredView(source, R.id.menu_button_control, "field 'menuButtonControl'");
    target.menuButtonControl = finder.castView(view, R.id.menu_button_control, "field 'menuButtonControl'");
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.dragView = finder.castView(view, R.id.dragView, "field 'dragView'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingLayout'");
    target.slidingLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingLayout'");
  }

  /**
   * Nulls every bound field; any method on the activity that touches these views after reset would
   * dereference null.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.container = null;
    target.arrowDropMenu = null;
    target.backgroundStatus = null;
    target.menuControl = null;
    target.imgMenu1 = null;
    target.imgMenu2 = null;
    target.imgMenu3 = null;
    target.menuButtonControl = null;
    target.dragView = null;
    target.slidingLayout = null;
  }
}
