/*
 * Hosts the main screen: a toolbar, a fragment container and a sliding panel with three menu
 * images. onCreate inflates the layout, injects the views, sizes the panel, creates the selection
 * listener and starts ApplicationLoader, whose result opens an ApplicationListFragment. While
 * resumed, the activity receives NavigationEvents from EventBus; each one can open a
 * DetailProFragment, and it sets the title and menu mode. Back collapses an expanded panel, pops a
 * stacked fragment, or finishes.
 */
package com.welnetix.structure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.LoginActivity;
import com.welnetix.detail.DetailProFragment;
import com.welnetix.events.NavigationEvent;
import com.welnetix.list.ApplicationListFragment;
import com.welnetix.list.model.ApplicationItem;
import com.welnetix.pro.tips.TipsActivity;
import com.welnetix.session.SessionManager;
import com.welnetix.structure.base.BaseActivity;
import com.welnetix.structure.toolbar.ToolbarWidget;

import java.util.List;

import de.greenrobot.event.EventBus;

import library.com.core23library.display.ScreenSize;

public class MainProActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar)
    ToolbarWidget toolbar;
    @InjectView(R.id.container)
    FrameLayout container;
    @InjectView(R.id.arrow_drop_menu)
    ImageView arrowDropMenu;
    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @InjectView(R.id.background_status)
    View backgroundStatus;
    @InjectView(R.id.menu_control)
    LinearLayout menuControl;
    @InjectView(R.id.img_menu_1)
    ImageView imgMenu1;
    @InjectView(R.id.img_menu_2)
    ImageView imgMenu2;
    @InjectView(R.id.img_menu_3)
    ImageView imgMenu3;
    @InjectView(R.id.menu_button_control)
    RelativeLayout menuButtonControl;
    @InjectView(R.id.dragView)
    RelativeLayout dragView;
    /**
     * Must be created by initListener before the ApplicationLoader is built with it, because the
     * loader falls back to its null fragment listener when this is null.
     */
    private OnApplicationSelectedListener listSelectionListener;
    private ApplicationLoader applicationLoader;

    /**
     * ApplicationLoader passes its raw response body as the first argument, so className holds
     * JSON text, not a class name.
     */
    public interface OnApplicationSelectedListener {
        void onApplicationSelected(String className, List<ApplicationItem> applicationItems);
    }

    /**
     * Each call puts desc into the fragment's arguments under "desc" and adds one back-stack
     * entry, which onBackPressed counts to decide whether to pop or finish.
     */
    public void showFragment(Fragment fragment, String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        container.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(com.welnetix_cms.R.anim.slide_out_right, com.welnetix_cms.R.anim.slide_in_left);
        fragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Mode 1 and every value other than 2 behave the same, showing images 1 and 3 and hiding 2.
     * Mode 2 only hides image 2 and leaves the visibility of images 1 and 3 as it was.
     */
    public void updateMenu(int visibilityMenu) {
        //1=show tips and logout, hide refresh
        if (visibilityMenu == 1) {
            imgMenu1.setVisibility(View.VISIBLE);
            imgMenu2.setVisibility(View.GONE);
            imgMenu3.setVisibility(View.VISIBLE);
            imgMenu1.setOnClickListener(this);
            imgMenu2.setOnClickListener(this);
            imgMenu3.setOnClickListener(this);
        }
        //2=hide menu refresh
        else if (visibilityMenu == 2) {
            imgMenu1.setOnClickListener(this);
            imgMenu2.setVisibility(View.GONE);
            imgMenu3.setOnClickListener(this);
        } else {
            imgMenu1.setVisibility(View.VISIBLE);
            imgMenu2.setVisibility(View.GONE);
            imgMenu3.setVisibility(View.VISIBLE);
            imgMenu1.setOnClickListener(this);
            imgMenu2.setOnClickListener(this);
            imgMenu3.setOnClickListener(this);
        }
    }

    public void initListener() {
        listSelectionListener = new OnApplicationSelectedListener() {
            @Override
            public void onApplicationSelected(String className, List<ApplicationItem> applicationKeys) {
                // The string delivered by ApplicationLoader becomes the fragment's "desc"
                // argument; each successful load adds a new list fragment.
                showFragment(new ApplicationListFragment(), className);
            }
        };
    }

    public void setupSlidingPanel() {
        // All sizes are fractions of ScreenSize.screenHeight, truncated by the int cast; for a
        // height of 2000 the panel is 70, menuControl 600, menuButtonControl 500 and dragView
        // 1100.
        slidingLayout.setPanelHeight((int) (ScreenSize.screenHeight * 0.035));
        // The layout params are changed in place without requesting a layout; this runs from
        // onCreate, before the first layout pass, so the new heights apply.
        menuControl.getLayoutParams().height = (int) (ScreenSize.screenHeight * 0.3);
        menuButtonControl.getLayoutParams().height = (int) (ScreenSize.screenHeight * 0.25);
        dragView.getLayoutParams().height = (int) (ScreenSize.screenHeight * 0.55);

        // Raises the status background and the arrow to the top of their parents' drawing order so
        // sibling views do not cover them.
        backgroundStatus.bringToFront();
        arrowDropMenu.bringToFront();

        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelCollapsed(View panel) {
                Log.d("paneslide", " : onPanelCollapsed");
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Only exact offsets 1 and 0 swap the arrow, so the icon changes at the two ends
                // of a slide and stays the same in between.
                if (slideOffset == 1) {
                    arrowDropMenu.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down));
                } else if (slideOffset == 0.0f) {
                    arrowDropMenu.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_up));
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.d("paneslide", " : onPanelExpanded");
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.d("paneslide", " : onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.d("paneslide", " : onPanelHidden");
            }
        });

        // Wired here so the menu images respond before any updateMenu call.
        imgMenu1.setOnClickListener(this);
        imgMenu2.setOnClickListener(this);
        imgMenu3.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        Log.d("backstack", slidingLayout.getPanelState() + " <");
        // Compares the state's text with "expanded" ignoring case, so only an expanded panel is
        // collapsed; other states fall through to the back-stack check.
        if (slidingLayout.getPanelState().toString().equalsIgnoreCase("expanded")) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            getSupportFragmentManager().popBackStack();
            updateMenu(1);
            slidingLayout.setPanelHeight((int) (ScreenSize.screenHeight * 0.035));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(imgMenu1)) {
            Toast.makeText(this, "TipS", Toast.LENGTH_SHORT).show();
            // Collapses the panel before starting TipsActivity, so it is collapsed when the user
            // comes back.
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            startActivity(new Intent(MainProActivity.this, TipsActivity.class));
        } else if (view.equals(imgMenu2)) {
            Toast.makeText(this, "Refresh", Toast.LENGTH_SHORT).show();
        } else if (view.equals(imgMenu3)) {
            // Clears the session, opens login and finishes this activity so Back cannot return to
            // it.
            SessionManager.getInstance().clearSession(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pro);
        // Must run before setupSlidingPanel and the menu setup, which dereference the injected
        // views.
        ButterKnife.inject(this);
        setupSlidingPanel();
        initListener();

        // Uses the activity-listener constructor, so a successful load reaches
        // listSelectionListener, not a fragment listener.
        applicationLoader = new ApplicationLoader(listSelectionListener);
        applicationLoader.loadApplications(this);
        setSupportActionBar(toolbar);
    }

    /**
     * Invoked on the main thread by EventBus; a null data opens no fragment, but the title and
     * menu mode are still updated.
     */
    public void onEventMainThread(NavigationEvent event) {
        if (event.getData() != null) {
            showFragment(new DetailProFragment(), event.getData());
        }
        toolbar.setTitle(event.getTitle());
        updateMenu(event.getMenuMode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so NavigationEvents reach this activity
        // only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
