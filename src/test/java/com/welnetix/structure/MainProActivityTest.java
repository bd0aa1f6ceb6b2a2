package com.welnetix.structure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cmsserver.CmsServer;
import com.google.gson.JsonObject;
import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.welnetix.LoginActivity;
import com.welnetix.configuration.ProLoadConfigActivity;
import com.welnetix.detail.DetailProFragment;
import com.welnetix.list.ApplicationListFragment;
import com.welnetix.pro.tips.TipsActivity;
import com.welnetix.session.SessionManager;
import com.welnetix_cms.CMSManager;
import com.welnetix_cms.utilities.SharePreferences;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import library.com.core23library.display.ScreenSize;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainProActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CmsServer server;
    /**
     * Stays null until start, so tearDown destroys an activity only when the test started one.
     */
    private ActivityController<MainProActivity> controller;
    private MainProActivity activity;

    /** What a business login and IntroActivity left: session, server url, screen size. */
    @Before
    public void setUp() {
        server = CmsServer.start(app.getString(R.string.prefix_url));
        server.reset();
        CMSManager.getInstance().setPrefixUrl(app, app.getString(R.string.prefix_url));
        SessionManager.getInstance().saveSession(app, "demo-session-1");
        // ScreenSize keeps these as static fields shared by all tests, so tearDown sets them back
        // to 0.
        ScreenSize.screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        ScreenSize.screenHeight = app.getResources().getDisplayMetrics().heightPixels;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.reset();
        ScreenSize.screenWidth = ScreenSize.screenHeight = 0;
    }

    /**
     * Unlike a plain idle, each round also moves the looper clock on by 10 ms, so delayed posts
     * run too. The limit is 500 rounds, about 5 seconds.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainProActivity.class).setup();
        activity = controller.get();
    }

    private View row(String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_list);
        // Scans only the rows the RecyclerView has laid out. It returns null when the list is
        // absent or no laid-out row has that title.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.title_feature_adapter))) return row;
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Fragment top() {
        // The fragment shown in the container, either the list or a detail.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View openDetail(String name) throws Exception {
        // Waits for the row, clicks it, waits until a detail fragment is on top, and returns that
        // fragment's root view.
        await(() -> row(name) != null);
        row(name).performClick();
        await(() -> top() instanceof DetailProFragment);
        return top().getView();
    }

    /** Plays the panel's animation frames (Robolectric draws none) until it rests in the state. */
    private void settle(PanelState state) throws Exception {
        await(() -> {
            // computeScroll is called by hand so that each poll moves the panel's settle animation
            // on one step.
            activity.slidingLayout.computeScroll();
            return activity.slidingLayout.getPanelState() == state;
        });
    }

    private Intent next() {
        // Each call takes one started activity off Robolectric's queue, so tests read them in the
        // order they were started.
        return shadowOf(app).getNextStartedActivity();
    }

    private JsonObject application(String key) {
        // Edits made through this path change what the server returns on its next request.
        return server.data().getAsJsonObject("business").getAsJsonObject("accounts").getAsJsonObject("demo@shop.test")
                .getAsJsonObject("applications").getAsJsonObject(key);
    }

    @Test
    public void showsTheApplicationListFromTheServer() throws Exception {
        application("KEY-OLD-CAFE").addProperty("icon", "missing.png");   // its icon fails to load
        start();
        // Both rows must end with their loading indicator hidden, including the one whose icon
        // fails.
        await(() -> row("Demo Shop") != null && row("Old Cafe") != null
                && row("Demo Shop").findViewById(R.id.loadingview).getVisibility() == View.GONE
                && row("Old Cafe").findViewById(R.id.loadingview).getVisibility() == View.GONE);
        // Each row's description shows its last update date in the form "Last Update : dd MMM
        // yyyy".
        assertEquals("Last Update : 01 May 2024", text(row("Demo Shop"), R.id.desc_feature_adapter));
        assertEquals("Last Update : 10 Mar 2020", text(row("Old Cafe"), R.id.desc_feature_adapter));
        assertEquals("YOUR APPLICATIONS", activity.toolbar.getTitle().toString());
    }

    @Test
    public void failedKeyListRequestDismissesTheWaitDialog() throws Exception {
        // nothing listens on port 1: the connection fails; "cms" is no url: the request can't be made
        for (String prefix : new String[] {"http://127.0.0.1:1/cms", "cms"}) {
            CMSManager.getInstance().setPrefixUrl(app, prefix);
            start();
            // The wait dialog shown by start must be a ProgressDialog, and each failing prefix
            // must dismiss it.
            android.app.Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof android.app.ProgressDialog);
            await(() -> !wait.isShowing());
        }
    }

    private SwipeRefreshLayout refresh() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // Reflection reads SwipeRefreshLayout's private mListener field and calls onRefresh
        // directly, standing in for a pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        start();
        await(() -> row("Demo Shop") != null);
        SwipeRefreshLayout swipe = refresh();
        // The refresh counts as done once the spinner stops and the row is shown again.
        await(() -> !swipe.isRefreshing() && row("Demo Shop") != null);

        // a list that loads itself (no "desc") loads again, and shows what the server has now
        activity.showFragment(new ApplicationListFragment(), null);
        await(() -> top() instanceof ApplicationListFragment && row("Demo Shop") != null);
        // The name changes on the server after the first load, so only a real reload can show
        // "Demo Shop Two".
        application("KEY-DEMO-SHOP").addProperty("app", "Demo Shop Two");
        refresh();
        await(() -> row("Demo Shop Two") != null);
    }

    @Test
    public void replacedSessionShowsWarningThenLogin() throws Exception {
        // The account's session on the server is made to differ from the saved "demo-session-1",
        // which is the case the warning dialog is for.
        server.data().getAsJsonObject("business").getAsJsonObject("accounts")
                .getAsJsonObject("demo@shop.test").addProperty("session", "newer-login");
        start();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("Sorry, This account can login one device."));
        // Confirming the warning must clear the local session, start LoginActivity and finish the
        // list screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.getInstance().hasSession(app));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowOpensItsDetail() throws Exception {
        start();
        View detail = openDetail("Demo Shop");
        // ids and shown are parallel arrays: the view at ids[i] must show shown[i].
        int[] ids = {R.id.title_app_detail, R.id.status_desc, R.id.version_desc, R.id.version_submit_desc, R.id.last_update_desc,
                R.id.date_create_desc, R.id.date_submit_desc, R.id.package_desc, R.id.package_expired_desc};
        String[] shown = {"Demo Shop", "enable", "1.2", "1.1", "01 May 2024", "15 Jan 2023", "20 Apr 2024", "Gold", "31 Dec 2030"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(detail, ids[i]));
        // An "enable" status is drawn in enable_green, while Old Cafe's status below is drawn in
        // red.
        assertEquals(app.getResources().getColor(R.color.enable_green), ((TextView) detail.findViewById(R.id.status_desc)).getCurrentTextColor());
        assertEquals(View.GONE, activity.imgMenu2.getVisibility());

        // Back pops the first detail off so the list is on top before the next row is clicked.
        activity.onBackPressed();
        detail = openDetail("Old Cafe");
        assertEquals(Color.RED, ((TextView) detail.findViewById(R.id.status_desc)).getCurrentTextColor());
    }

    @Test
    public void activeButtonStoresKeysAndStartsConfigLoading() throws Exception {
        start();
        View detail = openDetail("Demo Shop");
        // A stray preference is stored first, so the checks below show that activation wipes other
        // preferences but keeps the session.
        SharePreferences.getInstance(app).putString("left_over", "x");
        detail.findViewById(R.id.active_button).performClick();
        assertEquals("KEY-DEMO-SHOP", CMSManager.getInstance().getKeyAPI(app));
        assertEquals("QR-DEMO-SHOP", SharePreferences.getInstance(app).getString("cms_qr_key_api"));
        assertEquals("demo-session-1", SessionManager.getInstance().getSession(app));
        assertEquals("", SharePreferences.getInstance(app).getString("left_over"));
        Intent intent = next();
        assertEquals(ProLoadConfigActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set on the start of the configuration loading, and the
        // list screen finishes.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proMenuPanelTipsRefreshLogout() throws Exception {
        start();
        // imgMenu1 toasts "TipS" and opens TipsActivity, imgMenu2 toasts "Refresh", and imgMenu3
        // logs out to LoginActivity.
        activity.imgMenu1.performClick();
        assertEquals("TipS", ShadowToast.getTextOfLatestToast());
        assertEquals(TipsActivity.class.getName(), next().getComponent().getClassName());
        activity.imgMenu2.performClick();
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        activity.imgMenu3.performClick();
        assertFalse(SessionManager.getInstance().hasSession(app));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCollapsesPanelThenPopsDetailThenCloses() throws Exception {
        start();
        openDetail("Demo Shop");
        activity.slidingLayout.setPanelState(PanelState.EXPANDED);
        settle(PanelState.EXPANDED);
        // The first back only collapses the expanded panel and leaves the detail in place. The
        // second pops to the list, and the third finishes the activity.
        activity.onBackPressed();
        settle(PanelState.COLLAPSED);
        assertTrue(top() instanceof DetailProFragment);
        activity.onBackPressed();
        await(() -> top() instanceof ApplicationListFragment);
        assertFalse(activity.isFinishing());
        // Returning to the list must leave exactly one item decoration on it, not one more per
        // visit.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_list)).getItemDecorationCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
