/*
 * Binds the activity's view fields from its layout and clears them again. The toolbar is required,
 * so inject throws when it is missing. The nine other views are looked up as optional and stay
 * null when the layout lacks them, and castView converts each found view to its field's type.
 * reset nulls the same ten fields that inject sets.
 */
package com.welnetix.structure.tablayout.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.structure.toolbar.ToolbarWidget;

public class TabMainVariableModule$$ViewInjector<T extends TabMainVariableModule>
        implements ButterKnife.Injector<T>
{
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.toolbarView = (ToolbarWidget)finder.castView(finder.findRequiredView(source, R.id.toolbar_view, "field 'toolbarView'"), R.id.toolbar_view, "field 'toolbarView'");
        // Kept as a plain View, so no cast is applied; a missing view leaves null.
        target.backgroundStatus = (View)finder.findOptionalView(source, R.id.background_status, null);
        target.menuControl = (LinearLayout)finder.castView(finder.findOptionalView(source, R.id.menu_control, null), R.id.menu_control, "field 'menuControl'");
        target.mTip = (ImageView)finder.castView(finder.findOptionalView(source, R.id.img_menu_1, null), R.id.img_menu_1, "field 'mTip'");
        target.mRefresh = (ImageView)finder.castView(finder.findOptionalView(source, R.id.img_menu_2, null), R.id.img_menu_2, "field 'mRefresh'");
        target.mLogout = (ImageView)finder.castView(finder.findOptionalView(source, R.id.img_menu_3, null), R.id.img_menu_3, "field 'mLogout'");
        target.menuButtonControl = (RelativeLayout)finder.castView(finder.findOptionalView(source, R.id.menu_button_control, null), R.id.menu_button_control, "field 'menuButtonControl'");
        target.dragView = (RelativeLayout)finder.castView(finder.findOptionalView(source, R.id.dragView, null), R.id.dragView, "field 'dragView'");
        target.slidingLayout = (SlidingUpPanelLayout)finder.castView(finder.findOptionalView(source, R.id.sliding_layout, null), R.id.sliding_layout, "field 'slidingLayout'");
        target.arrowDropMenu = (ImageView)finder.castView(finder.findOptionalView(source, R.id.arrow_drop_menu, null), R.id.arrow_drop_menu, "field 'arrowDropMenu'");
    }

    @Override public void reset(T target)
    {
        // Drops every view reference that inject set.
        target.toolbarView = null;
        target.backgroundStatus = null;
        target.menuControl = null;
        target.mTip = null;
        target.mRefresh = null;
        target.mLogout = null;
        target.menuButtonControl = null;
        target.dragView = null;
        target.slidingLayout = null;
        target.arrowDropMenu = null;
    }
}
