/*
 * Shows the user's applications in a swipe-to-refresh list. Each time the view is created,
 * onCreateView injects views, posts the title, prepares the RecyclerView and then loads data: from
 * the "desc" JSON argument when given, otherwise through an ApplicationLoader whose callback
 * delivers the response. Either way parseApplications turns the JSON into ApplicationItem objects,
 * attaches key data from each app's key_list and hands the list to the adapter; the refresh
 * listener is installed only after the first parse.
 */
package com.welnetix.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.shopenning.preview.R;
import com.welnetix.applications.AppInstance;
import com.welnetix.events.NavigationEvent;
import com.welnetix.features.menu.RecyclerViewWidget;
import com.welnetix.features.menu.menustyle.style_list.list_centerlist_fulllist.CenterListItemDecoration;
import com.welnetix.list.model.ApplicationItem;
import com.welnetix.structure.ApplicationLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationListFragment extends Fragment {

	@InjectView(R.id.recycler_view_list)
	RecyclerViewWidget recyclerViewList;

	ApplicationListAdapter adapter;

	private View rootView;
	private String description;

	private ResultListener resultListener;
	private ApplicationLoader dataLoader;
	private List<ApplicationItem> apps;
	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;


	/**
	 * Expects JSON shaped like {"results": {"app_key_list": [{..., "key_list": [{"name", "key",
	 * "key_qr"}]}]}}; Gson builds the items from the whole array, then item i gets its keys and
	 * its own JSON from array element i. On a JSONException the stack trace is printed and the
	 * adapter and refresh spinner are left as they were.
	 */
	private void parseApplications(String description) {
		try {
			JSONObject jsonObject = new JSONObject(description).getJSONObject("results");

			TypeToken<List<ApplicationItem>> typeToken = new TypeToken<List<ApplicationItem>>() {
			};
			this.apps = AppInstance.getInstance().getDataManager().getGson().fromJson(jsonObject.getString("app_key_list"), typeToken.getType());

			JSONArray appKey = jsonObject.getJSONArray("app_key_list");
			for (int i = 0; i < appKey.length(); i++) {
				JSONObject appObj = appKey.getJSONObject(i);
				JSONArray keyList = appObj.getJSONArray("key_list");

				// Every key entry overwrites the same item's key fields, so the last entry is kept
				for (int k = 0; k < keyList.length(); k++) {
					JSONObject keyObj = keyList.getJSONObject(k);
					this.apps.get(i).setName(keyObj.getString("name"));
					this.apps.get(i).setKey(keyObj.getString("key"));
					this.apps.get(i).setQrKey(keyObj.getString("key_qr"));
					// Only set inside this loop, so an app whose key_list is empty keeps an empty
					// json string.
					this.apps.get(i).setJson(appObj.toString());
				}
			}

			updateAdapter();
			swipeRefreshLayout.setRefreshing(false);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void loadData() {
		if (description == null) {
			resultListener = new ResultListener() {
				@Override
				public void onResult(String result) {
					parseApplications(result);
					setupRefresh();
				}
			};

			// The loader and listener are kept in fields so a pull to refresh reuses them.
			dataLoader = new ApplicationLoader(resultListener);
			dataLoader.loadApplications(getActivity());
		} else {
			parseApplications(description);
			setupRefresh();
		}
	}

	private void setupRefresh(){
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A list that came from the loader is loaded again; a given one is parsed again.
				if (description == null) {
					dataLoader.loadApplications(getActivity());
				} else {
					parseApplications(description);
				}
			}
		});
	}

	private void setupRecyclerView() {
		recyclerViewList.bringToFront();
		// The view is reused when the fragment comes back, and keeps its decoration.
		if (recyclerViewList.getItemDecorationCount() == 0) {
			recyclerViewList.addItemDecoration(new CenterListItemDecoration(getActivity()));
		}

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerViewList.setLayoutManager(linearLayoutManager);
	}

	public void showTitle() {
		NavigationEvent indicator = new NavigationEvent();
		indicator.setTitle("YOUR APPLICATIONS");
		EventBus.getDefault().post(indicator);
	}

	public void updateAdapter() {
		// runOnUiThread runs the block at once on the main thread, or posts it there from any
		// other thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is built once. Later calls hand it the current list and notify it.
				if (adapter == null) {
					adapter = new ApplicationListAdapter(apps);
					recyclerViewList.setAdapter(adapter);
				} else {
					adapter.items = apps;
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so a returning fragment reuses it
		// along with its existing adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pro_list_application, container, false);
		}
		ButterKnife.inject(this, rootView);

		Bundle args = this.getArguments();
		if (args != null) {
			// Without arguments, description stays null and the list comes from the loader
			// instead.
			description = getArguments().getString("desc");
		}

		showTitle();

		setupRecyclerView();

		loadData();

		return rootView;
	}

	public interface ResultListener {
		void onResult(String results);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
