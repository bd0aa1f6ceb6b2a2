/*
 * Captures the drawer's current position as a Selection and can later show it again, checking that
 * row and closing the drawer, through the activity's NavigationDrawerFragment.
 */
package com.welnetix.structure.navigationview.state;

import com.welnetix.structure.navigationview.drawer.NavigationDrawerFragment;
import com.welnetix.structure.navigationview.modules.DrawerVariableModules;

/**
 * Navigation state of the drawer screen: the drawer item now selected.
 */
public class NavigationState {

    private DrawerVariableModules activity;

    public NavigationState(DrawerVariableModules activity) {
        this.activity = activity;
    }

    public Selection getSelection() {
        // The position is copied now, so selections made later do not change this Selection.
        return new Selection(activity.getNavigationDrawer().getCurrentPosition());
    }

    public class Selection {
        private final int position;

        Selection(int position) {
            this.position = position;
        }

        /** Shows the selection in the drawer: its row checked and the drawer closed. */
        public void apply() {
            NavigationDrawerFragment drawer = activity.getNavigationDrawer();
            drawer.setCheckedItem(position);
            // closeDrawer also records the drawer as hidden in DrawerState.
            drawer.closeDrawer();
        }
    }
}
