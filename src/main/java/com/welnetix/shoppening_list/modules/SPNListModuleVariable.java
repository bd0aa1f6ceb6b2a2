/*
 * Holds the state shared by a list screen module and exposes it through plain getters and setters.
 * This state covers the injected views (frame, recycler, progress bar, empty-state layout, swipe
 * refresh, background image), the adapter and layout manager, the list model, the locations, the
 * presenter and the search and sort strings. The view fields are filled only by ButterKnife
 * injection through the matching ViewInjector. They are null before inject and after reset, so the
 * view getters are meaningful only in between.
 */
package com.welnetix.shoppening_list.modules;

import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.shopenning.preview.R;
import com.welnetix.base.BaseListModule;
import com.welnetix.shoppening_list.presenter.ListPresenter;
import com.welnetix_cms.model.utilities.ListModel;
import com.welnetix_cms.model.utilities.LocationList;

import java.util.ArrayList;
import java.util.List;

public class SPNListModuleVariable extends BaseListModule {
    protected static String tag;
    /**
     * Computed per instance from the runtime class, so a subclass instance reports the subclass's
     * name, not SPNListModuleVariable.
     */
    protected final String simpleName = getClass().getSimpleName();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView.Adapter adapter;
    protected View contentView;

    protected String listName;
    protected String listKey;

    /**
     * The ids here must match those in the ViewInjector, which assigns these fields directly, so
     * they cannot be private.
     */
    @InjectView(R.id.list_framelayout)
    protected FrameLayout listFrameLayout;
    @InjectView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @InjectView(R.id.list_loading)
    protected ProgressBar mListViewProgressBar;
    @InjectView(R.id.relative_no_item)
    protected RelativeLayout mRelativeNoItem;
    @InjectView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.background_list_fragment)
    protected ImageView mBackground;

    protected int spanCount = 3;
    protected ListModel listModel;
    /**
     * Starts as an empty list, so getLocations returns a non-null list until setLocations is
     * called with null.
     */
    protected List<LocationList> locations = new ArrayList<>();

    protected ProgressDialog progressDialog;
    protected ArrayList<String> selectedItems = new ArrayList<>();
    protected ListPresenter presenter;
    /**
     * Search text and sort order start as empty strings rather than null.
     */
    protected String searchText = "";
    protected String sortOrder = "";

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }


    public void setListModel(ListModel listModel) {
        this.listModel = listModel;
    }

    /**
     * Stores the caller's list reference itself, replacing the default empty list; later changes
     * the caller makes to that list are seen through getLocations.
     */
    public void setLocations(List<LocationList> locations) {
        this.locations = locations;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public ListPresenter getPresenter() {
        return presenter;
    }

    public FrameLayout getListFrameLayout() {
        return listFrameLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ProgressBar getProgressBar() {
        return mListViewProgressBar;
    }

    public RelativeLayout getNoItemLayout() {
        return mRelativeNoItem;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public ImageView getBackground() {
        return mBackground;
    }


    public ListModel getListModel() {
        return listModel;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public String getListKey() {
        return listKey;
    }

    public List<LocationList> getLocations() {
        return locations;
    }
}
