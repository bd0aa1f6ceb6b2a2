/*
 * Drives TabMainActivity under Robolectric, built from the intent that loading a configuration key
 * returns. The root TabLayoutFragment holds a ViewPager whose tabs carry custom views with an
 * icon, a tint and a notification count. Tests select tabs or swipe the pager, post PageRequest
 * and LoginEvent objects on the default EventBus, press Back or the toolbar arrow, and read the
 * depth, the tab state, the toolbar and the sliding panel. settle() is public and static so the
 * drawer tests can drive the same panel.
 */
package com.welnetix.structure.tablayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cmsserver.CmsServer;
import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.configuration.ConfigTestLoader;
import com.welnetix.features.login.events.LoginEvent;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.pro.tips.TipsActivity;
import com.welnetix.structure.MainProActivity;
import com.welnetix.structure.page.PageRequest;
import com.welnetix_cms.CMSManager;

import de.greenrobot.event.EventBus;
import java.time.Duration;
import library.com.core23library.display.ScreenSize;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tab structure of an application whose configuration says navigation type "1". */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

    private ActivityController<TabMainActivity> controller;
    private TabMainActivity activity;

    /** Loads the configuration through the loading screen and opens the screen it starts. */
    private void launch(String key) {
        Application app = RuntimeEnvironment.getApplication();
        CMSManager.getInstance().setSessionCode(app, "td-member");
        Intent intent = ConfigTestLoader.load(app, key);
        assertEquals(TabMainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(TabMainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
        idle();
    }

    /** Runs the panel's slide to its end, as the frames drawn meanwhile would. */
    public static void settle(SlidingUpPanelLayout panel) {
        // Fifty 20 ms steps advance the clock by one second in all; each step calls computeScroll,
        // which drives the panel's slide one frame since nothing is drawn.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll();
        }
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private int depth() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    private TabLayout tabs() {
        return (TabLayout) activity.findViewById(R.id.tabLayout);
    }

    private Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar_view);
    }

    private View tabView(int tab, int id) {
        // A tab whose icon failed to load has no custom view, so this throws NullPointerException
        // for that tab.
        return tabs().getTabAt(tab).getCustomView().findViewById(id);
    }

    private int tint(int tab) {
        // The tint is the add colour of the icon's LightingColorFilter, so the cast fails if the
        // icon gets any other filter.
        return ((LightingColorFilter) ((ImageView) tabView(tab, R.id.image_custom_tab)).getColorFilter()).getColorAdd();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private void clickBackArrow() {
        // Clicks every ImageButton child of the toolbar rather than reading private fields; the
        // navigation arrow is expected to be the one that pops.
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) toolbar().getChildAt(i).performClick();
        }
        idle();
    }

    @Test
    public void tabsShowTheirIconsAndSelectingOneShowsItsPageAndToolbar() {
        launch("tab-app-key");
        assertTrue(top() instanceof TabLayoutFragment);
        // the navbar_ctr children stand for the pages they hold
        assertEquals("tab_tab_home,tab_tab_news,tab_tab_web,tab_tab_settings", tabs().getTag());
        assertEquals("tab_tab_news", tabView(1, R.id.image_custom_tab).getTag());
        int selected = Color.parseColor("#FFC107"), unselected = Color.parseColor("#B2DFDB");
        assertEquals(selected, tint(0));
        assertEquals(unselected, tint(1));
        assertEquals("Home", toolbar().getTitle().toString());
        // The home tab adds no menu items; the news tab adds item 101 and the web tab swaps it for
        // item 103.
        assertEquals(0, toolbar().getMenu().size());

        tabs().getTabAt(1).select();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, tint(1));
        assertEquals(unselected, tint(0));
        // Selecting a tab hides its own notification count while other tabs keep theirs: tab 1 is
        // GONE here, tab 2 until it is chosen.
        assertEquals(View.GONE, tabView(1, R.id.icon_notification_count).getVisibility());
        assertEquals(View.VISIBLE, tabView(2, R.id.icon_notification_count).getVisibility());
        assertEquals("News", toolbar().getTitle().toString());
        assertNotNull("search action", toolbar().getMenu().findItem(101));

        // swiping the pager
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, tabs().getSelectedTabPosition());
        assertEquals(selected, tint(2));
        assertEquals(View.GONE, tabView(2, R.id.icon_notification_count).getVisibility());
        assertEquals("Website", toolbar().getTitle().toString());
        assertNotNull("share action", toolbar().getMenu().findItem(103));
        assertNull(toolbar().getMenu().findItem(101));
    }

    @Test
    public void backPopsThenGoesToTheFirstTabThenCloses() {
        launch("tab-app-key");
        post(new PageRequest("tab_home"));
        assertEquals(2, depth());
        back();
        assertEquals(1, depth());

        ((TabLayoutFragment) top()).setCurrentTab(2);
        idle();
        back();
        assertEquals(0, ((TabLayoutFragment) top()).getCurrentTabIndex());
        assertFalse(activity.isFinishing());

        // the toolbar's arrow pops, or pops to the root after a back-to-root request
        post(new PageRequest("tab_home"));
        clickBackArrow();
        assertEquals(1, depth());
        post(new PageRequest("tab_home"));
        // The back-to-root flag makes a single arrow click pop from depth 3 straight to the root.
        post(new PageRequest("tab_signup", true));
        assertEquals(3, depth());
        clickBackArrow();
        assertEquals(1, depth());
        assertTrue(top() instanceof TabLayoutFragment);

        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proSettingsTabConfiguresThePanelAndItsMenu() {
        launch("tab-pro-key");
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        assertEquals(0, panel.getPanelHeight());

        tabs().getTabAt(3).select();
        idle();
        assertEquals((int) (ScreenSize.screenHeight * 0.035), panel.getPanelHeight());
        // The drag view takes 55% of the screen height, for example 1056 pixels on a 1920-pixel
        // screen.
        assertEquals((int) (ScreenSize.screenHeight * 0.55), activity.findViewById(R.id.dragView).getLayoutParams().height);

        activity.findViewById(R.id.img_menu_1).performClick();
        // The first menu button starts TipsActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), next.getComponent().getClassName());

        View before = top().getView();
        activity.findViewById(R.id.img_menu_2).performClick();
        idle();
        // Refresh rebuilds the top fragment's view, so a different View object takes its place.
        assertNotSame(before, top().getView());

        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // Back collapses the panel (its height then goes to 0) instead of going to the first tab
        back();
        settle(panel);
        assertNotEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals(3, tabs().getSelectedTabPosition());
        assertEquals(0, panel.getPanelHeight());

        activity.findViewById(R.id.img_menu_3).performClick();
        assertTrue(activity.isFinishing());
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainProActivity.class.getName(), next.getComponent().getClassName());
        // Logout finishes this activity and starts MainProActivity in a new, cleared task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aTabWhoseIconFailsLeavesTheOtherTabsTheirIcons() {
        // The fixture is edited in place so tab_news loses its tab_info, and reset in finally
        // restores it even if launch fails.
        CmsServer server = CmsServer.start(RuntimeEnvironment.getApplication().getString(R.string.prefix_url));
        server.data().getAsJsonObject("configs").getAsJsonObject("tab-app-key").getAsJsonObject("pages")
                .getAsJsonObject("tab_news").remove("tab_info");
        try {
            launch("tab-app-key");
        } finally {
            server.reset();
        }
        // Only tab 1 loses its custom view; the tabs after it still get icons tagged with their
        // page ids.
        assertNull(tabs().getTabAt(1).getCustomView());
        assertEquals("tab_tab_web", tabView(2, R.id.image_custom_tab).getTag());
        assertEquals("tab_tab_settings", tabView(3, R.id.image_custom_tab).getTag());
    }

    @Test
    public void loginEventsPopOrOpenTheSignUpPageOfTheCurrentPagesLink() {
        launch("tab-app-key");
        post(new PageRequest("tab_home"));
        LoginEvent cancelled = new LoginEvent();
        cancelled.setLoginCancelled(true);
        post(cancelled);
        // A cancelled login pops the pushed page back to the root.
        assertEquals(1, depth());

        post(new PageRequest("tab_home"));
        LoginEvent signUp = new LoginEvent();
        signUp.setSignUpRequested(true);
        post(signUp);
        // tab_home links to tab_member, whose page is the sign-up page
        assertEquals(2, depth());
        assertTrue(top() instanceof SignUpFragment);
        assertEquals("tab_signup", top().getArguments().getString("page_id"));
    }
}
