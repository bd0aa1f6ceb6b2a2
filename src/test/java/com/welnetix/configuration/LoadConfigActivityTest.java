/*
 * Checks LoadConfigActivity against the test CMS server. Each test stores a key through launch,
 * lets ConfigTestLoader play the recorded services, and then asserts on the screen's text and
 * progress, the dialogs it shows and the intent it starts next. A Recorder is registered on the
 * default EventBus with priority -1, so it gets each ConfigEvent after the activity and logs what
 * the screen set for that event. tearDown destroys the controllers still open, unregisters the
 * recorder and resets the server data. This cleanup is needed because EventBus.getDefault is
 * process-wide.
 */
package com.welnetix.configuration;

import static com.welnetix.configuration.ConfigTestLoader.await;
import static com.welnetix.configuration.ConfigTestLoader.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import cmsserver.CmsServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopenning.preview.R;
import com.welnetix.ExpireActivity;
import com.welnetix.features.login.activity.LoginActivity;
import com.welnetix.structure.cleanstyle.CleanMainActivity;
import com.welnetix.structure.navigationview.DrawerMainActivity;
import com.welnetix.structure.tablayout.TabMainActivity;
import com.welnetix_cms.CMSManager;
import com.welnetix_config.event.ConfigEvent;
import com.welnetix_config.service.LoadConfigIntentService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadConfigActivityTest {

    /**
     * The application Robolectric creates for the running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every screen a test opens is kept here so tearDown can destroy any still alive; finish
     * removes the last one itself.
     */
    private final List<ActivityController<? extends LoadConfigActivity>> controllers = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    private CmsServer server;

    /** Sees each event after the loading screen handled it: "status text progress". */
    public static class Recorder {
        final List<String> seen = new ArrayList<>();
        /**
         * Set by launch, and by hand when a test builds another screen; onEventMainThread reads
         * the views through it, so it must point at the current screen before events arrive.
         */
        LoadConfigActivity activity;
        /**
         * Message of the last event that carried an error; stays null if none did.
         */
        String error;

        public void onEventMainThread(ConfigEvent event) {
            // The lower registration priority means the activity has already handled this event,
            // so the entry shows the state it produced, e.g. "220", the loading_new_version text
            // and progress 0.
            seen.add(event.getStatus() + " " + activity.loadinDescriptText.getText() + " " + activity.loadingProgressBar.getProgress());
            if (event.getError() != null) {
                error = event.getError().getMessage();
            }
        }
    }

    @After
    public void tearDown() {
        controllers.forEach(controller -> controller.pause().stop().destroy());
        // A test that failed before launch never registered the recorder, so it is unregistered
        // only when registered.
        if (EventBus.getDefault().isRegistered(recorder)) {
            EventBus.getDefault().unregister(recorder);
        }
        if (server != null) {
            // Tests edit the server's data in place, so it is reset for the next test.
            server.reset();
        }
    }

    private <T extends LoadConfigActivity> T launch(Class<T> type, String key, Intent intent) {
        // choose runs first so the key, prefix URL and flags are stored before the activity is
        // built.
        server = ConfigTestLoader.choose(app, key);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        // The recorder is pointed at this activity before it is registered, so no event is logged
        // against an older screen.
        recorder.activity = controller.setup().get();
        if (!EventBus.getDefault().isRegistered(recorder)) {
            // Registered once per test even when launch runs several times; priority -1 puts it
            // after subscribers of default priority 0.
            EventBus.getDefault().register(recorder, -1);
        }
        return controller.get();
    }

    private LoadConfigActivity launch(String key) {
        return launch(LoadConfigActivity.class, key, null);
    }

    /** Plays the services until the screen finishes, then waits for the condition and stops it. */
    private void finish(java.util.function.BooleanSupplier condition) {
        // Plays services until recorder.activity finishes, then keeps idling until the condition
        // holds, e.g. until a started activity or toast is visible.
        ConfigTestLoader.finish(app, recorder.activity);
        await(condition);
        // Destroys and forgets the newest controller, the screen just finished, so tearDown does
        // not touch it again.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
    }

    private Intent finishAndGetNext() {
        // peek leaves the intent in the queue so the get below can return it.
        finish(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(int id) {
        return app.getString(id);
    }

    private JsonObject config(String key) {
        // Gson returns the member object itself, so edits made through it change the server's data
        // that later service runs read.
        return server.data().getAsJsonObject("configs").getAsJsonObject(key);
    }

    private AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires the latest dialog to be showing, not merely to exist.
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles after the click so the button's handler and what it posts to the main thread have
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the message view of a standard AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void progressFollowsTheEvents() {
        CMSManager.getInstance().setSessionCode(app, "member-1");
        launch("KEY-DEMO-SHOP");
        Intent next = finishAndGetNext();
        // The three 228 entries move the bar to 33, 66 and 100, matching i*100/3 for i = 1, 2, 3
        // in integer arithmetic; 229 keeps 100.
        assertEquals(List.of("220 " + text(R.string.loading_new_version) + " 0",
                "225 " + text(R.string.loading_success) + " 0",
                "227 " + text(R.string.begin_load_image) + " 0",
                "228 " + text(R.string.loading_image) + " 33",
                "228 " + text(R.string.loading_image) + " 66",
                "228 " + text(R.string.loading_image) + " 100",
                "229 " + text(R.string.loading_image) + " 100"), recorder.seen);
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());

        // the same version again: up to date, images already loaded, straight on
        recorder.seen.clear();
        // Built without launch, so the key and flags stored by the first run stay as they are; the
        // recorder, already registered, is repointed by hand.
        ActivityController<LoadConfigActivity> again = Robolectric.buildActivity(LoadConfigActivity.class);
        controllers.add(again);
        recorder.activity = again.setup().get();
        assertEquals(TabMainActivity.class.getName(), finishAndGetNext().getComponent().getClassName());
        assertEquals(List.of("221 " + text(R.string.loading_already_up_to_date) + " 0"), recorder.seen);
    }

    @Test
    public void nextScreenFollowsTheNavigationType() {
        CMSManager.getInstance().setSessionCode(app, "member-1");
        // Each pair is a navigation_type value and the main activity class it must lead to.
        String[][] cases = {{"1", TabMainActivity.class.getName()}, {"2", DrawerMainActivity.class.getName()},
                {"3", CleanMainActivity.class.getName()}};
        for (String[] c : cases) {
            // launch runs on every turn and adds a controller that finishAndGetNext destroys; the
            // recorder stays registered from the first turn.
            launch("KEY-DEMO-SHOP");
            // Edited after launch but before the services run, so the loading request sees this
            // navigation type.
            config("KEY-DEMO-SHOP").addProperty("navigation_type", c[0]);
            Intent next = finishAndGetNext();
            assertEquals(c[1], next.getComponent().getClassName());
            // All three cases open the same start page id; only the activity class differs.
            assertEquals("main_tabs", next.getStringExtra("page_id"));
        }
    }

    @Test
    public void withoutMemberSessionTheMemberLoginOpensWithTheHomeId() {
        // No session code is stored here, unlike the tests that set member-1.
        launch("KEY-DEMO-SHOP");
        Intent next = finishAndGetNext();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("page_id"));
    }

    @Test
    public void noConnectionShowsRetryDialog() {
        LoadConfigActivity activity = launch("KEY-DEMO-SHOP");
        // Port 1 on the loopback address makes the service's request fail to connect; set after
        // launch, so only the service run sees it.
        CMSManager.getInstance().setPrefixUrl(app, "http://127.0.0.1:1/cms");
        runServices(app);
        AlertDialog dialog = dialog();
        assertEquals(text(R.string.no_internet_connection), message(dialog));

        // The positive button starts LoadConfigIntentService again; it is peeked so runServices
        // below still consumes it.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoadConfigIntentService.class.getName(),
                shadowOf(app).peekNextStartedService().getComponent().getClassName());
        runServices(app);
        // The retry fails the same way and shows a fresh dialog, whose negative button finishes
        // the screen.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorWhileOpeningTheAppShowsRetryDialogAndKeepsTheScreen() {
        CMSManager.getInstance().setSessionCode(app, "member-1");
        LoadConfigActivity activity = launch("KEY-DEMO-SHOP");
        // A home_id naming no page lets the configuration load but makes opening the app fail.
        config("KEY-DEMO-SHOP").getAsJsonObject("pages").getAsJsonObject("start").getAsJsonObject("settings")
                .addProperty("home_id", "no-such-page");
        // Stops on either outcome, so a screen that finishes fails on the assertion below instead
        // of timing out.
        await(() -> {
            runServices(app);
            return ShadowDialog.getLatestDialog() != null || activity.isFinishing();
        });
        AlertDialog dialog = dialog();
        assertFalse(activity.isFinishing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoadConfigIntentService.class.getName(),
                shadowOf(app).peekNextStartedService().getComponent().getClassName());
    }

    @Test
    public void updateNeededOpensTheStore() {
        launch("KEY-DEMO-SHOP");
        // A min_app_version of 99 drives the update path asserted below.
        config("KEY-DEMO-SHOP").addProperty("min_app_version", 99);
        runServices(app);
        assertEquals(text(R.string.loading_need_update_play_store), recorder.activity.loadinDescriptText.getText().toString());
        AlertDialog dialog = dialog();
        assertEquals(text(R.string.need_update_to_store), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must carry exactly the store_url of the same configuration.
        assertEquals(Uri.parse(config("KEY-DEMO-SHOP").get("store_url").getAsString()), store.getData());
    }

    @Test
    public void expiredApplicationOpensOnlyTheExpiredScreen() {
        CMSManager.getInstance().setSessionCode(app, "member-1");
        launch("KEY-OLD-CAFE");
        Intent next = finishAndGetNext();
        // Only the first entry is checked: the expired status and text with progress 0.
        assertEquals("222 " + text(R.string.loading_expire) + " 0", recorder.seen.get(0));
        assertEquals(ExpireActivity.class.getName(), next.getComponent().getClassName());
        // Null proves no second screen, main or login, was started after the expired one.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void proScreenShowsATipAndTheErrorMessage() {
        ProLoadConfigActivity activity = launch(ProLoadConfigActivity.class, "KEY-DEMO-SHOP", null);
        // getCreatedFromResId gives the drawable resource the tip was loaded from, which must be
        // one of the screen's tipImages.
        int shown = shadowOf(activity.randomTips.getDrawable()).getCreatedFromResId();
        assertTrue(java.util.Arrays.stream(activity.tipImages).anyMatch(tip -> tip == shown));

        CMSManager.getInstance().setPrefixUrl(app, "http://127.0.0.1:1/cms");
        runServices(app);
        // The dialog must show the very message carried by the failed event.
        assertTrue(recorder.error != null && !recorder.error.isEmpty());
        assertEquals(recorder.error, message(dialog()));
    }

    /**
     * The link is the prefix URL, /signup_verify/? and the code, passed as the activity's intent,
     * with a key of its own.
     */
    private void openVerifyLink(String code) {
        launch(LoadConfigActivity.class, "member-app-key", new Intent(Intent.ACTION_VIEW,
                Uri.parse(app.getString(R.string.prefix_url) + "/signup_verify/?" + code)));
    }

    @Test
    public void verifyLinkLogsTheMemberIn() {
        openVerifyLink("v1");
        // Added after launch and before the services run, so the verify request finds it.
        server.data().getAsJsonObject("member_verify").add("v1", JsonParser.parseString(
                "{\"key\":\"member-app-key\",\"email\":\"anna@member.test\",\"used\":false}"));
        Intent next = finishAndGetNext();
        assertEquals(CleanMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("club_root", next.getStringExtra("page_id"));
        // A non-empty session code shows the link logged the member in.
        assertTrue(CMSManager.getInstance().getSessionCode(app).length() > 0);

        // the same link again: already used (2013), its message and the member login
        openVerifyLink("v1");
        next = finishAndGetNext();
        assertEquals("This verify link has already been used. Please log in.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("page_id"));

        // the login request fails (the server errs on a record without its "used" flag): the member login
        openVerifyLink("v2");
        server.data().getAsJsonObject("member_verify").add("v2", JsonParser.parseString(
                "{\"key\":\"member-app-key\",\"email\":\"anna@member.test\"}"));
        assertEquals(LoginActivity.class.getName(), finishAndGetNext().getComponent().getClassName());

        openVerifyLink("unknown");
        // No activity is started for an unknown link, so finish waits for its toast instead.
        finish(() -> "This verify link is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
