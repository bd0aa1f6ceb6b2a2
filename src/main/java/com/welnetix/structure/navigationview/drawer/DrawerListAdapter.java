/*
 * Adapts a list of PageItems to drawer rows, reusing recycled row views. Each row shows its page's
 * title. One shared badge string is shown on every row whose page category is in
 * DrawerPages.BADGE_PAGE_TYPES and hidden on all the others.
 */
package com.welnetix.structure.navigationview.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shopenning.preview.R;
import com.welnetix_config.constants.DrawerPages;
import com.welnetix_config.model.PageItem;

import java.util.List;

/**
 * Rows of the navigation drawer: each page's title; pages of a badge type also show the badge.
 */
public class DrawerListAdapter extends BaseAdapter {

    private Context context;
    private List<PageItem> pages;
    /**
     * The badge starts empty, and setBadge does not ask the list to redraw, so rows show new text
     * only when they are next bound.
     */
    private String badge = "";

    public DrawerListAdapter(Context context, List<PageItem> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public PageItem getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a page if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of inflated again, so every field is set below on each
        // bind.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.drawer_list_row, parent, false);
        PageItem page = pages.get(position);
        ((TextView) row.findViewById(R.id.drawer_row_title)).setText(page.getSettings().title);
        TextView badgeView = (TextView) row.findViewById(R.id.drawer_row_badge);
        // The text is set even on rows where the badge is hidden, so a recycled row never keeps
        // another row's badge.
        badgeView.setText(badge);
        badgeView.setVisibility(DrawerPages.BADGE_PAGE_TYPES.contains(page.getCategory()) ? View.VISIBLE : View.GONE);
        return row;
    }
}
