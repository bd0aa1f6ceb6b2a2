/*
 * Hosts the tabbed main screen. onCreate picks a pro or plain layout, binds the views and the
 * toolbar, and adds a tab root fragment under the page id from the launching intent. Toolbar and
 * navigation events arrive through EventBus while the activity is registered, between onResume and
 * onStop. They drive handleToolbarEvent, which shows or hides the toolbar, the pro sliding menu
 * panel and the back arrow for whichever fragment fills the container. Hardware back and the
 * toolbar arrow both walk the fragment back stack and share the backToRootPending flag, which a
 * toolbar event sets and popToRoot or navigateBack clears.
 */
package com.welnetix.structure.tablayout;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.events.NavigationEvent;
import com.welnetix.features.login.LoginFragment;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.features.setting.SettingFragment;
import com.welnetix.structure.base.back.BackHandler;
import com.welnetix.structure.tablayout.modules.TabMainEventModule;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix_config.AppConfig;
import com.welnetix_config.NavigationSettings;
import com.welnetix_config.model.PageItem;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class TabMainActivity extends TabMainEventModule implements View.OnClickListener {
    /**
     * Hook Method
     */
    @Override
    public void onEvent(ToolbarEvent toolbarEvent) {
        handleToolbarEvent(toolbarEvent);
    }

    /**
     * Hook Method
     */
    public void onEventMainThread(final NavigationEvent navigationEvent) {
        // Acts only in pro mode and only when the event asks for the menu. EventBus already
        // delivers this method on the main thread, so runOnUiThread runs the panel setup at once.
        if (NavigationSettings.getInstance().isPro(this) && navigationEvent.shouldShowMenu())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    configureSlidingPanel();
                }
            });
    }

    /**
     * Hook Method
     */
    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws when an object registers twice, and onResume can run again after onPause
        // without an onStop, so the check keeps registration single.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        resumeState();
    }

    /**
     * Hook Method
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Because it unregisters in onStop, events posted while the activity is stopped are not
        // received.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hook Method
     */
    @Override
    protected boolean dispatchTopBack() {
        // The top fragment is the last of getFragments() (the pages now added). It always returns
        // false, even after the handler ran.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size > 0) {
            Fragment top = getSupportFragmentManager()
                    .getFragments()
                    .get(getSupportFragmentManager().getFragments().size() - 1);
            if (top instanceof BackHandler) {
                if (((BackHandler)top).canGoBack()) {
                    ((BackHandler)top).goBack();
                }
            }
        }
        return false;
    }

    /**
     * Hook Method
     */
    @Override
    protected boolean hasTopFragmentBackHandler() {
        // True only when the top fragment is a BackHandler that currently accepts back.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size > 0) {
            Fragment top = getSupportFragmentManager()
                    .getFragments()
                    .get(getSupportFragmentManager().getFragments().size() - 1);
            if (top instanceof BackHandler) {
                return ((BackHandler)top).canGoBack();
            }
        }
        return false;
    }

    /**
     * Handle navigation back, called by hardware back button, and popBack() programmatically
     */
    public void navigateBack() {
        // A top fragment that accepts back handles the press itself; otherwise the back stack
        // count chooses the step.
        if (hasTopFragmentBackHandler()) {
            dispatchTopBack();
        } else {
            // With two entries, one pop returns to the root tab page, so the pro panel is hidden
            // first. With three or more, one pop still leaves a stacked page, e.g. 3 entries
            // become 2.
            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                if (NavigationSettings.getInstance().isPro(this)) {
                    slidingLayout.setPanelHeight(0);
                }
                getSupportFragmentManager().popBackStack();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
                getSupportFragmentManager().popBackStack();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                // at root
                if (NavigationSettings.getInstance().isPro(this)) {
                    slidingLayout.setPanelHeight(0);
                }
                // At the root, back first returns to tab 0 if another tab is selected. It exits
                // only from tab 0, or when the root is not a TabLayoutFragment.
                hideBackNavigation();
                /** Go to the first tab */
                if (rootFragment instanceof TabLayoutFragment && ((TabLayoutFragment)rootFragment).getCurrentTabIndex() > 0) {
                    ((TabLayoutFragment)rootFragment).setCurrentTab(0);
                } else {
                    exit();
                }
            } else {
                // An empty back stack also exits.
                exit();
            }
        }
        // Cleared in every branch, so a back-to-root request from an earlier toolbar event is not
        // applied to a later press.
        backToRootPending = false;
    }

    /**
     * Hook Method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content view is set, so this runs
        // ahead of setupContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Views are injected here, so toolbarView is set before setSupportActionBar and
        // tintNavigationButton use it.
        setupContentView();
        setSupportActionBar(toolbarView);
        tintNavigationButton();
        ActivityUtils.setup(this);
        // pageId must be read before openRootFragment passes it to addFragment.
        readPageIdExtra();
        toolbarHandle = toolbarView.bind(this);
        openRootFragment();
    }

    @Override
    public void onBackPressed() {
        if (NavigationSettings.getInstance().isPro(this)) {
            // In pro mode an expanded menu panel takes the first press and collapses instead of
            // navigating. The back-to-root flag is not checked on this path, though navigateBack
            // still clears it.
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                navigateBack();
            }
        } else {
            if (backToRootPending) {
                popToRoot();
            } else {
                navigateBack();
            }
        }
        // Every press in pro mode ends with the panel height at zero, including a press that only
        // collapsed the panel.
        if (NavigationSettings.getInstance().isPro(this)) {
            slidingLayout.setPanelHeight(0);
        }
    }

    //Private method
    private void setupContentView() {
        // The pro layout carries the sliding menu panel, which starts at zero height until
        // configureSlidingPanel sizes it.
        if (NavigationSettings.getInstance().isPro(this)) {
            setContentView(R.layout.activity_tab_main_pro);
            ButterKnife.inject(this);
            collapseSlidingPanel();
        } else {
            setContentView(R.layout.activity_tab_main);
            ButterKnife.inject(this);
        }
    }

    private void tintNavigationButton() {
        try {
            // Reflection reads the toolbar's private navigation button field. If that throws, the
            // exception is logged and the title is not cleared either.
            Field f = Toolbar.class.getDeclaredField("mNavButtonView");
            if (f != null) {
                f.setAccessible(true);
                ImageButton btn = (ImageButton)f.get(toolbarView);
                int color = AppConfig.getInstance().getColor(2);
                // Multiplying by black zeroes the icon's RGB, then the configured color is added,
                // so the icon takes that solid color and keeps its alpha.
                btn.setColorFilter(new LightingColorFilter(Color.BLACK, color));
            }

            // ActionBar consistency
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    private void openRootFragment() {
        rootFragment = TabLayoutFragment.newInstance();

        addFragment(rootFragment, pageId);
    }

    private void readPageIdExtra() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, pageId stays null; getString also returns null when the key is absent.
        if (bundle != null)
            pageId = bundle.getString("page_id");
    }

    @Override
    public void handleToolbarEvent(ToolbarEvent toolbarEvent) {
        toolbarView.applyEvent(toolbarEvent, this, toolbarHandle);
        // Scan fragment stack and determine navigation button visibility
        fragments = getSupportFragmentManager().getFragments();

        // Update panel and toolbar for the current fragment
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof TabLayoutFragment) {
            TabLayoutFragment tabLayoutFragment = (TabLayoutFragment)current;
            // The page shown is looked up by the selected tab index. Only tabs whose category
            // contains setting change the panel; other tabs leave it as it was.
            PageItem page = tabLayoutFragment.getPages().get(tabLayoutFragment.getCurrentTabIndex());
            if (page.getCategory().contains("setting")) {
                if (NavigationSettings.getInstance().isPro(getApplicationContext())) {
                    configureSlidingPanel();
                } else {
                    collapseSlidingPanel();
                }
            }
            toolbarView.setVisibility(View.VISIBLE);
        } else if (current instanceof LoginFragment) {
            // Login and sign-up screens hide both the toolbar and the pro panel.
            collapseSlidingPanel();
            toolbarView.setVisibility(View.GONE);
        } else if (current instanceof SignUpFragment) {
            toolbarView.setVisibility(View.GONE);
            collapseSlidingPanel();
        } else if (current instanceof SettingFragment) {
            // A settings screen opened directly keeps the toolbar and, in pro mode, sets up the
            // panel.
            toolbarView.setVisibility(View.VISIBLE);
            if (NavigationSettings.getInstance().isPro(getApplicationContext())) {
                configureSlidingPanel();
            }
        } else {
            toolbarView.setVisibility(View.VISIBLE);
        }

        // The back arrow shows only when the event enables back and more than one page is
        // stacked. A back-to-root request only sets the flag, which popToRoot or navigateBack
        // consumes.
        if (toolbarEvent.isBackNavigationEnabled()) {
            // The flag is only raised here; a later event without back-to-root does not lower it.
            if (toolbarEvent.isBackToRoot()) {
                backToRootPending = true;
            }
            // Counts back stack entries: more than one means a page is stacked on the tabs.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                try {
                    // The listener is replaced on each qualifying event and reads
                    // backToRootPending when clicked, not when it is attached.
                    showBackNavigation();
                    toolbarView.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back pressed event
                            if (backToRootPending) {
                                if (NavigationSettings.getInstance().isPro(TabMainActivity.this)) {
                                    slidingLayout.setPanelHeight(0);
                                }
                                popToRoot();
                            } else {
                                if (NavigationSettings.getInstance().isPro(TabMainActivity.this)) {
                                    slidingLayout.setPanelHeight(0);
                                }
                                // A plain arrow tap pops one entry without consulting any
                                // BackHandler fragment, unlike the hardware back path.
                                getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }
            } else {
                hideBackNavigation();
            }
        } else {
            hideBackNavigation();
        }
    }

    public void collapseSlidingPanel() {
        if (NavigationSettings.getInstance().isPro(getApplicationContext())) {
            slidingLayout.setPanelHeight(0);
        }
    }

    public void showBackNavigation() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    public void hideBackNavigation() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    public void popToRoot() {
        // popBackStack only queues a pop, so the count stays fixed while the loop runs: with 4
        // entries it queues 3 pops and keeps the root entry. With one entry or none, only the flag
        // is cleared.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Keep root
            for (int i = 1; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        }
        backToRootPending = false;
    }
}
