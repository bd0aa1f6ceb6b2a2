/*
 * Drives DrawerMainActivity under Robolectric, started from the intent the loading screen returns
 * for a configuration key. Tests pick drawer rows by opening the drawer and clicking a row built
 * from the list adapter, press Back, or post ToolbarEvent and LoginEvent objects on the default
 * EventBus. They then read the container fragment, the back stack depth, the checked row and the
 * drawer state. Every action ends with an idle() on the main looper, and tearDown unregisters the
 * activity from the bus before destroying it.
 */
package com.welnetix.structure.navigationview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.configuration.ConfigTestLoader;
import com.welnetix.features.home_widgets.WidgetsFragment;
import com.welnetix.features.login.events.LoginEvent;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.features.setting.SettingFragment;
import com.welnetix.structure.base.back.BackHandler;
import com.welnetix.structure.tablayout.TabMainActivityTest;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.tracking.TrackingManager;
import com.welnetix.utilities.DrawerState;
import com.welnetix_cms.CMSManager;

import de.greenrobot.event.EventBus;
import java.util.Arrays;
import library.com.core23library.display.ScreenSize;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The drawer structure of an application whose configuration says navigation type "2". */
@RunWith(RobolectricTestRunner.class)
public class DrawerMainActivityTest {

    private ActivityController<DrawerMainActivity> controller;
    private DrawerMainActivity activity;

    /** Loads the configuration through the loading screen and opens the screen it starts. */
    private void launch(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // A session code is saved before the configuration loads, so the screen starts with one in
        // place.
        CMSManager.getInstance().setSessionCode(app, "td-member");
        Intent intent = ConfigTestLoader.load(app, key);
        // Fails early if the key's configuration does not choose the drawer structure.
        assertEquals(DrawerMainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(DrawerMainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        // the drawer screen registers in onCreate and stays registered
        EventBus.getDefault().unregister(activity);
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

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private int depth() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    private boolean drawerOpen() {
        return activity.getNavigationDrawer().isDrawerOpen();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.drawer_list);
    }

    private TextView row(int position, int id) {
        // Builds a fresh row from the adapter with no recycled view, so the text reflects the
        // adapter's current data whatever is laid out on screen.
        return (TextView) list().getAdapter().getView(position, null, list()).findViewById(id);
    }

    private void choose(int position) {
        // The drawer is opened first, as a user's tap would need; the row position is passed as
        // both position and id.
        activity.getNavigationDrawer().openDrawer();
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        idle();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    @Test
    public void drawerListsThePagesAndShowsTheChosenOne() {
        launch("drawer-app-key");
        assertEquals(5, list().getCount());
        assertEquals("Offers", row(1, R.id.drawer_row_title).getText().toString());
        // Loading this configuration is expected to leave exactly these two tags in
        // TrackingManager, in this order.
        assertEquals(Arrays.asList("magic_widget_page", "signup_page"), TrackingManager.getInstance().getTags());
        // the first page is selected and shown
        assertEquals(0, list().getCheckedItemPosition());
        assertTrue(top() instanceof WidgetsFragment);

        choose(1);
        assertFalse(drawerOpen());
        // Choosing row 1 pushes its page and closes the drawer, giving depth 2 with drawer_offers
        // on top.
        assertEquals(2, depth());
        assertEquals("drawer_offers", top().getArguments().getString("page_id"));
        // a stacked page goes on top; the others go back to the root first (no page for the inbox)
        choose(4);
        // Row 4 is a stacked page, so it goes above drawer_offers (depth 3); row 2, the inbox,
        // clears back to the root (depth 1) and its badge reads "0".
        assertEquals(3, depth());
        assertTrue(top() instanceof SignUpFragment);
        choose(2);
        assertEquals(1, depth());
        assertEquals("0", row(2, R.id.drawer_row_badge).getText().toString());
    }

    /** A page that takes Back itself once. */
    public static class BackPage extends Fragment implements BackHandler {
        boolean wentBack;
        public boolean canGoBack() { return !wentBack; }
        public void goBack() { wentBack = true; }
    }

    @Test
    public void backClosesTheDrawerThenTheTopPageTakesItThenPopsThenCloses() {
        launch("drawer-app-key");
        choose(1);
        BackPage page = new BackPage();
        // Adding it under the drawer_offers id makes it a third back stack entry above the root
        // and the offers page.
        activity.addFragment(page, "drawer_offers");
        idle();
        activity.getNavigationDrawer().openDrawer();
        // The steps are ordered: an open drawer takes the first Back and only closes; the
        // BackHandler page takes the next without a pop; two pops reach depth 1 and recheck row 0;
        // only Back at the root finishes.
        back();
        assertFalse(drawerOpen());
        assertEquals(3, depth());
        back();
        assertTrue(page.wentBack);
        assertEquals(3, depth());
        back();
        back();
        assertEquals(1, depth());
        assertEquals(0, list().getCheckedItemPosition());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarEventsApplyAndBackRequestsGoBackOrOpenTheDrawer() throws Exception {
        launch("drawer-app-key");
        View toolbar = activity.findViewById(R.id.toolbar_view);
        ToolbarEvent event = new ToolbarEvent();
        event.setTitle("Hello");
        event.setToolbarColor(Color.RED);
        // A ToolbarEvent with a title and colour is applied straight to the toolbar: the title
        // text changes and the background becomes a ColorDrawable of that colour.
        post(event);
        assertEquals("Hello", ((android.support.v7.widget.Toolbar) toolbar).getTitle().toString());
        assertEquals(Color.RED, ((ColorDrawable) toolbar.getBackground()).getColor());

        choose(1);
        // A back request pops the chosen page to depth 1; once DrawerState says no page is
        // selected, the same request opens the drawer instead.
        post(backRequest());
        assertEquals(1, depth());
        DrawerState.getInstance().setPageSelected(false);
        post(backRequest());
        assertTrue(drawerOpen());

        choose(4);
        // Row 4 opens the sign-up page, which hides the toolbar.
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    /** Nothing in the app sends a back request: the flag is set as a sender would. */
    private static ToolbarEvent backRequest() throws Exception {
        ToolbarEvent event = new ToolbarEvent();
        // The flag is a private field with no setter, so reflection sets it on a fresh event.
        java.lang.reflect.Field field = ToolbarEvent.class.getDeclaredField("backRequested");
        field.setAccessible(true);
        field.set(event, true);
        return event;
    }

    @Test
    public void proSettingsPageShowsThePanelWithRefreshAndLogout() {
        launch("drawer-pro-key");
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        // The panel has zero height until a settings page is shown.
        assertEquals(0, panel.getPanelHeight());
        choose(3);   // "Settings"
        assertTrue(top() instanceof SettingFragment);
        // The panel peeks 3.5% of the screen height and the menu takes 30%; with a screenHeight of
        // 1920 these give (int) 67.2 = 67 and 576 pixels.
        assertEquals((int) (ScreenSize.screenHeight * 0.035), panel.getPanelHeight());
        assertEquals((int) (ScreenSize.screenHeight * 0.3), activity.findViewById(R.id.menu_control).getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dragView).getVisibility());

        ImageView arrow = (ImageView) activity.findViewById(R.id.arrow_drop_menu);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        TabMainActivityTest.settle(panel);
        // The arrow flips with the panel state: drop-down once expanded, drop-up once collapsed
        // again.
        assertEquals(R.drawable.arrow_drop_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        TabMainActivityTest.settle(panel);
        assertEquals(R.drawable.arrow_drop_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.img_menu_2).performClick();
        // Refresh only shows a toast; logout shows its toast, clears the stored API key and
        // finishes the activity.
        assertEquals(activity.getString(R.string.pro_refresh), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_menu_3).performClick();
        assertEquals(activity.getString(R.string.pro_logout), ShadowToast.getTextOfLatestToast());
        assertEquals("", CMSManager.getInstance().getKeyAPI(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginEventsPopOrReselectTheFirstItem() {
        launch("drawer-app-key");
        choose(1);
        LoginEvent signUp = new LoginEvent();
        signUp.setSignUpRequested(true);
        post(signUp);
        // the home page's target is drawer_join; its title names the sign-up page
        assertTrue(top() instanceof SignUpFragment);
        assertEquals("Join us", top().getArguments().getString("page_id"));
        // Depth stays at 2: the offers page gives way to the sign-up page rather than having it
        // stacked above.
        assertEquals(2, depth());

        LoginEvent cancelled = new LoginEvent();
        cancelled.setLoginCancelled(true);
        post(cancelled);
        // A cancelled login pops back to the root, rechecks row 0 and leaves the drawer closed.
        assertEquals(1, depth());
        assertEquals(0, list().getCheckedItemPosition());
        assertFalse(drawerOpen());
    }
}
