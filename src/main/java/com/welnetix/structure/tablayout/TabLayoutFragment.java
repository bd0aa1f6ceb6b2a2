/*
 * Shows the child pages of one configured page as icon tabs over a pager, and keeps the toolbar in
 * step with the visible tab. onCreateView() binds the views and reads the page id argument, then
 * loadTabs() resolves that page's children into pages. onActivityCreated() colours the strip and
 * builds the adapter and the tab views. When at least one page loaded, it also adds listeners and
 * posts the toolbar for tab 0. Tab changes, swipes and onResume() each post a ToolbarEvent on the
 * default EventBus. Failed config lookups are caught and logged.
 */
package com.welnetix.structure.tablayout;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;
import com.welnetix.structure.tablayout.adapter.CustomTabAdapter;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix.utilities.TabTagUtils;
import com.welnetix_config.AppConfig;
import com.welnetix_config.NavigationSettings;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

public class TabLayoutFragment extends Fragment {

    private final String logTag = getClass().getSimpleName();

    @InjectView(R.id.tabLayout)
    TabLayout mTabLayout;
    @InjectView(R.id.tab_viewpager)
    ViewPager mViewPager;

    private ArrayList<PageItem> pages = new ArrayList<>();
    private CustomTabAdapter pagerAdapter;

    private String pageId;

    /**
     * Page types that get a search or share toolbar action, matched exactly against
     * PageItem.getCategory().
     */
    private HashSet<String> searchPages = new HashSet<>(Arrays.asList("coupon_page", "news_page", "news_press_page", "product_page", "information_page"));
    private HashSet<String> sharePages = new HashSet<>(Arrays.asList("website_page"));

    public static TabLayoutFragment newInstance() {
        TabLayoutFragment fragment = new TabLayoutFragment();
        return fragment;
    }

    private void tintSelectedTab(TabLayout.Tab tab){
        try {


            // Selected tabs use colour 6, the same index that applyColors() gives the indicator
            // strip, so the icon and the strip match.
            setTabTint(tab, AppConfig.getInstance().getColor(6));

        }catch (Exception e){
            Log.e(logTag, e.toString());

        }
    }

    private void setTabTint(TabLayout.Tab tab, int color) {

        if(tab.getCustomView()!=null) {
            // Multiplying by black zeroes the icon's RGB and adding the colour replaces it. Each
            // pixel becomes exactly that colour while its alpha is kept.
            LightingColorFilter colorFilter = new LightingColorFilter(Color.BLACK, color);
            ((ImageView) tab.getCustomView().findViewById(R.id.image_custom_tab)).setColorFilter(colorFilter);
        }
    }

    private void tintUnselectedTab(TabLayout.Tab tab){
        try {

            int defaultTextColorId = AppConfig.getInstance().getColor(7);

            setTabTint(tab, defaultTextColorId);

        }catch (Exception e){
            Log.e(logTag, e.toString());

        }
    }

    private void loadTabs() {

        // Cleared first so that loading again does not append duplicates.
        pages.clear();

        try {
            String lastPage = "";
            // If the parent page or its child list cannot be read, the outer catch logs it and
            // pages stays empty, so no tabs or listeners are set up.
            for (String pageID : AppConfig.getInstance().getPage(pageId).getSettings().childPageIds){
                // A child that is missing or malformed is skipped; the following ones are still added.
                try {
                    PageItem item = AppConfig.getInstance().getPage(pageID);
                    if(lastPage.length()==0){
                        lastPage =  item.getName();
                    }
                    // A child with category navbar_ctr is not shown itself; the page at its
                    // contentPageId is added in its place.
                    if(item.getCategory().equals("navbar_ctr")){
                        PageItem linkItem = AppConfig.getInstance().getPage(item.getSettings().contentPageId);
                        pages.add(linkItem);
                    }else {
                        pages.add(item);
                    }

                    // Any child id containing "navigation_product" turns product navigation on;
                    // nothing here turns it back off.
                    if(pageID.contains("navigation_product")){
                        NavigationSettings.getInstance().setProductNavigation(getContext(),true);
                    }

                }catch (Exception ex){
                    Log.e(logTag, ex.toString());
                }
            }
        }catch (Exception ex){
            Log.e(logTag, ex.toString());
        }
    }

    private void setupTabs() {
        pagerAdapter = new CustomTabAdapter(getChildFragmentManager(), pages, getContext());
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per adapter page, so tab i lines up with pages.get(i).
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTag(TabTagUtils.toTag(pages));

        int i = 0;
        for(PageItem page: pages){
            try {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(pagerAdapter.createTabView(i, AppConfig.getInstance().getIcon(page.getTabInfo().icon)));
                }
            }catch (Exception e){
                Log.e(logTag, e.toString());
            }
            // Advanced for every page, so a failing page leaves the next ones on their own tabs.
            i++;
        }

    }

    private void applyColors(){

        try {
            int tabLayoutBackground = AppConfig.getInstance().getColor(5);
            mTabLayout.setBackgroundColor(tabLayoutBackground);

            int tabSelectedStripColor = AppConfig.getInstance().getColor(6);
            mTabLayout.setSelectedTabIndicatorColor(tabSelectedStripColor);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setListeners() {

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab click moves the pager to the same index, then clears that tab's badge,
                // posts the toolbar and tints the icon.
                mViewPager.setCurrentItem(tab.getPosition());
                pagerAdapter.hideNotificationBadge(tab.getCustomView());
                updateToolbar(tab.getPosition());
                tintSelectedTab(tab);
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tintUnselectedTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                updateToolbar(position);

                pagerAdapter.hideNotificationBadge(mTabLayout.getTabAt(position).getCustomView());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //select first tab
        selectFirstTab();

    }

    /**
     * Only tints tab 0; the tab layout's own selection is not changed here.
     */
    private void selectFirstTab() {
        tintSelectedTab(mTabLayout.getTabAt(0));
    }

    public void updateToolbar(int index) {

        try {
            ToolbarEvent toolbarEvent = new ToolbarEvent();

            // An index outside pages throws inside the try and is only logged, so no event is
            // posted. For example, onResume() passes 0 when no pages loaded.
            toolbarEvent.setTitle(pages.get(index).getSettings().title);

            if (isSearchPage(pages.get(index).getCategory())) {
                // The two category sets share no entry, so at most one action is set. "news_page"
                // gets 101 with the search icon, "website_page" gets 103 with the share icon, and
                // other categories get no action.
                toolbarEvent.setActionType(101);
                toolbarEvent.setActionIcon(R.drawable.ic_action_search);
            }

            if (isSharePage(pages.get(index).getCategory())) {
                toolbarEvent.setActionType(103);
                toolbarEvent.setActionIcon(R.drawable.ic_action_share);
            }

            toolbarEvent.setTitleColor(AppConfig.getInstance().getColor(1));
            toolbarEvent.setToolbarColor(AppConfig.getInstance().getColor(4));
            toolbarEvent.setBackNavigationEnabled(false);

            EventBus.getDefault().post(toolbarEvent);


        }catch (Exception e){
            Log.e(logTag, String.valueOf(e.getMessage()));
        }
    }

    public boolean isSearchPage(String pageName) {
        return searchPages.contains(pageName);
    }

    public int getCurrentTabIndex(){
        return mViewPager.getCurrentItem();
    }

    public void setCurrentTab(int index){
        mViewPager.setCurrentItem(index);
    }

    public boolean isSharePage(String pageName) {
        return sharePages.contains(pageName);
    }

    public ArrayList<PageItem> getPages() {
        // Returns the live list, not a copy.
        return pages;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        applyColors();
        setupTabs();

        // Listeners and the first toolbar post are added only when at least one page loaded.
        if (pages.size() > 0) {
            setListeners();
            updateToolbar(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablayout_fragment, container, false);

        ButterKnife.inject(this, view);

        // The arguments must hold a "page_id" string before the view is created; newInstance()
        // sets no arguments.
        pageId = getArguments().getString("page_id");

        loadTabs();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posts the toolbar again on return, so it shows the current tab's title.
        updateToolbar(mViewPager.getCurrentItem());
    }
}
