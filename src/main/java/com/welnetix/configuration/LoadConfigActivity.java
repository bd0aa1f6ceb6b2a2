/*
 * Shows a loading screen while app configuration and images load, then moves on to the main
 * screen, the login screen or an email verify login. onResume starts the config service, and its
 * ConfigEvents arrive only while the activity is started. They move the screen from config load to
 * image load and then, once images reach full progress or are already loaded, to LoadConfigTask.
 * The task loads AppConfig off the main thread, registers pages and chooses the next screen from
 * the session code and the launch intent. The fields nextIntent and page are shared with the login
 * callbacks onSuccess and onError, which start nextIntent themselves.
 */
package com.welnetix.configuration;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.shopenning.preview.R;
import com.welnetix.applications.AppInstance;
import com.welnetix.features.login.activity.LoginActivity;
import com.welnetix.global_helper.LoginHelper;
import com.welnetix.structure.cleanstyle.CleanMainActivity;
import com.welnetix.structure.navigationview.DrawerMainActivity;
import com.welnetix.structure.tablayout.TabMainActivity;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix.utilities.AnalyticsHelper;
import com.welnetix.utilities.LanguageHelper;
import com.welnetix.utilities.SessionHelper;
import com.welnetix.utilities.StartupChecker;
import com.welnetix.utilities.model.ErrorModel;
import com.welnetix_cms.CMSManager;
import com.welnetix_cms.generateUrl.ProfileManager;
import com.welnetix_cms.model.login.LoginModel;
import com.welnetix_config.AppConfig;
import com.welnetix_config.NavigationSettings;
import com.welnetix_config.event.ConfigEvent;
import com.welnetix_config.model.PageItem;
import com.welnetix_config.service.LoadConfigIntentService;
import com.welnetix_config.service.LoadImageConfigIntentService;

import de.greenrobot.event.EventBus;

import library.com.core23library.display.ScreenSize;

import java.util.List;

public class LoadConfigActivity extends FragmentActivity implements FeedCallback {

    /**
     * Built from the runtime class, so a subclass logs under its own class name.
     */
    private final String tag = getClass().getName();

    @InjectView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    @InjectView(R.id.loading_descript_text)
    TextView loadinDescriptText;

    /**
     * Built once by showRetryDialog and then kept, so repeated failures reuse one dialog.
     */
    private AlertDialog loadingDialog;

    /**
     * Screen to open next, set by resolveNextIntent or openLoginIntent and started by whichever
     * path set it.
     */
    Intent nextIntent = null;

    /**
     * Start page chosen in LoadConfigTask.onPostExecute; the login callbacks read it later, so it
     * is null until that task has run.
     */
    PageItem page;
    /**
     * Keeps onImageProgress from starting the load task more than once per activity instance.
     */
    private boolean imagesLoaded = false;
    /**
     * Total from the IMAGE_COUNT event; the divisor in onImageProgress.
     */
    private int imageCount = 0;
    /**
     * True when the launch intent carried from_notification_message; the stored notification
     * detail is then kept.
     */
    private boolean fromNotification = false;

    /**
     * Reads the page's homeId, looks up that page's own pageId and passes it to a main screen
     * chosen by navigation type: "2" gives the drawer screen, "1" the tab screen, anything else
     * the clean screen. For example, type "1" opens TabMainActivity. Static, since it reads only
     * the settings singletons and the given page.
     */
    public static Intent resolveNextIntent(Context context, PageItem page) {
        String home_id = page.getSettings().homeId;

        String home_page_id = AppConfig.getInstance().getPage(home_id).getSettings().pageId;
        Intent nextIntent;
        if (NavigationSettings.getInstance().getNavigationType(context).equals("2")) {
            nextIntent = new Intent(context, DrawerMainActivity.class);
        } else if (NavigationSettings.getInstance().getNavigationType(context).equals("1")) {
            nextIntent = new Intent(context, TabMainActivity.class);
        } else {
            nextIntent = new Intent(context, CleanMainActivity.class);

        }
        nextIntent.putExtra("page_id", home_page_id);
        return nextIntent;

    }

    /**
     * Stores a login intent in nextIntent without starting it, so the caller must start it. The
     * login screen gets the raw homeId, not the home page's pageId that resolveNextIntent passes.
     * If page or its settings is null, the exception is only logged and nextIntent keeps its
     * previous value.
     */
    private void openLoginIntent(PageItem page) {
        try {
            String home_id = page.getSettings().homeId;
            nextIntent = new Intent(this, LoginActivity.class);
            nextIntent.putExtra("page_id", home_id);
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }

    }

    /**
     * The regex escapes the question mark so the literal text signup_verify/? is matched. Example:
     * "a/signup_verify/?xyz" splits into "a/" and "xyz", giving true; "a/signup_verify/?" gives
     * one part because split drops trailing empty strings, so false.
     */
    private boolean isVerifyLink(String dataStr) {
        String[] linkString = dataStr.split("signup_verify/\\?");
        return linkString.length > 1 && linkString[1].length() > 0;
    }

    private void handleVerifyLink(String dataStr) {
        // the part after the verify path is the profile code
        String[] linkString = dataStr.split("signup_verify/\\?");
        // Valid only after isVerifyLink returned true, or index 1 does not exist. If the marker
        // appears twice, only the text between the two is used.
        String OTPString = linkString[1];

        String profileStringEncode = ProfileManager.getProfileFromCode(getApplicationContext(), OTPString);

        // This activity is passed in, so the result comes back through onSuccess and onError below.
        // No nextIntent is started on this path.
        LoginHelper.requestLogin(getApplicationContext(), this, profileStringEncode, false, getClass(), 0, "none");

    }

    /**
     * Starts the config service, whose results come back as ConfigEvents to onEventMainThread.
     * Runs on every resume and from the retry button.
     */
    private void loadConfig() {
        LoadConfigIntentService.start(this);

    }

    /**
     * Inner class, so it reads and writes the activity's fields and calls its methods directly.
     */
    public class LoadConfigTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                AppConfig.getInstance().load(getApplicationContext());
            } catch (Exception ex) {
                Log.e(tag, ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                String stringJsonPage = NavigationSettings.getInstance().getPagesJson(getApplicationContext());

                try {
                    TypeToken<List<PageItem>> token = new TypeToken<List<PageItem>>() {
                    };

                    // A failure to parse the pages JSON is logged by the inner catch, and the
                    // start page lookup below still runs.
                    List<PageItem> pages = AppInstance.getInstance().getDataManager().getGson().fromJson(stringJsonPage, token.getType());
                    // register every page under its code, its key and its id
                    for (PageItem item : pages) {
                        // For example, group "shop" and name "list" give the key "shop.list".
                        String pageKey = item.getGroup() + "." + item.getName();
                        AppConfig.getInstance().registerPageCode(item.code, item.getId());
                        AppConfig.getInstance().registerPageKey(pageKey, item.getId());
                        AppConfig.getInstance().registerPage(item.getId(), item);
                    }
                } catch (Exception ex) {
                    Log.e(tag, ex.toString());
                }

                if (CMSManager.getInstance().getLanguageDevice().length() <= 0) {
                    LanguageHelper.setDefaultLanguage(getApplicationContext());
                }

                // The start page id comes from the AppConfig loaded in doInBackground.
                page = AppConfig.getInstance().getPage(AppConfig.getInstance().getStartPageId());
                if (!fromNotification) {
                    // Outside a notification launch, the stored notification detail is set to an
                    // empty string.
                    CMSManager.getInstance().setGCM_EVENT_DETAIL(getApplicationContext(), "");
                }
                // If startup is not allowed, nothing is started, but the activity still finishes
                // at the end of this block.
                if (StartupChecker.canStart(LoadConfigActivity.this)) {
                    String action = LoadConfigActivity.this.getIntent().getAction();
                    String dataStr = LoadConfigActivity.this.getIntent().getDataString();

                    // Only a VIEW intent whose data holds a verify link takes the login request
                    // path; every other launch goes by the stored session code.
                    if (Intent.ACTION_VIEW.equals(action) && dataStr != null && isVerifyLink(dataStr)) {
                        handleVerifyLink(dataStr);

                    } else {
                        // A session code that is non-null and non-empty leads to the main screen;
                        // a null or empty one leads to login.
                        if ((CMSManager.getInstance().getSessionCode(getApplicationContext()) != null && CMSManager.getInstance().getSessionCode(getApplicationContext()).length() > 0)) {

                            nextIntent = resolveNextIntent(LoadConfigActivity.this, page);
                        } else {
                            openLoginIntent(page);
                        }
                        // nextIntent comes from whichever branch ran just above.
                        startActivity(nextIntent);


                    }

                }
                LoadConfigActivity.this.finish();
            } catch (Exception ex) {
                Log.e(tag, ex.toString());
                // Errors here, such as a null navigation type or missing home page, show the retry
                // dialog, and this screen stays so that it can retry.
                showRetryDialog(ex.toString());
            }
        }
    }


    @Override
    public void onError(int number_code, BaseRequest request, Exception ex) {
        // Marks the user logged out and opens the member login.
        SessionHelper.setLoggedIn(false);
        // Uses the page set by LoadConfigTask, which always runs before handleVerifyLink sends the
        // login request.
        openLoginIntent(page);
        startActivity(nextIntent);
    }

    /**
     * Does nothing, so this callback neither changes the screen nor logs.
     */
    @Override
    public void onRequestFailed(BaseRequest request, int number_code, Exception ex) {

    }

    /**
     * Parses the same response twice: as a LoginModel for the code and results, and as an
     * ErrorModel for showing the error. Code "0" stores the session, profile JSON, user id and
     * email, then opens the main screen; "2013" shows the message and opens login; any other code
     * shows the ErrorModel's error.
     */
    @Override
    public void onSuccess(int number_code, BaseRequest request, String status) {
        String sessionCode;
        LoginModel loginModel = AppInstance.getInstance().getDataManager().getGson().fromJson(status, LoginModel.class);

        ErrorModel errorModel = AppInstance.getInstance().getDataManager().getGson().fromJson(status, ErrorModel.class);

        switch (loginModel.getError_code()) {
            case "0":
                //set to save profile
                sessionCode = loginModel.getResults().code;
                // The session is stored before resolveNextIntent, so a later launch finds a
                // session code even if opening the main screen fails here.
                CMSManager.getInstance().setSessionCode(getApplicationContext(), sessionCode);
                CMSManager.getInstance().setProfileJSON(getApplicationContext(), status);
                CMSManager.getInstance().setUserID(getApplicationContext(), loginModel.getResults().getUser_id());
                CMSManager.getInstance().setEmailProfile(getApplicationContext(), loginModel.getResults().getEmail());
                // A failure to build or start the main screen is only logged.
                try {
                    nextIntent = resolveNextIntent(this, page);

                    startActivity(nextIntent);
                } catch (Exception ex2) {
                    Log.e(tag, ex2.toString());
                }
                break;
            case "2013":
                Toast.makeText(getApplicationContext(), loginModel.getError_msg(), Toast.LENGTH_SHORT).show();
                openLoginIntent(page);
                startActivity(nextIntent);
                break;
            default:
                errorModel.showError(this);
                break;
        }
    }

    /**
     * Touches views, so call it only on the main thread, as the event handlers here do.
     */
    public void updateProgress(final int percent, final String desc) {
        loadinDescriptText.setText(desc);
        loadingProgressBar.setProgress(percent);

    }

    /**
     * The dialog is built only when none exists, so its message is the one from the first call and
     * later calls reuse it. Back and outside taps cannot dismiss it: retry restarts loadConfig and
     * cancel closes the activity. Showing it also resets the bar to 0 with the image load text.
     */
    public void showRetryDialog(String message) {
        if (getApplicationContext() != null) {
            if (loadingDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadConfig();


                            }
                        })
                        .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();

                            }
                        });
                loadingDialog = builder.create();
            }
            if (!loadingDialog.isShowing()) {
                updateProgress(0, getResources().getString(R.string.begin_load_image));
                loadingDialog.show();
            }
        }
    }

    /**
     * Tries the given store URL first; if no activity can open it, falls back to the web store
     * page for this app's package name. The dialog cannot be cancelled, so OK is its only way out.
     */
    public void showUpdateDialog(final String playstoreURL) {
        loadinDescriptText.setText(getResources().getString(R.string.loading_need_update_play_store));
        AlertDialog.Builder builder = new AlertDialog.Builder(LoadConfigActivity.this);
        builder.setTitle("Alert");
        builder.setMessage(getResources().getString(R.string.need_update_to_store))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok_popup_dialog),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {

                                String packageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(playstoreURL)));
                                } catch (ActivityNotFoundException ex) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("https://play.google.com/store/apps/details?id="
                                                    + packageName)));

                                }
                            }
                        });

        AlertDialog displayBuilder = builder.create();
        displayBuilder.show();
    }

    /**
     * Also resets the bar to 0, since progress is measured as a share of this count.
     */
    public void setImageCount(int count) {
        imageCount = count;
        updateProgress(0, getResources().getString(R.string.begin_load_image));
    }

    /**
     * Turns a count of loaded images into a percent. Example: imageCount 4 and percent 3 give 75;
     * percent 4 gives 100, which passes the check and starts the load task once. With imageCount
     * 0, a positive percent divides by 0.0 into Infinity, and the int cast turns that into
     * Integer.MAX_VALUE.
     */
    public void onImageProgress(int percent) {
        int newPer = (int) ((percent / (imageCount * 1.0)) * 100);
        updateProgress(newPer, getResources().getString(R.string.loading_image));
        if ( newPer > 99 && imagesLoaded == false) {
            startLoadTask();
            imagesLoaded = true;
        }
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can run only once.
     */
    public void startLoadTask() {
        LoadConfigTask loadTask = new LoadConfigTask();
        loadTask.execute();
    }

    /**
     * Stores the display size in pixels in static ScreenSize fields for code outside this
     * activity.
     */
    public void storeScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ScreenSize.screenHeight = displayMetrics.heightPixels;
        ScreenSize.screenWidth = displayMetrics.widthPixels;
    }

    public void showNewVersion() {
        //  new version
        loadinDescriptText.setText(getResources().getString(R.string.loading_new_version));
    }

    /**
     * If image config is already loaded, goes straight to the load task; otherwise it starts the
     * image config service first.
     */
    public void showUpToDate() {
        //  it's up to date
        loadinDescriptText.setText(getResources().getString(R.string.loading_already_up_to_date));
        if (NavigationSettings.getInstance().isImageConfigLoaded(getApplicationContext())) {
            startLoadTask();
        } else
            LoadImageConfigIntentService.start(this);
    }

    public void showExpired() {
        //  Expire
        loadinDescriptText.setText(getResources().getString(R.string.loading_expire));
    }

    /**
     * After a fresh config load, images are always loaded again, whether or not image config was
     * loaded before.
     */
    public void showLoadSuccess() {
        //  Load success
        loadinDescriptText.setText(getResources().getString(R.string.loading_success));
        LoadImageConfigIntentService.start(this);
    }

    public void onLoadDone() {
    }

    /**
     * Views are injected right after setContentView, before any handler updates them. The
     * first-setup flags are set only on the first run. Calling onNewIntent reads the notification
     * flag from the launch intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_config);
        ButterKnife.inject(this);
        storeScreenSize();
        ActivityUtils.setup(this);
        if (!NavigationSettings.getInstance().isFirstSetupDone(this)) {
            NavigationSettings.getInstance().setFirstSetupDone(this, true);
            NavigationSettings.getInstance().setDefaultsEnabled(this, true);
        }

        onNewIntent(getIntent());
        AnalyticsHelper.trackScreen(getApplication(), "loading_screen");

    }

    public void onEventMainThread(ConfigEvent event) {
        // NO_CONNECTION, LOAD_FAILED and IMAGE_FAILED all show the retry dialog; unlisted statuses are
        // ignored.
        switch (event.getStatus()) {
            case ConfigEvent.NEW_VERSION:
                showNewVersion();
                break;
            case ConfigEvent.UP_TO_DATE:
                showUpToDate();
                break;
            case ConfigEvent.EXPIRED:
                showExpired();
                break;
            case ConfigEvent.UPDATE_NEEDED:
                // The update URL comes from the event and is opened by the dialog's OK button.
                showUpdateDialog(event.getUpdateUrl());
                break;
            case ConfigEvent.NO_CONNECTION:
                showRetryDialog(getResources().getString(R.string.no_internet_connection));
                break;
            case ConfigEvent.LOADED:
                showLoadSuccess();
                break;
            case ConfigEvent.LOAD_FAILED:
                showRetryDialog(getResources().getString(R.string.no_internet_connection));
                break;
            // IMAGE_COUNT must arrive before IMAGE_PROGRESS, or progress is divided by the old
            // count.
            case ConfigEvent.IMAGE_COUNT:
                setImageCount(event.getImageCount());
                break;
            case ConfigEvent.IMAGE_PROGRESS:
                onImageProgress(event.getProgress());
                break;
            case ConfigEvent.IMAGES_DONE:
                onLoadDone();
                break;
            case ConfigEvent.IMAGE_FAILED:
                showRetryDialog(getResources().getString(R.string.no_internet_connection));
                break;

        }
    }

    /**
     * Reads the flag from getIntent(), the intent the activity holds, and uses the argument only
     * to check that extras exist.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        if (intent.getExtras() != null) {
            fromNotification = getIntent().getBooleanExtra("from_notification_message", false);
        }

    }

    /**
     * Restarts the config service on every resume, including returns from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadConfig();

    }

    /**
     * Registering here and unregistering in onStop means events reach this activity only while it
     * is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
