/*
 * Drives CleanMainActivity under Robolectric, starting it exactly as the loading screen would.
 * setUp starts a local CMS server, loads the configuration for one key and asks LoadConfigActivity
 * which screen its start page opens, then builds that activity. Each test posts PageRequest events
 * on the default EventBus or presses Back, then reads the fragment in the container, the back
 * stack depth and the toolbar's state. Every action is followed by idle(), so transactions and
 * handlers queued on the main looper finish before any assertion.
 */
package com.welnetix.structure.cleanstyle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cmsserver.CmsServer;
import com.shopenning.preview.R;
import com.welnetix.configuration.ConfigTestLoader;
import com.welnetix.configuration.LoadConfigActivity;
import com.welnetix.features.home_widgets.WidgetsFragment;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.structure.page.PageRequest;
import com.welnetix.structure.toolbar.ToolbarWidget;
import com.welnetix_config.AppConfig;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The clean structure of an application whose navigation type is neither "1" nor "2". */
@RunWith(RobolectricTestRunner.class)
public class CleanMainActivityTest {

    /**
     * Kept so tearDown can take the same activity through pause, stop and destroy.
     */
    private ActivityController<CleanMainActivity> controller;
    private CleanMainActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The server answers at the prefix_url resource and must be running before the
        // configuration is loaded from it.
        CmsServer.start(app.getString(R.string.prefix_url));
        ConfigTestLoader.load(app, "clean-app-key");
        // the main screen LoadConfigActivity opens after loading the configuration
        AppConfig config = AppConfig.getInstance();
        // Asserting the resolved class proves this configuration selects the clean structure;
        // building the activity from that intent gives it the same extras the app would pass.
        Intent intent = LoadConfigActivity.resolveNextIntent(app, config.getPage(config.getStartPageId()));
        assertEquals(CleanMainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the root fragment is attached before
        // the first idle.
        controller = Robolectric.buildActivity(CleanMainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including committed fragment
        // transactions and posted event handling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void request(PageRequest request) {
        // The activity is expected to handle requests posted on the default bus; the following
        // idle lets the resulting transaction run.
        EventBus.getDefault().post(request);
        idle();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private int depth() {
        // The root CleanStyleFragment is itself a back stack entry, so the home screen has depth 1
        // and each pushed page adds one.
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    private ToolbarWidget toolbar() {
        return activity.findViewById(R.id.toolbar_view);
    }

    private Object toolbarField(String name) throws Exception {
        // Toolbar exposes neither its navigation button nor its title view, so the private support
        // library fields are read by name; a renamed field would throw NoSuchFieldException.
        Field field = Toolbar.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(toolbar());
    }

    /** The back arrow shows when the navigation button is in the toolbar with its icon. */
    private boolean backArrowShown() throws Exception {
        ImageButton button = (ImageButton) toolbarField("mNavButtonView");
        // The button object can outlive a cleared navigation icon, so it counts as shown only
        // while it is still a child of the toolbar and still has a drawable.
        return button != null && button.getParent() == toolbar() && button.getDrawable() != null;
    }

    private void clickBackArrow() throws Exception {
        ((ImageButton) toolbarField("mNavButtonView")).performClick();
        idle();
    }

    private static String pageOf(Fragment fragment) {
        // Pages carry their id in the "page_id" argument, which is how the tests tell pushed pages
        // apart.
        return fragment.getArguments().getString("page_id");
    }

    @Test
    public void homeShowsItsFirstChildPageWithTitleAndColoursAndNoBackArrow() throws Exception {
        assertTrue(top() instanceof CleanStyleFragment);
        assertEquals(1, depth());
        // the first child is a navbar_ctr: it stands for the page it holds
        Fragment child = top().getChildFragmentManager().findFragmentById(R.id.clean_layout_style);
        assertTrue(child instanceof WidgetsFragment);
        assertEquals("clean_welcome", pageOf(child));

        assertEquals(View.VISIBLE, toolbar().getVisibility());
        assertEquals("Welcome", toolbar().getTitle().toString());
        // The cast expects the toolbar's background to be a plain ColorDrawable set from the
        // page's colour.
        assertEquals(Color.parseColor("#F3E5F5"), ((ColorDrawable) toolbar().getBackground()).getColor());
        assertEquals(Color.parseColor("#311B92"), ((TextView) toolbarField("mTitleTextView")).getCurrentTextColor());
        assertFalse(backArrowShown());
    }

    @Test
    public void pageRequestPushesThePageAndTheArrowAndBackPopIt() throws Exception {
        request(new PageRequest("clean_news"));
        // Depth goes from 1 to 2: the requested page is pushed above the root rather than
        // replacing it.
        assertEquals(2, depth());
        assertTrue(top() instanceof WidgetsFragment);
        assertEquals("clean_news", pageOf(top()));
        // AppConfig's current id follows the page on top, and the title and back arrow follow it
        // too.
        assertEquals("clean_news", AppConfig.getInstance().getCurrentId());
        assertEquals("News", toolbar().getTitle().toString());
        assertTrue(backArrowShown());

        clickBackArrow();
        assertEquals(1, depth());
        assertTrue(top() instanceof CleanStyleFragment);
        assertEquals("Welcome", toolbar().getTitle().toString());
        assertFalse(backArrowShown());

        request(new PageRequest("clean_news"));
        // With a page above the root, Back pops it and does not finish the activity.
        activity.onBackPressed();
        idle();
        assertEquals(1, depth());
        assertFalse(activity.isFinishing());

        // Back at the root closes the structure
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backToRootRequestPopsToTheRoot() throws Exception {
        request(new PageRequest("clean_news"));
        // The second argument marks a back-to-root request, so one arrow click below pops both
        // pushed pages, from depth 3 straight to 1.
        request(new PageRequest("clean_offers", true));
        assertEquals(3, depth());
        assertEquals("Offers", toolbar().getTitle().toString());

        clickBackArrow();
        assertEquals(1, depth());
        assertTrue(top() instanceof CleanStyleFragment);

        request(new PageRequest("clean_news"));
        request(new PageRequest("clean_offers", true));
        // System Back after a back-to-root request also returns to the root instead of stepping
        // back to clean_news.
        activity.onBackPressed();
        idle();
        assertEquals(1, depth());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpPageHidesTheToolbarOtherPagesShowIt() throws Exception {
        request(new PageRequest("clean_signup"));
        assertTrue(top() instanceof SignUpFragment);
        // The sign-up page hides the toolbar entirely with GONE, and the root and other pages make
        // it visible again.
        assertEquals(View.GONE, toolbar().getVisibility());

        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof CleanStyleFragment);
        assertEquals(View.VISIBLE, toolbar().getVisibility());

        request(new PageRequest("clean_news"));
        assertEquals(View.VISIBLE, toolbar().getVisibility());
    }

    @Test
    public void pageNoResolverMakesIsNotOpened() throws Exception {
        // clean_gallery has no fragment resolver, so the request is ignored: depth, current id and
        // title all stay as they were.
        String current = AppConfig.getInstance().getCurrentId();
        request(new PageRequest("clean_gallery"));
        assertEquals(1, depth());
        assertTrue(top() instanceof CleanStyleFragment);
        assertEquals(current, AppConfig.getInstance().getCurrentId());
        assertEquals("Welcome", toolbar().getTitle().toString());
    }
}
