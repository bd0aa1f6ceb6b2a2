/*
 * Shows a page of home widgets in a vertical list and turns taps into page requests. onCreate
 * reads the page id, sets up the page and builds the layout manager; onCreateView inflates once,
 * binds the views and paints the background; every onResume fetches the widget list again. The
 * widget callback fills or refreshes the shared HomeWidgetsAdapter and, when any widget is a
 * member card, clears the card or fetches it, depending on login. Taps look up a target page id in
 * AppConfig and post a PageRequest on the EventBus.
 */
package com.welnetix.features.home_widgets;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopenning.preview.R;
import com.welnetix.applications.AppInstance;
import com.welnetix.base.BaseFragment;
import com.welnetix.core.AppContext;
import com.welnetix.features.home_widgets.adapter.HomeWidgetsAdapter;
import com.welnetix.global_helper.ColorHelper;
import com.welnetix.global_helper.RequestHelper;
import com.welnetix.structure.page.PageRequest;
import com.welnetix.structure.navigation.WidgetTypeKeys;
import com.welnetix_config.AppConfig;
import com.welnetix_cms.CMSManager;
import com.welnetix_cms.generateUrl.ListManager;
import com.welnetix_cms.model.homeWidgets.HomeWidgetsModel;
import com.welnetix_cms.model.memberCard.MemberCardModel;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class WidgetsFragment extends BaseFragment implements WidgetClickListener {


    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.background_list_fragment)
    ImageView backgroundListFragment;
    @InjectView(R.id.coming_soon)
    LinearLayout comingSoon;
    /**
     * Kept for the life of the fragment instance, so onCreateView inflates and paints the
     * background only the first time.
     */
    View rootView;
    LinearLayoutManager layoutManager;
    /**
     * Last parsed widget response; both click handlers index into its results, so a tap before the
     * first load ends in their catch blocks.
     */
    private HomeWidgetsModel homeWidgetsModel;
    /**
     * Created on the first non-empty response and reused afterwards, so later loads only call
     * setData on it.
     */
    private HomeWidgetsAdapter widgetAdapter;
    String memberCardUrl;

    public WidgetsFragment() {
    }

    /**
     * Put arguments to bundle
     */


    public static WidgetsFragment newInstance(String pageId) {
        // onCreate reads "page_id" back from these arguments; "is_drawer" is never put here, so
        // for fragments made this way getBoolean yields false.
        Bundle bundle = new Bundle();
        bundle.putString("page_id", pageId);
        WidgetsFragment fragment = new WidgetsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resolves the page settings' backgroundImageKey through AppConfig; if any step of that chain
     * throws, the error is logged and an empty string is returned.
     */
    private String getBackgroundImageUrl() {
        String mBackgroundImage = "";
        try {
            mBackgroundImage = AppConfig.getInstance().getValue(getPageModel().getSettings().backgroundImageKey);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        Log.e("mBackgroundImage", mBackgroundImage);
        return mBackgroundImage;
    }

    /**
     * Sends the API key and session code to the member-card url; MemberCardCallback handles the
     * reply.
     */
    private void requestMemberCard() {
        memberCardUrl = ListManager.getMemberCardurl(getContext());
        RequestHelper.execute(getContext(), new MemberCardCallback(), memberCardUrl
                , this.getClass(), buildRequestParams(), 0, "none");
    }

    private Map<String, String> buildRequestParams() {
        // A new map on every call, holding the values under "key" and "code".
        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("key", CMSManager.getInstance().getKeyAPI(getContext()));
        postValues.put("code",  CMSManager.getInstance().getSessionCode(getContext()));

        return postValues;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // mPageID and isDrawer are not declared here, so they are inherited from BaseFragment.
        mPageID = bundle.getString("page_id");
        Log.e("mPageID", mPageID);
        isDrawer = bundle.getBoolean("is_drawer");

        //Init Page
        initPage(mPageID);

        // Built once per fragment with the application context and attached to the list on every
        // onCreateView.
        layoutManager = new LinearLayoutManager(AppContext.getInstance().getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_widgets, container, false);
            ButterKnife.inject(this, rootView);
            //Load Background
            loadBackground();
            // Reports this page id to the host's navigator, once, right after the first inflate.
            getMainHost().getNavigator().showPage(getPageId(), false);
        }
        recyclerView.setLayoutManager(layoutManager);
        // Binds the fields again against the same rootView, so they point at its views even when
        // the root is reused.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this screen fetches the widgets again and,
        // through the callback, the member card.
        super.onResume();
        //get Home Widgets
        loadHomeWidgets();
    }

    @Override
    public void onWidgetClick(int position) {
        try {
            // Reads the config value "member_card.<applayout id>" for the tapped widget; for
            // applayout id 7 the key is "member_card.7". Any exception, such as an index out of
            // range, is printed, and nothing is posted.
            String id = AppConfig.getInstance().getValue("member_card."+homeWidgetsModel.getResults().get(position).getApplayout_id());
            PageRequest pageRequest = new PageRequest(id);
            EventBus.getDefault().post(pageRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWidgetItemClick(int position, int id) {
        try {
            // position picks the widget in results and id the item in its list; the item type maps
            // through WidgetTypeKeys to a config prefix. If the type maps to "k" and the item's
            // applayout id is 12, the value stored under "k.12" becomes the page id.
            String key = WidgetTypeKeys.getKey(homeWidgetsModel.getResults().get(position).getList().get(id).getType());
            String menuID = AppConfig.getInstance().getValue(key + "." + homeWidgetsModel.getResults().get(position).getList().get(id).getApplayout_id());
            Log.e("onClickTabMenuAdapter", key + " " + menuID);
            PageRequest pageRequest = new PageRequest(menuID);
            // The request carries the tapped item's own id alongside the page id.
            pageRequest.setId(homeWidgetsModel.getResults().get(position).getList().get(id).getId());
            EventBus.getDefault().post(pageRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Background
    public void loadBackground() {
        //init page colors
        ColorHelper.setPageColor(mPageID);
        // Colors for mPageID are set first. The image url comes from the page settings'
        // backgroundKey via AppConfig. A failure is logged and leaves the image unset.
        try {
            String backgroundImage = AppConfig.getInstance().getValue(getPageModel().getSettings().backgroundKey);
            ImageLoader.getInstance().displayImage(backgroundImage, backgroundListFragment);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * HomeWidgetsCallback handles the reply to this request.
     */
    public void loadHomeWidgets() {
        //go to url
        String url = ListManager.getHomeWidgetsDetail(getContext());

        //execute request
        RequestHelper.execute(getActivityContext(), new HomeWidgetsCallback(), url, false
                , getClass(), 0, "none");
    }


    /**
     * When logged out, the adapter's card is cleared to null; when logged in, a fresh card is
     * requested. In this code it is called only from the widget callback, after widgetAdapter has
     * been set.
     */
    public void refreshMemberCard() {
        if (!CMSManager.getInstance().isLogin(getContext())) {
            widgetAdapter.setMemberCard(null);
        } else {
            requestMemberCard();
        }
    }

    /**
     * Parses the reply with the shared Gson into a MemberCardModel and passes it to the adapter if
     * one exists. onError and onRequestFailed do nothing, so the adapter's card stays as it was.
     */
    protected class MemberCardCallback implements FeedCallback {

        @Override
        public void onSuccess(int tag, BaseRequest request, String data) {

            Log.e("result",data);
            //Parse the JSON data
            MemberCardModel memberCardModel = AppInstance.getInstance().getDataManager().getGson().fromJson(data, MemberCardModel.class);

            if(widgetAdapter != null)
                widgetAdapter.setMemberCard(memberCardModel);
        }

        @Override
        public void onError(int i, BaseRequest request, Exception e) {

        }

        @Override
        public void onRequestFailed(BaseRequest request, int i, Exception e) {

        }
    }

    /**
     * Parses the widget list and either shows it or shows the coming-soon panel.
     */
    protected class HomeWidgetsCallback implements FeedCallback {

        @Override
        public void onSuccess(int tag, BaseRequest request, String data) {


            //Parse the JSON data
            homeWidgetsModel = AppInstance.getInstance()
                    .getDataManager().getGson().fromJson(data, HomeWidgetsModel.class);

            //show widgets, or coming soon when there are none
            if(homeWidgetsModel.getError_code().equals("0") && homeWidgetsModel.getResults().size() > 0) {
                // Reached only for error code "0" with at least one result. The first such reply
                // creates the adapter, sets this fragment as its click listener and attaches it;
                // later replies pass the new results, page id, background url and fragment manager
                // to setData.
                if (widgetAdapter == null) {
                    widgetAdapter = new HomeWidgetsAdapter();
                    widgetAdapter.setClickListener(WidgetsFragment.this);
                    widgetAdapter.setData(homeWidgetsModel.getResults(), mPageID,getBackgroundImageUrl(),getFragmentManager());
                    recyclerView.setAdapter(widgetAdapter);
                } else {
                    widgetAdapter.setData(homeWidgetsModel.getResults(), mPageID,getBackgroundImageUrl(),getFragmentManager());
                }

                // Finds the first widget whose type contains "membercard" and refreshes the card
                // once; break stops the scan. With types [banner, membercard_main, membercard],
                // one refresh runs, at index 1.
                for(int i = 0 ; i < homeWidgetsModel.getResults().size() ; i++) {
                    if(homeWidgetsModel.getResults().get(i).getWidget_type().contains("membercard")) {
                        //if login is true, request card detail
                        refreshMemberCard();
                        break;
                    }
                }
            } else {
                // Reached for a non-zero error code or an empty result list; the adapter, if any,
                // keeps its old data.
                comingSoon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Leaves the screen unchanged, unlike onError, which shows the coming-soon panel.
         */
        @Override
        public void onRequestFailed(BaseRequest request, int i, Exception e) {

        }

        @Override
        public void onError(int tag, BaseRequest request, Exception e) {
            comingSoon.setVisibility(View.VISIBLE);
        }
    }
}
