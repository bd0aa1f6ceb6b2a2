/*
 * Holds the view references and shared navigation state that the drawer activity layers build on.
 * Its twelve view fields are marked optional and filled by the view injector, so each one stays
 * null when the layout lacks that id. The other fields hold the page list, navigation state,
 * drawer and toolbar controllers and a main-thread handler, which fragments and controllers reach
 * through the getters. The base activity's drag and tab hooks are switched off here.
 */
package com.welnetix.structure.navigationview.modules;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.Optional;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.events.FragmentEvent;
import com.welnetix.events.model.ActiveFragment;
import com.welnetix.structure.base.BaseActivity;
import com.welnetix.structure.navigationview.drawer.DrawerController;
import com.welnetix.structure.navigationview.drawer.NavigationDrawerFragment;
import com.welnetix.structure.navigationview.state.NavigationState;
import com.welnetix.structure.toolbar.ToolbarController;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.structure.toolbar.ToolbarWidget;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;
import java.util.List;

public class DrawerVariableModules extends BaseActivity{
    @Optional @InjectView(R.id.toolbar_view)
    protected ToolbarWidget toolbarView;

    @Optional @InjectView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @Optional @InjectView(R.id.linear_main_container)
    protected RelativeLayout mMainContainer;

    @Optional @InjectView(R.id.background_status)
    protected View backgroundStatus;

    @Optional @InjectView(R.id.menu_control)
    protected LinearLayout menuControl;

    @Optional @InjectView(R.id.img_menu_1)
    protected ImageView mTip;

    @Optional @InjectView(R.id.img_menu_2)
    protected ImageView mRefresh;

    @Optional @InjectView(R.id.img_menu_3)
    protected ImageView mLogout;

    @Optional @InjectView(R.id.menu_button_control)
    protected RelativeLayout menuButtonControl;

    @Optional @InjectView(R.id.arrow_drop_menu)
    protected ImageView arrowDropMenu;

    @Optional @InjectView(R.id.dragView)
    protected RelativeLayout dragView;

    @Optional @InjectView(R.id.sliding_layout)
    protected SlidingUpPanelLayout slidingLayout;

    /**
     * Uses the runtime class, so in a DrawerEventModules instance the tag reads
     * "DrawerEventModules", not this class's name.
     */
    protected final String tag = getClass().getSimpleName();
    protected ArrayList<PageItem> pages = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and posted work runs on the UI thread.
     */
    protected Handler handler = new Handler();
    /**
     * Stays null until a subclass assigns it, unlike pages, which starts as an empty list.
     */
    protected List<String> pageIds ;
    protected NavigationState navigationState;
    protected Fragment fragment;
    /**
     * Starts at 0, and only setSlideOffset() changes it here.
     */
    protected float slideOffset = 0;
    protected ToolbarController toolbarController;
    protected NavigationDrawerFragment navigationDrawer;
    protected DrawerController drawerController;
    protected ActiveFragment dataHolder;

    public float getSlideOffset() {
        return slideOffset;
    }

    public NavigationState getNavigationState() {
        return navigationState;
    }

    public void setSlideOffset(float slideOffset) {
        this.slideOffset = slideOffset;
    }
    /**
     * Does nothing at this level.
     */
    public void handleToolbarState(ToolbarEvent e){

    }
    public NavigationDrawerFragment getNavigationDrawer() {
        return navigationDrawer;
    }

    /**
     * The drawer fragment also holds the drawer that getDrawer() opens and closes.
     */
    public NavigationDrawerFragment getDrawerHolder() {
        return navigationDrawer;
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected boolean isTabEnabled() {
        return false;
    }

    @Override
    public void onEvent(FragmentEvent event) {
    }

    public DrawerController getDrawerController() {
        return drawerController;
    }

    public Handler getHandler() {
        return handler;
    }
}
