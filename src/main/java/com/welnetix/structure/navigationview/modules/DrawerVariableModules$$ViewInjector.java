/*
 * Binds the twelve layout views of DrawerVariableModules into its fields and clears them again.
 * inject() looks up each id in the source with findOptionalView. An id missing from the inflated
 * layout therefore gives null instead of an exception. Otherwise the view is cast to the field's
 * type and stored. reset() sets the same twelve fields back to null, so the target stops holding
 * the views.
 */
package com.welnetix.structure.navigationview.modules;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.structure.toolbar.ToolbarWidget;

public class DrawerVariableModules$$ViewInjector<T extends DrawerVariableModules> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView must directly follow the find for the
    // same id, or a field would get the previous view.
    View view;
    view = finder.findOptionalView(source, R.id.toolbar_view, null);
    // The quoted field name only appears in the error raised when a view exists but has a
    // different type.
    target.toolbarView = finder.castView(view, R.id.toolbar_view, "field 'toolbarView'");
    view = finder.findOptionalView(source, R.id.drawer_layout, null);
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findOptionalView(source, R.id.linear_main_container, null);
    target.mMainContainer = finder.castView(view, R.id.linear_main_container, "field 'mMainContainer'");
    view = finder.findOptionalView(source, R.id.background_status, null);
    // The background status field is declared as a plain View, so the found view is stored without
    // a cast.
    target.backgroundStatus = view;
    view = finder.findOptionalView(source, R.id.menu_control, null);
    target.menuControl = finder.castView(view, R.id.menu_control, "field 'menuControl'");
    view = finder.findOptionalView(source, R.id.img_menu_1, null);
    target.mTip = finder.castView(view, R.id.img_menu_1, "field 'mTip'");
    view = finder.findOptionalView(source, R.id.img_menu_2, null);
    target.mRefresh = finder.castView(view, R.id.img_menu_2, "field 'mRefresh'");
    view = finder.findOptionalView(source, R.id.img_menu_3, null);
    target.mLogout = finder.castView(view, R.id.img_menu_3, "field 'mLogout'");
    view = finder.findOptionalView(source, R.id.menu_button_control, null);
    target.menuButtonControl = finder.castView(view, R.id.menu_button_control, "field 'menuButtonControl'");
    view = finder.findOptionalView(source, R.id.arrow_drop_menu, null);
    target.arrowDropMenu = finder.castView(view, R.id.arrow_drop_menu, "field 'arrowDropMenu'");
    view = finder.findOptionalView(source, R.id.dragView, null);
    target.dragView = finder.castView(view, R.id.dragView, "field 'dragView'");
    view = finder.findOptionalView(source, R.id.sliding_layout, null);
    target.slidingLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingLayout'");
  }

  /**
   * Nulls exactly the fields that inject() fills; a field added to inject() needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.toolbarView = null;
    target.mDrawerLayout = null;
    target.mMainContainer = null;
    target.backgroundStatus = null;
    target.menuControl = null;
    target.mTip = null;
    target.mRefresh = null;
    target.mLogout = null;
    target.menuButtonControl = null;
    target.arrowDropMenu = null;
    target.dragView = null;
    target.slidingLayout = null;
  }
}
