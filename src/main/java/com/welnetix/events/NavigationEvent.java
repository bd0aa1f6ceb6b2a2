/*
 * EventBus event for moving between the app's own screens, carrying a title, an int menu mode, a
 * data string and a fragment, plus showMenu and panelHidden flags.
 */
package com.welnetix.events;

import android.support.v4.app.Fragment;

/**
 * Navigation of the preview app's own screens: title, pro menu mode and the data of the page to
 * show.
 */
public class NavigationEvent extends BaseEvent {

    private String title;
    private int menuMode;
    private String data;
    private Fragment fragment;
    private boolean showMenu;
    private boolean panelHidden;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMenuMode() {
        return menuMode;
    }

    public void setMenuMode(int menuMode) {
        this.menuMode = menuMode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads showMenu, which is false on a freshly built event.
     */
    public boolean shouldShowMenu() {
        return showMenu;
    }

    /**
     * Likewise false on a freshly built event.
     */
    public boolean isPanelHidden() {
        return panelHidden;
    }
}
