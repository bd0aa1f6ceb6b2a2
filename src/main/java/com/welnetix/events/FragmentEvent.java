/*
 * Event posted on the EventBus that asks the structure hosting a fragment to act: it carries the
 * fragment, an optional ActiveFragment to open, and one flag per action. Fields are read through
 * getters, and unset ones stay null or false.
 */
package com.welnetix.events;

import android.support.v4.app.Fragment;

import com.welnetix.events.model.ActiveFragment;

/**
 * Asks the hosting structure to act for a fragment: open its active fragment, show a tab, perform
 * the action, pop, update the shopping list, attach a module, refresh or go back.
 */
public class FragmentEvent extends BaseEvent {

    private Fragment fragment;
    private ActiveFragment activeFragment;
    private boolean openActive;
    private boolean showTab;
    private boolean performAction;
    private boolean pop;
    private boolean shoppingListUpdate;
    private boolean moduleUpdate;
    private boolean refresh;
    /**
     * Each action is its own boolean rather than one mode value, so a single event can raise any
     * combination of them.
     */
    private boolean backEvent;

    public Fragment getFragment() {
        return fragment;
    }

    public ActiveFragment getActiveFragment() {
        return activeFragment;
    }

    public boolean isOpenActive() {
        return openActive;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public boolean isPerformAction() {
        return performAction;
    }

    public boolean isPop() {
        return pop;
    }

    public boolean isShoppingListUpdate() {
        return shoppingListUpdate;
    }

    public boolean isModuleUpdate() {
        return moduleUpdate;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isBackEvent() {
        return backEvent;
    }
}
