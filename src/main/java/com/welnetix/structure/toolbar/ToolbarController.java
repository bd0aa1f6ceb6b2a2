/*
 * Holds the toolbar's changing state for one activity: the current action type and whether back
 * navigation is on. ToolbarWidget.applyEvent writes both on each event, and the action icon's
 * click listener reaches the activity through performAction.
 */
package com.welnetix.structure.toolbar;

import android.app.Activity;

import com.welnetix.structure.base.BaseActivity;

/**
 * The toolbar's state for its activity: whether back navigation is on (the structure owns the
 * navigation button's click: back arrow or drawer toggle) and the action the action icon performs.
 */
public class ToolbarController {

    private final Activity activity;
    /**
     * Stays 0 and backNavigationEnabled stays false until applyEvent sets them.
     */
    private int actionType;
    private boolean backNavigationEnabled;

    public ToolbarController(Activity activity) {
        this.activity = activity;
    }

    public boolean isBackNavigationEnabled() {
        return backNavigationEnabled;
    }

    public void setBackNavigationEnabled(boolean enabled) {
        backNavigationEnabled = enabled;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * The action icon was tapped: the activity performs its action.
     */
    public void performAction() {
        // Only a BaseActivity can perform the action; with any other activity a tap on the icon
        // does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).performAction();
        }
    }
}
