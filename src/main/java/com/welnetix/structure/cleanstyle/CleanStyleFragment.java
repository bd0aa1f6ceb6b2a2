/*
 * Shows one configured page inside a child container and posts that page's title and colors to the
 * host's toolbar. On first view creation it reads page_id from its arguments, resolves the first
 * child page into pageList, and replaces the child container with the fragment for that page. It
 * then posts a ToolbarEvent, and onResume posts it again.
 */
package com.welnetix.structure.cleanstyle;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.welnetix.structure.page.PageFactory;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix_config.AppConfig;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;
import java.util.List;

public class CleanStyleFragment extends Fragment {

    private View rootView;
    private ArrayList<PageItem> pageList;

    private String pageId;

    private final String logTag = getClass().getSimpleName();

    public CleanStyleFragment() {
        pageList = new ArrayList<>();
    }

    public static CleanStyleFragment newInstance() {
        return new CleanStyleFragment();
    }

    private void loadPageConfig() {
        pageList.clear();

        // we take the first page of the page list
        try {
            // Only the first child page is used; a missing page or settings, or an empty list,
            // throws and is logged, leaving pageList empty.
            List<String> pageItems = AppConfig.getInstance().getPage(pageId).getSettings().childPageIds;

            PageItem pageItem = AppConfig.getInstance().getPage(pageItems.get(0));
            // A navbar_ctr page is replaced by the page named in its contentPageId.
            if (pageItem.getCategory().equals("navbar_ctr")) {
                PageItem navItem = AppConfig.getInstance().getPage(pageItem.getSettings().contentPageId);

                pageList.add(navItem);
            } else {
                pageList.add(pageItem);
            }


        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    private void showPageContent() {
        if (pageList.size() > 0) {
            PageItem pageItem = pageList.get(0);

            try {
                // Uses the child fragment manager, so this entry goes on the fragment's own back
                // stack, not the activity's.
                Fragment fragment = PageFactory.getInstance().createFragment(pageItem.pageId);

                final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.clean_layout_style, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
        }
    }

    public void postToolbarEvent() {
        try {
            ToolbarEvent toolbarEvent = new ToolbarEvent();
            // With pageList empty, get(0) throws and the catch logs it, so no event is posted.
            toolbarEvent.setTitle(pageList.get(0).getSettings().title);
            toolbarEvent.setToolbarColor(AppConfig.getInstance().getColor(1));
            toolbarEvent.setTitleColor(AppConfig.getInstance().getColor(4));
            // Back navigation is always disabled in the event this page posts.
            toolbarEvent.setBackNavigationEnabled(false);

            EventBus.getDefault().post(toolbarEvent);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so returning from the back stack reuses the
        // view without reloading or adding the child page again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_clean_style, container, false);
            ButterKnife.inject(this, rootView);

            Bundle bundle = getArguments();
            // Requires arguments holding page_id; newInstance sets none itself.
            pageId = bundle.getString("page_id");

            loadPageConfig();
            showPageContent();
            postToolbarEvent();

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reposting on resume makes the toolbar show this page's title and colors again after
        // another page has changed them.
        postToolbarEvent();
    }
}
