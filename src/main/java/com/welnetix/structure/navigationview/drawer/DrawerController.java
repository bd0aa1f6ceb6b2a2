/*
 * Applies a ColorFilter to the drawer arrow drawn by the activity's NavigationDrawerFragment
 * toggle. The toggle is created in that fragment's setUp, so setUp must have run before
 * setColorFilter is called.
 */
package com.welnetix.structure.navigationview.drawer;

import android.graphics.ColorFilter;

import com.welnetix.structure.navigationview.modules.DrawerVariableModules;

/**
 * Colours the drawer icon of the drawer screen's toolbar.
 */
public class DrawerController {

    private DrawerVariableModules activity;

    public DrawerController(DrawerVariableModules activity) {
        this.activity = activity;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        activity.getNavigationDrawer().getToggle().getDrawerArrowDrawable().setColorFilter(colorFilter);
    }
}
