/*
 * Renders a ToolbarEvent on the toolbar and records its action type and back navigation flag in a
 * ToolbarController. Call bind once to get the controller, then pass that controller to applyEvent
 * for every event. The action icon's click listener calls back into that same controller.
 */
package com.welnetix.structure.toolbar;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * The app's toolbar: shows what each ToolbarEvent asks for.
 */
public class ToolbarWidget extends Toolbar {

    public ToolbarWidget(Context context) {
        super(context);
    }

    public ToolbarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the controller that keeps this toolbar's state for the activity
     */
    public ToolbarController bind(Activity activity) {
        // Each call makes a new controller, so state kept in an earlier one is not shared with it.
        return new ToolbarController(activity);
    }

    /**
     * Title, title colour, toolbar colour, action icon and back navigation of the event.
     */
    public void applyEvent(ToolbarEvent event, Activity activity, final ToolbarController controller) {
        // A null title clears the title shown by the previous event instead of leaving it in
        // place.
        setTitle(event.getTitle() != null ? event.getTitle() : "");
        if (event.getTitleColor() != null) {
            setTitleTextColor(event.getTitleColor());
        }
        if (event.getToolbarColor() != null) {
            setBackgroundColor(event.getToolbarColor());
        }

        // Cleared on every event so the previous page's action icon does not remain next to the
        // new one.
        getMenu().clear();
        controller.setActionType(event.getActionType());
        // An icon of 0 adds no menu item, but the controller still received the action type above.
        if (event.getActionIcon() != 0) {
            MenuItem item = getMenu().add(0, event.getActionType(), 0, "");
            item.setIcon(event.getActionIcon());
            // Always shown on the bar, never moved into the overflow menu; returning true below
            // marks the click as handled.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    controller.performAction();
                    return true;
                }
            });
        }

        controller.setBackNavigationEnabled(event.isBackNavigationEnabled());
    }
}
