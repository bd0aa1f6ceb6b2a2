/*
 * Shows the details of one application from a JSON string passed in the fragment arguments, and
 * lets the user switch the app's configuration to that application. onCreateView inflates the
 * layout once, binds the views through ButterKnife and reads the "desc" argument. loadDetails then
 * parses that argument into string fields and calls populateViews, which fills the bound views and
 * wires the active button. Pressing the button runs resetConfiguration, which clears stored
 * preferences while keeping the login session, stores this app's keys with CMSManager and raises
 * navigation flags, then restarts into ProLoadConfigActivity.
 */
package com.welnetix.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.netlib.core.manager.LogoutHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shopenning.preview.R;
import com.welnetix.configuration.ProLoadConfigActivity;
import com.welnetix.events.NavigationEvent;
import com.welnetix.session.SessionManager;
import com.welnetix.utilities.ImageUtils;
import com.welnetix_cms.CMSManager;
import com.welnetix_cms.utilities.SharePreferences;
import com.welnetix_config.NavigationSettings;

import de.greenrobot.event.EventBus;

import library.com.core23library.display.ScreenSize;
import library.com.core23library.utilities.DateFormatter;
import library.com.core23library.utilities.TextViewPlus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailProFragment extends Fragment {

    /**
     * Shared Universal Image Loader singleton. The library requires it to be initialised with a
     * configuration before displayImage is called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept across view recreation: onCreateView inflates only while this is null and otherwise
     * returns the same view again.
     */
    View rootView;
    /**
     * Rebuilt on every populateViews call rather than once.
     */
    protected DisplayImageOptions displayOptions;
    @InjectView(R.id.run_title) TextViewPlus runTitle;
    @InjectView(R.id.status_title) TextViewPlus statusTitle;
    @InjectView(R.id.status_desc) TextViewPlus statusDesc;
    @InjectView(R.id.status_control)LinearLayout statusControl;

    @InjectView(R.id.version_title) TextViewPlus versionTitle;
    @InjectView(R.id.version_desc) TextViewPlus versionDesc;
    @InjectView(R.id.version_control)LinearLayout versionControl;

    @InjectView(R.id.version_submit_title) TextViewPlus versionSubmitTitle;
    @InjectView(R.id.version_submit_desc) TextViewPlus versionSubmitDesc;
    @InjectView(R.id.version_submit_control)LinearLayout versionSubmitControl;

    @InjectView(R.id.last_update_title) TextViewPlus lastUpdateTitle;
    @InjectView(R.id.last_update_desc) TextViewPlus lastUpdateDesc;
    @InjectView(R.id.last_update_control)LinearLayout lastUpdateControl;

    @InjectView(R.id.date_create_title) TextViewPlus dateCreateTitle;
    @InjectView(R.id.date_create_desc) TextViewPlus dateCreateDesc;
    @InjectView(R.id.date_create_control)LinearLayout dateCreateControl;

    @InjectView(R.id.date_submit_title) TextViewPlus dateSubmitTitle;
    @InjectView(R.id.date_submit_desc) TextViewPlus dateSubmitDesc;
    @InjectView(R.id.date_submit_control)LinearLayout dateSubmitControl;

    @InjectView(R.id.package_title) TextViewPlus packageTitle;
    @InjectView(R.id.package_desc) TextViewPlus packageDesc;
    @InjectView(R.id.package_control)LinearLayout packageControl;

    @InjectView(R.id.package_expired_title) TextViewPlus packageExpiredTitle;
    @InjectView(R.id.package_expired_desc) TextViewPlus packageExpiredDesc;
    @InjectView(R.id.package_expired_control)LinearLayout packageExpiredControl;

    @InjectView(R.id.bottom_detail_control)LinearLayout bottomDetailControl;
    @InjectView(R.id.icon_app_detail) ImageView iconAppDetail;
    @InjectView(R.id.title_app_detail) TextViewPlus titleAppDetail;
    @InjectView(R.id.active_button) RelativeLayout activeButton;
    @InjectView(R.id.top_detail_control) RelativeLayout topDetailControl;

    /**
     * Raw JSON (description) plus the values loadDetails extracts from it. The extracted values
     * stay null until a parse succeeds. keyApi and keyQr are read later, at click time, by
     * resetConfiguration.
     */
    String description, status, version, versionSubmitted, latestUpdate, dateCreated, dateSubmitted, packageName, packageExpire, iconUrl, appName, keyApi, keyQr;

    public DetailProFragment() {

    }

    /**
     * Each getString or getJSONArray throws JSONException when its key is missing. That skips
     * everything after it, including populateViews, so one absent key leaves every view unfilled
     * and the button without a listener. The exception is only printed.
     */
    public void loadDetails(){

        try {

            JSONObject json = new JSONObject(description);

            status = json.getString("status");
            version = json.getString("version");
            versionSubmitted = json.getString("version_submited");
            latestUpdate = json.getString("latest_update");
            dateCreated = json.getString("date_created");
            dateSubmitted = json.getString("date_submited");
            packageName = json.getString("package");
            packageExpire = json.getString("package_expire");
            iconUrl = json.getString("icon");
            appName = json.getString("app");

            JSONArray arrKeyList = json.getJSONArray("key_list");

            // Each entry overwrites keyApi and keyQr, so only the last pair is kept. For example,
            // entries with keys A then B leave keyApi as B. An empty array leaves both with their
            // earlier values.
            for (int i = 0; i < arrKeyList.length(); i++){
                JSONObject objKeyList = arrKeyList.getJSONObject(i);

                keyApi = objKeyList.getString("key");
                keyQr = objKeyList.getString("key_qr");

            }

            // Runs inside the try, so views are filled only once every field has parsed. It relies
            // on the views already being injected, which onCreateView does before calling
            // loadDetails.
            populateViews();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void populateViews(){

        // The same placeholder is shown while loading and on failure. Images are cached in memory
        // and on disk and decoded as RGB_565, which uses two bytes per pixel instead of the four
        // of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnLoading(ImageUtils.getPlaceholder())
                .showImageOnFail(ImageUtils.getPlaceholder())
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Sizes the button from the screen dimensions held in ScreenSize; for example, a 1080x1920
        // screen gives 756 by 96 pixels.
        activeButton.getLayoutParams().width = (int)(ScreenSize.screenWidth * 0.70);
        activeButton.getLayoutParams().height = (int)(ScreenSize.screenHeight * 0.05);

        imageLoader.displayImage(iconUrl, iconAppDetail, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failure) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // On success the icon is resized to 40% of the screen width, with its height
                // scaled to keep the bitmap's aspect ratio. With a 1080-pixel screen and a 512x256
                // bitmap, the width is 432 and the height 432*256/512 = 216. The multiplication
                // happens before the integer division, so a wide bitmap's ratio is not truncated
                // to zero.
                iconAppDetail.getLayoutParams().width = (int)((ScreenSize.screenWidth * 0.40));
                int h = (int)(ScreenSize.screenWidth * 0.40) * bitmap.getHeight() / bitmap.getWidth();
                iconAppDetail.getLayoutParams().height = h;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        titleAppDetail.setText(appName);
        titleAppDetail.setTypefontMedium(getActivity());

        statusDesc.setText(status);

        // Only "enable", in any letter case, is shown in green; every other status, including an
        // empty string, is shown in red.
        if (status.equalsIgnoreCase("enable")){

            statusDesc.setTextColor(getActivity().getResources().getColor(R.color.enable_green));

        } else {

            statusDesc.setTextColor(Color.RED);

        }

        versionDesc.setText(version);
        versionSubmitDesc.setText(versionSubmitted);

        // The four date fields go through DateFormatter before display, while status, version and
        // package values are shown exactly as received.
        lastUpdateDesc.setText(DateFormatter.format(latestUpdate));
        dateCreateDesc.setText(DateFormatter.format(dateCreated));
        dateSubmitDesc.setText(DateFormatter.format(dateSubmitted));
        packageDesc.setText(packageName);
        packageExpiredDesc.setText(DateFormatter.format(packageExpire));


        // The listener takes nothing from the JSON when it is set; resetConfiguration reads keyApi
        // and keyQr when clicked, so they reflect the last successful loadDetails.
        activeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetConfiguration();

                Intent intent = new Intent(getActivity(), ProLoadConfigActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
                // the configuration screen starts as the only one. finish then closes the host
                // activity as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();


            }
        });

    }

    /**
     * The session is read before the preferences are cleared and the logout runs, then written
     * back afterwards. Moving the read after either step would lose the session value that is
     * restored.
     */
    private void resetConfiguration(){

        String session = SessionManager.getInstance().getSession(getActivity());

        //Clear configuration connection
        SharePreferences.getInstance(getActivity()).clearSharePreferences(getActivity());

        //Clear validate setting
        LogoutHelper.getInstance(getActivity()).logout();

        //Set Session Login
        SessionManager.getInstance().saveSession(getActivity(), session);

        //Set default configuration to CMS
        CMSManager.getInstance().setPrefixUrl(getActivity(), getResources().getString(R.string.prefix_url));
        // Passed on as they are: null if key_list was empty on the first parse, otherwise the last
        // entry's pair.
        CMSManager.getInstance().setKeyAPI(getActivity(), keyApi);
        CMSManager.getInstance().setQRKeyAPI(getActivity(), keyQr);

        NavigationSettings.getInstance().setReloadConfig(getActivity(), true);
        NavigationSettings.getInstance().setFirstLoad(getActivity(), true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null){



            rootView = inflater.inflate(R.layout.fragment_detail_pro, container, false);



        }

        ButterKnife.inject(this, rootView);

        // With no arguments, description keeps its previous value. The JSON is expected under the
        // key "desc".
        if (getArguments() != null){

            description = getArguments().getString("desc");

        }

        loadDetails();

        // Posted after loadDetails returns, so it is sent whether or not parsing succeeded,
        // carrying menu mode 2 and the applications title.
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setMenuMode(2);
        navigationEvent.setTitle(getString(R.string.your_applications));

        EventBus.getDefault().post(navigationEvent);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinds after the superclass call; until the next onCreateView, every bound field reads
        // as null.
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
