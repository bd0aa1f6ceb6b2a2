/*
 * Backs a tab pager over a list of pages and builds each tab's header view. Each header shows an
 * icon loaded from a URL, tagged with its page and tinted with a configured color, and the first
 * tab starts selected.
 */
package com.welnetix.structure.tablayout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopenning.preview.R;
import com.welnetix.utilities.TabTagUtils;
import com.welnetix_config.AppConfig;
import com.welnetix_config.model.PageItem;

import java.util.ArrayList;

/**
 * Tab adapter that builds image tab views.
 */
public class CustomTabAdapter extends TabPagerAdapter {

    private final String logTag = getClass().getSimpleName();

    private Context context;
    private ArrayList<PageItem> tabs;
    /**
     * Holds the last color read. If a read fails, it keeps its previous value, which is 0 before
     * any success and draws the icon black through the filter below.
     */
    private int tintColor;

    public CustomTabAdapter(FragmentManager fm, ArrayList<PageItem> pageItems, Context context) {
        super(fm, pageItems);
        this.context = context;
        this.tabs = pageItems;
    }

    /** Returns the view of the tab */
    public View createTabView(int index, String imageUrl) {
        // initialize custom tab view as [ImageView]
        View inflater = LayoutInflater.from(context).inflate(R.layout.shoppening_tablayout, null);
        ImageView imageIcon = (ImageView)inflater.findViewById(R.id.image_custom_tab);

        // load image by url
        ImageLoader.getInstance().displayImage(imageUrl, imageIcon);
        // ImageLoader fills the icon asynchronously. index must be a valid position in the page
        // list given to the constructor.
        imageIcon.setTag(TabTagUtils.createTag(tabs.get(index)));
        try {
            tintColor = AppConfig.getInstance().getColor(7);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        imageIcon.setColorFilter(new LightingColorFilter(Color.BLACK, tintColor));
        // Automatically select start tab
        if (index == 0) {
            inflater.setSelected(true);
        }

        return inflater;
    }

    /**
     * The given view must contain the notification count text view.
     */
    public void hideNotificationBadge(View background) {
        ((TextView)background.findViewById(R.id.icon_notification_count)).setVisibility(View.GONE);
    }
}
