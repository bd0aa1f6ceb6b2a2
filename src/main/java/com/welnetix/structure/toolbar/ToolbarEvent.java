/*
 * Carries one page's toolbar request to ToolbarWidget.applyEvent, which reads every field on each
 * event. Fields left unset keep their Java defaults: title is null, every flag is false and
 * actionIcon is 0.
 */
package com.welnetix.structure.toolbar;

/**
 * What a page asks of the toolbar: title, colours, action icon and back navigation. A colour
 * that was not set leaves the toolbar's colour as it is.
 */
public class ToolbarEvent {

    private String title;
    /**
     * Boxed so that null means "not set". applyEvent changes a colour only when the value is
     * non-null, and the int setters always make it non-null.
     */
    private Integer titleColor;
    private Integer toolbarColor;
    /**
     * Used both as the id of the toolbar's action menu item and as the action type stored in
     * ToolbarController.
     */
    private int actionType;
    private int actionIcon;
    /**
     * applyEvent copies this into the controller, so an event that never sets it turns back
     * navigation off.
     */
    private boolean backNavigationEnabled;
    private boolean backToRoot;
    private boolean showDrawer;
    private boolean backRequested;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Integer getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * @return the drawable of the toolbar's action, 0 for none
     */
    public int getActionIcon() {
        return actionIcon;
    }

    public void setActionIcon(int actionIcon) {
        this.actionIcon = actionIcon;
    }

    public boolean isBackNavigationEnabled() {
        return backNavigationEnabled;
    }

    public void setBackNavigationEnabled(boolean backNavigationEnabled) {
        this.backNavigationEnabled = backNavigationEnabled;
    }

    /**
     * Back from this page returns to the root page.
     */
    public boolean isBackToRoot() {
        return backToRoot;
    }

    public void setBackToRoot(boolean backToRoot) {
        this.backToRoot = backToRoot;
    }

    public boolean shouldShowDrawer() {
        return showDrawer;
    }

    public boolean isBackRequested() {
        return backRequested;
    }
}
