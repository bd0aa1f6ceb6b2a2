/*
 * Base of the tab activity chain. It declares the state shared by the layers above it: injected
 * views, the toolbar controller, navigation state and the back-to-root flag. Its event and back
 * hooks do nothing here and are overridden by subclasses.
 */
package com.welnetix.structure.tablayout.modules;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.Optional;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.events.FragmentEvent;
import com.welnetix.structure.base.BaseActivity;
import com.welnetix.structure.toolbar.ToolbarController;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.structure.toolbar.ToolbarWidget;

import java.util.ArrayList;
import java.util.List;

public class TabMainVariableModule extends BaseActivity {

    // Modular Variables
    protected final String logTag = getClass().getSimpleName();
    /**
     * Snapshot of the fragment manager's list, replaced on each toolbar event.
     */
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Raised by a toolbar event that asks for back-to-root, and cleared by popToRoot or
     * navigateBack.
     */
    protected boolean backToRootPending = false;

    @InjectView(R.id.toolbar_view)
    protected ToolbarWidget toolbarView;

    /**
     * Optional views are left null when the inflated layout lacks them, so code that touches the
     * pro menu views must run only with the pro layout.
     */
    @InjectView(R.id.background_status)
    @Optional
    protected View backgroundStatus;

    // Menu of PRO

    @InjectView(R.id.menu_control)
    @Optional
    protected LinearLayout menuControl;

    @InjectView(R.id.img_menu_1)
    @Optional
    protected ImageView mTip;
    @InjectView(R.id.img_menu_2)
    @Optional
    protected ImageView mRefresh;
    @InjectView(R.id.img_menu_3)
    @Optional
    protected ImageView mLogout;

    @InjectView(R.id.menu_button_control)
    @Optional
    protected RelativeLayout menuButtonControl;

    @InjectView(R.id.dragView)
    @Optional
    protected RelativeLayout dragView;

    @InjectView(R.id.sliding_layout)
    @Optional
    protected SlidingUpPanelLayout slidingLayout;

    @InjectView(R.id.arrow_drop_menu)
    @Optional
    protected ImageView arrowDropMenu;

    /**
     * Controller returned when the toolbar view is bound, and passed back with each toolbar event.
     */
    protected ToolbarController toolbarHandle;

    // Navigation state
    protected Fragment rootFragment;
    /**
     * Page id for the root fragment, taken from the launching intent and null when absent.
     */
    protected String pageId;

    /**
     * By default, toolbar events are ignored.
     */
    public void handleToolbarEvent(ToolbarEvent event) {
    }

    /**
     * Hook Method
     */
    @Override
    public void onEvent(FragmentEvent event) {
    }

    /**
     * Hook Method
     */
    @Override
    protected boolean dispatchTopBack() {
        return false;
    }

    /**
     * Hook Method
     */
    @Override
    protected boolean hasTopFragmentBackHandler() {
        return false;
    }

}
