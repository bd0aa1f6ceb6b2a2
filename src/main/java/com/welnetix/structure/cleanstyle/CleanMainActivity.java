/*
 * Hosts a tabbed screen whose root page is a CleanStyleFragment, and drives the shared toolbar
 * from ToolbarEvent posts on EventBus. onCreate sets the layout, reads page_id from the intent,
 * binds the toolbar and adds the root fragment. Events arrive only between onStart and onStop.
 * Each event sets toolbar visibility from the fragment in R.id.container and shows or removes a
 * back arrow depending on back stack depth. The backToRootPending flag, set by an event asking for
 * back-to-root, makes the next back press or arrow tap pop to the root entry instead of going back
 * one step.
 */
package com.welnetix.structure.cleanstyle;

import de.greenrobot.event.EventBus;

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
import com.welnetix.features.login.LoginFragment;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.features.setting.SettingFragment;
import com.welnetix.structure.base.back.BackHandler;
import com.welnetix.structure.tablayout.modules.TabMainEventModule;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix_config.AppConfig;

import java.lang.reflect.Field;
import java.util.List;

public class CleanMainActivity extends TabMainEventModule {
    // we define the toolbar back navigation icon and handle the back to root if any

    private void readPageId() {
        // Extras are null when the activity is started without any; pageId then keeps its previous
        // value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageId = bundle.getString("page_id");
        }
    }

    private void setUpLayout() {
        setContentView(R.layout.activity_tab_main);
        ButterKnife.inject(this);
    }

    private void setUpFragment() {
        rootFragment = CleanStyleFragment.newInstance();
        addFragment(rootFragment, pageId);
    }

    @Override
    public void handleToolbarEvent(ToolbarEvent toolbarEvent) {
        toolbarView.applyEvent(toolbarEvent, this, toolbarHandle);

        // Refreshed on every event.
        fragments = getSupportFragmentManager().getFragments();

        // the toolbar is hidden on the login and sign-up pages
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof LoginFragment) {
            toolbarView.setVisibility(View.GONE);
        } else if (fragment instanceof SignUpFragment) {
            toolbarView.setVisibility(View.GONE);
        } else if (fragment instanceof SettingFragment) {
            toolbarView.setVisibility(View.VISIBLE);
        } else {
            toolbarView.setVisibility(View.VISIBLE);
        }

        if (toolbarEvent.isBackNavigationEnabled()) {
            // handle back from here
            if (toolbarEvent.isBackToRoot()){
                // Only ever set to true here; popToRoot and handleBack clear it after use.
                backToRootPending = true;
            }

            // With one entry only the root page is shown, so there is nothing to go back to and
            // the icon is removed.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                try {
                    toolbarView.setNavigationIcon(R.drawable.ic_action_arrow_back);

                    // tint the toolbar's private navigation button
                    final Field f = Toolbar.class.getDeclaredField("mNavButtonView");
                    // getDeclaredField throws instead of returning null when the field is absent;
                    // that exception reaches the catch below and is only logged.
                    if (f != null) {
                        f.setAccessible(true);
                        ImageButton imageButton = (ImageButton) f.get(toolbarView);

                        int color = AppConfig.getInstance().getColor(2);
                        // LightingColorFilter multiplies each channel by black, giving 0, then
                        // adds the config color, so the arrow is drawn solid in that color while
                        // keeping its alpha; e.g. color 0xFF2196F3 turns a white arrow into
                        // 0xFF2196F3.
                        imageButton.setColorFilter(
                                new LightingColorFilter(Color.BLACK, color)
                        );
                    }

                    // The listener reads backToRootPending at tap time, not when it is set, so a
                    // later back-to-root event still changes what an existing arrow does.
                    toolbarView.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (backToRootPending){
                                popToRoot();
                            } else {
                                getSupportFragmentManager().popBackStack();
                            }
                        }
                    });

                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }

            } else {
                removeNavigationIcon();
            }

        } else {
            // back navigation is hidden
            removeNavigationIcon();
        }
    }

    public void removeNavigationIcon() {
        try {
            // remove the back navigation icon
            final Field f = Toolbar.class.getDeclaredField("mNavButtonView");
            if (f != null) {
                f.setAccessible(true);
                ImageButton imageButton = (ImageButton) f.get(toolbarView);
                toolbarView.removeView(imageButton);
            }
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    public void popToRoot() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // popBackStack() is queued rather than run at once, so the count in the loop condition
            // keeps its value and the loop queues count-1 pops; with 3 entries it pops twice,
            // leaving the root.
            for (int i = 1; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        }

        // Cleared even when only one entry existed, so a request never carries over to a later
        // press.
        backToRootPending = false;
    }

    public void handleBack() {
        // handle the root and sub-fragment internally here
        if (hasTopFragmentBackHandler()) {
            dispatchTopBack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            exit();
        } else {
            exit();
        }

        backToRootPending = false;
    }

    @Override
    protected boolean hasTopFragmentBackHandler() {
        // Checks the page on top (the last added fragment). A count of 0 or a non-BackHandler
        // fragment gives false.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Fragment fragment = fragments.get(fragments.size()-1);
            if (fragment instanceof BackHandler) {
                return ((BackHandler) fragment).canGoBack();
            }
        }

        return false;
    }

    @Override
    protected boolean dispatchTopBack() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            Fragment fragment = fragments.get(fragments.size()-1);
            if (fragment instanceof BackHandler) {
                // Returns false whatever the fragment did; handleBack ignores the result.
                if (((BackHandler) fragment).canGoBack()) {
                    ((BackHandler) fragment).goBack();
                }
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // A pending back-to-root turns the hardware back press into popToRoot, bypassing fragment
        // back handlers.
        if (backToRootPending){
            popToRoot();
        } else {
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, which happens in
        // setUpLayout below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setUpLayout();
        ActivityUtils.setup(this);

        // pageId must be read before setUpFragment, which passes it to addFragment.
        readPageId();

        // Bound after setUpLayout has set the content view; the returned handle is given to
        // applyEvent with each event.
        toolbarHandle = toolbarView.bind(this);

        setUpFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means toolbar events posted while the
        // activity is stopped are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(ToolbarEvent toolbarEvent) {
        handleToolbarEvent(toolbarEvent);
    }
}
