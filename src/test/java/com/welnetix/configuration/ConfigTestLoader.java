/*
 * Drives the configuration load in Robolectric tests. choose stores the prefix URL, the API key
 * and the reload and first-load flags, and load builds LoadConfigActivity on top of that. finish
 * then alternates runServices and main-looper idling until the activity finishes. Robolectric only
 * records started services, so runServices takes each recorded intent, builds that IntentService
 * and calls its protected onHandleIntent by reflection on a worker thread. All calls share the
 * application's shadow queues of started services and activities, which is where load reads the
 * next screen from.
 */
package com.welnetix.configuration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import cmsserver.CmsServer;
import com.shopenning.preview.R;
import com.welnetix_cms.CMSManager;
import com.welnetix_config.NavigationSettings;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test host for the configuration loading: runs the services Robolectric only records. */
public class ConfigTestLoader {

    /** Stores the key as the detail screen does before it opens the loading screen. */
    public static CmsServer choose(Application app, String key) {
        // The same prefix URL resource feeds the server and CMSManager, so the app's requests
        // reach this server.
        CmsServer server = CmsServer.start(app.getString(R.string.prefix_url));
        CMSManager.getInstance().setPrefixUrl(app, app.getString(R.string.prefix_url));
        CMSManager.getInstance().setKeyAPI(app, key);
        NavigationSettings.getInstance().setReloadConfig(app, true);
        NavigationSettings.getInstance().setFirstLoad(app, true);
        return server;
    }

    /** Loads the key's application through LoadConfigActivity (AppConfig loaded, pages registered);
     *  returns the intent it starts: main screen, or member login without a member session. */
    public static Intent load(Application app, String key) {
        choose(app, key);
        ActivityController<LoadConfigActivity> controller = Robolectric.buildActivity(LoadConfigActivity.class);
        try {
            // setup runs the activity up to resume; finish then plays the services until the
            // activity finishes.
            finish(app, controller.setup().get());
        } finally {
            // Runs even when finish times out with an AssertionError, so the activity never
            // outlives this call.
            controller.pause().stop().destroy();
        }
        // getNextStartedActivity removes the intent from the shadow queue, so a later call sees
        // the following one or null.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the started services until the activity finishes. */
    public static void finish(Application app, LoadConfigActivity activity) {
        await(() -> {
            runServices(app);
            return activity.isFinishing();
        });
    }

    /** Runs each started service's onHandleIntent on its own thread, as the system would, then idles. */
    @SuppressWarnings("unchecked")
    public static void runServices(Application app) {
        Intent intent;
        // Each get consumes an intent, so services started while one runs, such as a retry, are
        // handled by later turns; the loop ends once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            final Intent started = intent;
            final IntentService service;
            final Method handle;
            try {
                Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(started.getComponent().getClassName());
                service = Robolectric.buildService(type, started).create().get();
                // onHandleIntent is protected on IntentService, hence the lookup on the base class
                // and setAccessible; invoke still dispatches to the subclass override.
                handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The handler runs off the main thread as the service's worker would, so anything it
            // posts to the main looper is delivered only by the idle below.
            Thread thread = new Thread(() -> {
                try {
                    handle.invoke(service, started);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            thread.start();
            try {
                // Waits at most 20 seconds for the handler before moving on.
                thread.join(20000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // 20-second wall-clock deadline; the condition is checked before each idle, so one already
        // true returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
