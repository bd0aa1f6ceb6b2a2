/*
 * Runs the navigation-drawer screen. It builds the drawer's page list from the child pages of the
 * configured page, and shows a selected page by posting a PageRequest. onCreate registers on
 * EventBus, picks the pro or standard layout, then fills pages, sets up the drawer and selects
 * item 0. ToolbarEvent posts set toolbar visibility, open or close the drawer and can trigger back
 * navigation. FragmentEvent posts can attach modules, update the shopping list, refresh or go
 * back. The shared DrawerState singleton records whether a page has been selected, which decides
 * whether a back request navigates back or opens the drawer.
 */
package com.welnetix.structure.navigationview;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.welnetix.events.FragmentEvent;
import com.welnetix.features.login.LoginFragment;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.features.setting.SettingFragment;
import com.welnetix.base.BaseModule;
import com.welnetix.shoppening_list.ShoppingListFragment;
import com.welnetix.structure.base.back.BackHandler;
import com.welnetix.structure.navigationview.drawer.DrawerController;
import com.welnetix.structure.navigationview.drawer.NavigationDrawerFragment;
import com.welnetix.structure.navigationview.modules.DrawerEventModules;
import com.welnetix.structure.navigationview.state.NavigationState;
import com.welnetix.structure.page.PageRequest;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.tracking.TrackingManager;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix.utilities.DrawerState;
import com.welnetix_config.AppConfig;
import com.welnetix_config.NavigationSettings;
import com.welnetix_config.constants.DrawerPages;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import library.com.core23library.display.ScreenSize;

/**
 * Main activity of the navigation drawer layout.
 */
public class DrawerMainActivity extends DrawerEventModules implements NavigationDrawerFragment.DrawerItemListener {

    private void initLayout(){
        // Pro mode uses its own layout and calls setUpDrawerFragment_pro right after injection;
        // the standard layout skips that call.
        if (NavigationSettings.getInstance().isPro(this)){
            setContentView(R.layout.activity_drawer_main_pro);
            ButterKnife.inject(this);

            setUpDrawerFragment_pro();
        } else {
            setContentView(R.layout.activity_drawer_main);
            ButterKnife.inject(this);
        }
    }

    private void initActivity(){
        ActivityUtils.setup(this);

        // Order matters: buildNavigationItems reads pageIds, setUpDrawer needs navigationDrawer
        // and the filled pages, and selecting item 0 needs the drawer set up.
        loadPageList();

        buildNavigationItems();

        setUpDrawerFragment();

        setUpDrawer();

        // select the first item of the list
        if (pages.size() > 0) navigationDrawer.selectItem(0);
    }

    private void loadPageList() {
        try{
            // On failure pageIds is left unchanged and the error is logged.
            pageIds = AppConfig.getInstance().getPage(getPageId()).getSettings().childPageIds;
        } catch (Exception e){
            Log.e(tag, e.toString());
        }
    }

    private void buildNavigationItems() {
        ArrayList<String> tags = new ArrayList<>();
        try {
            for (String pageID: pageIds){
                PageItem pageItem = AppConfig.getInstance().getPage(pageID);
                if (pageItem.getCategory().equals("navbar_ctr")){

                    // a navbar container stands for the page it holds
                    PageItem navItem = AppConfig.getInstance().getPage(pageItem.getSettings().contentPageId);
                    pages.add(navItem);
                    // Only navbar container contents add a tracking tag, the category of the
                    // contained page; other pages add none.
                    tags.add(navItem.getCategory());

                } else {
                    pages.add(pageItem);
                }
            }
            // An exception anywhere in the loop skips this call and leaves pages holding only the
            // entries added so far.
            TrackingManager.getInstance().setTags(tags);
        } catch (Exception e){
            Log.e(tag, e.toString());
        }
    }

    //setup drawer menu view
    private void setUpDrawerFragment() {
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        if(navigationDrawer.getView() != null){
            ViewGroup.LayoutParams layoutParams = navigationDrawer.getView().getLayoutParams();
            // The drawer takes 80% of the screen width, e.g. 1080 px gives 864; this is skipped
            // while the fragment has no view.
            layoutParams.width = (int) (ScreenSize.screenWidth * 0.80);
            navigationDrawer.getView().setLayoutParams(layoutParams);
        }
    }

    // show the page of the selected drawer item
    private void selectDrawerItem(int position) {
        PageItem pageItem = pages.get(position);

        // reset the badge of pages that show one
        if (DrawerPages.BADGE_PAGE_TYPES.contains(pageItem.getCategory())){
            // Opening a badge-showing page resets the badge to "0" and redraws the list.
            navigationDrawer.getAdapter().setBadge("0");
            navigationDrawer.getAdapter().notifyDataSetChanged();
        }

        DrawerState.getInstance().setPageSelected(true);
        // The page is shown by whatever handles the posted PageRequest; the flag set just before
        // makes a later back request in handleToolbarEvent call handleBack instead of opening the
        // drawer.
        EventBus.getDefault().post(new PageRequest(pageItem.pageId, true));

        // close drawer
        getDrawerHolder().getDrawer().close();
    }

    /**
     * handles the event from all contents childs
     * @param toolbarEvent event
     */
    @Override
    public void handleToolbarEvent(ToolbarEvent toolbarEvent) {
        toolbarView.applyEvent(toolbarEvent, this, toolbarController);

        // Toolbar visibility follows the fragment in R.id.container: hidden on login and sign-up;
        // on settings, changed only in pro mode, where the drag view is shown; visible otherwise.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof LoginFragment)
        {
            toolbarView.setVisibility(View.GONE);

            // pro mode
            if (NavigationSettings.getInstance().isPro(this)) {
                setUpDrawerFragment_pro();
                dragView.setVisibility(View.GONE);
            }

        } else if (fragment instanceof SignUpFragment)
        {
            toolbarView.setVisibility(View.GONE);

            // pro mode
            if (NavigationSettings.getInstance().isPro(this)) {
                setUpDrawerFragment_pro();
                dragView.setVisibility(View.GONE);
            }

        } else if (fragment instanceof SettingFragment)
        {
            // pro mode
            if (NavigationSettings.getInstance().isPro(this)) {
                toolbarView.setVisibility(View.GONE);
                dragView.setVisibility(View.VISIBLE);
                setupLayout();
            }

        } else{
            toolbarView.setVisibility(View.VISIBLE);
        }


        // A request to show the drawer wins; otherwise DrawerState decides, and the drawer is
        // opened when it is not marked hidden.
        if(toolbarEvent.shouldShowDrawer()){
            getDrawerHolder().getDrawer().open();
        } else if(DrawerState.getInstance().isDrawerHidden()){
            getDrawerHolder().getDrawer().close();
        } else {
            getDrawerHolder().getDrawer().open();
        }

        if (toolbarEvent.isBackRequested())
        {
            // Before any page is selected, back opens the drawer instead of navigating.
            if (DrawerState.getInstance().isPageSelected()){
                handleBack();
            } else {
                if (!navigationDrawer.isDrawerOpen()){
                    navigationDrawer.openDrawer();
                }
            }
        }
    }

    /**
     * Called when an item of the drawer menu is selected.
     *
     * @param position
     */
    @Override
    public void onDrawerItemSelected(int position) {
        DrawerState.getInstance().setPageSelected(true);

        PageItem pageItem = pages.get(position);
        // A page whose type is not stacked first pops to the root, so only stacked types pile up
        // on the back stack.
        if (!DrawerPages.STACKED_PAGE_TYPES.contains(pageItem.getCategory())){
            popToRoot();
        }

        // the first item is only shown when the back stack is empty
        if (position == 0){
            // Item 0 is shown only when the back stack is empty; the count is read right after
            // popToRoot, whose pops are queued and not yet applied.
            if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                selectDrawerItem(position);
            }

        } else {
            selectDrawerItem(position);
        }
    }

    /**
     * setup drawer layout and toolbar component
     */
    public void setUpDrawer() {
        // register the handler for toolbar events
        toolbarController = toolbarView.bind(this);

        // setup the drawer fragment container
        navigationDrawer.setUp(
                mMainContainer,
                R.id.navigation_drawer,
                mDrawerLayout,
                toolbarView,
                pages);

        // we hide the back button
        navigationDrawer.getToggle().setBackButtonEnabled(false);

        navigationDrawer.setMenuIconEnabled(true);

        drawerController = new DrawerController(this);

        try{
            // setup color drawer icon
            LightingColorFilter cf = new    LightingColorFilter(Color.BLACK, AppConfig.getInstance().getColor(6));
            drawerController.setColorFilter(cf);

        } catch (Exception e){
            Log.e(tag, e.toString());
        }

        // The drawer starts closed; handleToolbarEvent later opens or closes it.
        getDrawerHolder().getDrawer().close();
    }

    /**
     *we process the back event
     */
    public void handleBack() {
        // Back order: close an open drawer, then the top fragment's own back, then popBackStack().
        // exit() runs only when the back stack count is 1 or less.
        if (navigationDrawer.isDrawerOpen()) {// if drawer opened
            navigationDrawer.closeDrawer();
        }
        else if (hasTopFragmentBackHandler()) {
            dispatchTopBack();
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // With two entries this pop leaves one, and the drawer's current and checked item are
            // reset to 0 to match.
            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                DrawerState.getInstance().setPageSelected(true);
                getSupportFragmentManager().popBackStack();

                navigationDrawer.setCurrentPosition(0);
                navigationDrawer.setCheckedItem(0);

            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            exit();
        }
    }

    public void popToRoot() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1){
            // count is read once, so popBackStack() runs count-1 times, e.g. count 4 gives 3 calls.
            for (int i = count; i > 1; i--){
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected boolean hasTopFragmentBackHandler(){
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Requires more than one back stack entry, so with only one entry the top fragment's
        // handler is never asked.
        if (count > 1){
            Fragment fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            if (fragment instanceof BackHandler){
                return ((BackHandler)fragment).canGoBack();
            }
        }

        return false;
    }

    @Override
    protected boolean dispatchTopBack(){
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1){
            Fragment fragment = getSupportFragmentManager()
                    .getFragments()
                    .get(getSupportFragmentManager().getFragments().size() - 1);
            if (fragment instanceof BackHandler){
                if (((BackHandler)fragment).canGoBack()){
                    ((BackHandler)fragment).goBack();
                }
            }
        }
        // Returns false whatever happened; handleBack does not read it.
        return false;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationState = new NavigationState(this);

        // Registered before initLayout and initActivity, so events posted during setup are already
        // delivered to this activity.
        EventBus.getDefault().register(this);

        initLayout();
        initActivity();
    }

    @Override
    public void onEvent(FragmentEvent fragmentEvent) {
        // The stored fragment and dataHolder persist across events, so an update flag acts on
        // whatever was stored last, possibly by an earlier event.
        if (fragmentEvent.getFragment() instanceof BaseModule) {
            fragment = fragmentEvent.getFragment();

        } else if (fragmentEvent.getFragment() instanceof ShoppingListFragment && fragmentEvent.getActiveFragment() != null){
            dataHolder = fragmentEvent.getActiveFragment();
        }

        // The flags below are checked independently in this order, so one event can trigger
        // several actions.
        if (fragmentEvent.isShoppingListUpdate()) {
            updateShoppingList(dataHolder);
        }

        if (fragmentEvent.isModuleUpdate()) {
            attachModule(fragment);
        }

        if (fragmentEvent.isRefresh()) {
            refresh();
        }

        if (fragmentEvent.isBackEvent()){
            // At 2 or fewer, drawer item 0 is selected instead of calling popBackStack().
            if (getSupportFragmentManager().getBackStackEntryCount() > 2){
                getSupportFragmentManager().popBackStack();

            } else {
                navigationDrawer.selectItem(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeState();
    }
}
