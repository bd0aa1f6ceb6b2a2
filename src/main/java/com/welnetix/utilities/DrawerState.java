/*
 * Process-wide instance, created lazily by a synchronized getInstance, so every screen reads and
 * writes the same two flags. The flags themselves are plain fields with no locking.
 */
package com.welnetix.utilities;

/**
 * State of the navigation drawer shared by the drawer screen and its toolbar handling: whether a
 * page was chosen from the drawer, and whether the drawer is hidden (closed).
 */
public class DrawerState {

    private static DrawerState instance;

    private boolean pageSelected;
    /**
     * Starts true while pageSelected starts false, so before any drawer use the drawer counts as
     * closed with no page chosen.
     */
    private boolean drawerHidden = true;

    public static synchronized DrawerState getInstance() {
        if (instance == null) {
            instance = new DrawerState();
        }
        return instance;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public boolean isDrawerHidden() {
        return drawerHidden;
    }

    public void setDrawerHidden(boolean drawerHidden) {
        this.drawerHidden = drawerHidden;
    }
}
