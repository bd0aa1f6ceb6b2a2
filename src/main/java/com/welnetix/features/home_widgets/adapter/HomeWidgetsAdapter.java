/*
 * Fills a RecyclerView of home-screen widgets in which every row inflates one layout holding three
 * sections: a highlight slider, a member card and a titled inner list. Binding shows only the
 * section named by the row's widget type. setData supplies the widgets, page id and fallback image
 * URL, setMemberCard supplies the member's card, and setClickListener supplies the
 * WidgetClickListener that every tap path ends in. A highlight slide tap goes through a per-row
 * listener that stores the row in highlightPosition before onPageClick forwards the slide index.
 * List and slide rows pass the listener and the row position to their own inner adapters.
 */
package com.welnetix.features.home_widgets.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopenning.preview.R;
import com.welnetix.core.AppContext;
import com.welnetix.features.home_widgets.WidgetClickListener;
import com.welnetix.features.home_widgets.WidgetImageLoader;
import com.welnetix.global_helper.ColorHelper;
import com.welnetix_cms.model.homeWidgets.HomeWidgetsListModel;
import com.welnetix_cms.model.homeWidgets.HomeWidgetsResultsModel;
import com.welnetix_cms.model.memberCard.MemberCardModel;
import com.welnetix_config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import library.com.core23library.utilities.TextViewPlus;

public class HomeWidgetsAdapter extends RecyclerView.Adapter implements OnPageClickListener {

    private static final String TAG = HomeWidgetsAdapter.class.getSimpleName();
    /**
     * Null until setData runs, and both getItemCount and bindWidget read it, so setData must come
     * before the RecyclerView first asks for rows.
     */
    private List<HomeWidgetsResultsModel> widgets;
    /**
     * Used by every tap path (slide taps, the inner list and slide adapters, the member card
     * click), so it must be set before rows can be tapped.
     */
    private WidgetClickListener clickListener;
    private FragmentManager fragmentManager;
    private String pageId;
    /**
     * Null until setMemberCard is called; while it is null, a membercard row shows the login
     * prompt instead of points.
     */
    private MemberCardModel memberCard;
    /**
     * Fallback URL for highlight slides whose image status is false; it is also handed to the list
     * and slide adapters.
     */
    String defaultImageUrl;
    /**
     * Adapter position of the highlight row whose slide was tapped. Slide taps report it as the row
     * position.
     */
    int highlightPosition;

    /**
     * Inflates the view holder of a widget row
     *
     * @return the new view holder
     */
    public WidgetViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, but the parent
        // is still passed so the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_widgets, parent, false);
        return new WidgetViewHolder(view);
    }

    /**
     * On click of a highlight slide image
     *
     * @param position
     * @param model
     */
    @Override
    public void onPageClick(int position, Page model) {
        // The callback carries only the slide index, so the row position comes from the stored
        // highlightPosition, which the row's own listener sets.
        clickListener.onWidgetItemClick(highlightPosition, position);
    }

    /**
     * Holds the views of all three sections, because every row uses the same layout and bindWidget
     * picks which section is visible.
     */
    static class WidgetViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout highlightLayout;
        private RelativeLayout memberCardLayout;
        private RelativeLayout listLayout;
        private InfiniteIndicator highlightIndicator;
        private TextViewPlus pointTextView;
        private TextViewPlus pointView;
        private TextViewPlus levelView;
        private TextViewPlus arrowView;
        private ImageView memberCardImage;
        private TextViewPlus listNameView;
        private TextViewPlus listMoreView;
        private TextViewPlus listMoreIconView;
        private RecyclerView recyclerView;
        LinearLayoutManager layoutManager;

        public WidgetViewHolder(View itemView) {
            super(itemView);
            this.highlightLayout = (RelativeLayout) itemView.findViewById(R.id.highlight_viewpager);
            this.memberCardLayout = (RelativeLayout) itemView.findViewById(R.id.layout_member_card_home_widgets);
            this.listLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_home_widgets_list);
            this.highlightIndicator = (InfiniteIndicator) itemView.findViewById(R.id.infinite_anim_circle);
            this.memberCardImage = (ImageView) itemView.findViewById(R.id.adapter_home_widgets_member_card_image);
            this.pointTextView = (TextViewPlus) itemView.findViewById(R.id.adapter_home_widgets_member_card_point_txt);
            this.pointView = (TextViewPlus) itemView.findViewById(R.id.adapter_home_widgets_member_card_point);
            this.levelView = (TextViewPlus) itemView.findViewById(R.id.adapter_home_widgets_member_card_point_level);
            this.arrowView = (TextViewPlus) itemView.findViewById(R.id.arrow_right);
            this.listNameView = (TextViewPlus) itemView.findViewById(R.id.adapter_home_widgets_list_name);
            this.listMoreView = (TextViewPlus) itemView.findViewById(R.id.adapter_home_widgets_list_more);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            this.listMoreIconView = (TextViewPlus) itemView.findViewById(R.id.adapter_home_widgets_list_more_icon);

            // Each holder gets its own LayoutManager because one LayoutManager can serve only one
            // RecyclerView; bindWidget sets its orientation on each bind before attaching it.
            layoutManager = new LinearLayoutManager(AppContext.getInstance().getContext());

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns WidgetViewHolder instances.
        final WidgetViewHolder widgetViewHolder = (WidgetViewHolder) holder;
        bindWidget(widgetViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the RecyclerView asks before setData has stored a list.
        return widgets.size();
    }

    /**
     * Keeps the given list object itself, not a copy, and redraws every row.
     */
    public void setData(List<HomeWidgetsResultsModel> widgetsList, String pageId, String defaultImageUrl, FragmentManager supportFragmentManager) {
        this.widgets = widgetsList;
        this.pageId = pageId;
        this.defaultImageUrl = defaultImageUrl;
        fragmentManager = supportFragmentManager;
        // Every row is rebound, so rows already on screen also pick up the new page id and default
        // image URL.
        notifyDataSetChanged();
    }

    /**
     * Binds a widget row according to its widget type
     *
     * @param holder
     * @param position
     */
    public void bindWidget(final WidgetViewHolder holder, int position) {

        HomeWidgetsResultsModel homeWidgets = widgets.get(position);

        // A recycled holder may still show the section of the widget it last bound, so all three
        // are hidden first; a widget type that matches no case leaves the row with every section
        // hidden.
        holder.highlightLayout.setVisibility(View.GONE);
        holder.memberCardLayout.setVisibility(View.GONE);
        holder.listLayout.setVisibility(View.GONE);
        Log.e("getWidget_type", homeWidgets.getWidget_type());
        // A switch on a String calls hashCode on it, so a null widget type throws
        // NullPointerException here; the matching is case-sensitive.
        switch (homeWidgets.getWidget_type()) {
            case "highlight":
                // Created on each bind so that it captures this holder; getAdapterPosition is read
                // at tap time, so the stored row stays correct even if rows have moved since
                // binding.
                OnPageClickListener rowListener = new OnPageClickListener() {
                    @Override
                    public void onPageClick(int position, Page model) {
                        highlightPosition = holder.getAdapterPosition();
                        HomeWidgetsAdapter.this.onPageClick(position, model);
                    }
                };
                holder.highlightLayout.setVisibility(View.VISIBLE);
                ArrayList<Page> listHighlights = new ArrayList<>();
                // Makes one Page per list item, in list order. An item whose image status is false
                // gets defaultImageUrl instead, e.g. items A (true), B (false) and C (true) give
                // pages with A's URL, the default URL and C's URL.
                for (HomeWidgetsListModel data : homeWidgets.getList()) {
                    if (data.getImage().isStatus()) {
                        listHighlights.add(new Page(data.getName(),
                                data.getImage().getUrl(), rowListener));
                    } else {
                        listHighlights.add(new Page(data.getName(),
                                defaultImageUrl, rowListener));
                    }
                }
                holder.highlightIndicator.setImageLoader(new WidgetImageLoader());
                holder.highlightIndicator.setPages(listHighlights);
                holder.highlightIndicator.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
                break;
            case "list":
                holder.listNameView.setText(homeWidgets.getTitle_name());
                holder.listNameView.setTextColor(AppConfig.getInstance().getColor(4));
                holder.listLayout.setVisibility(View.VISIBLE);
                // The holder's single LayoutManager is reused, so its orientation must be set on
                // every bind; a holder that last showed a slide row would otherwise stay
                // horizontal.
                holder.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView.setLayoutManager(holder.layoutManager);
                // A new inner adapter is built on each bind and given the same click listener plus
                // this row's adapter position.
                HomeWidgetsListAdapter listAdapter = new HomeWidgetsListAdapter(homeWidgets, pageId);
                listAdapter.setDefaultImageUrl(defaultImageUrl);
                listAdapter.setListener(clickListener, holder.getAdapterPosition());
                holder.recyclerView.setAdapter(listAdapter);
                break;
            case "slide":
                holder.listNameView.setText(homeWidgets.getTitle_name());
                holder.listNameView.setTextColor(AppConfig.getInstance().getColor(4));
                holder.listLayout.setVisibility(View.VISIBLE);
                // Same steps as the list case, but with a horizontal layout and the slide adapter.
                holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(holder.layoutManager);
                HomeWidgetsSlideAdapter slideAdapter = new HomeWidgetsSlideAdapter(homeWidgets, pageId);
                slideAdapter.setDefaultImageUrl(defaultImageUrl);
                slideAdapter.setListener(clickListener, holder.getAdapterPosition());
                holder.recyclerView.setAdapter(slideAdapter);
                break;
            case "membercard":
                holder.memberCardLayout.setVisibility(View.VISIBLE);
                holder.arrowView.setTypefontAwesome(AppContext.getInstance().getContext());

                // memberCard is shared by the whole adapter, so every membercard row shows the
                // same card.
                if (memberCard != null) {

                    // With a card, the row shows the total point at 18sp, the "point" label, the
                    // card level and the card's front image.
                    holder.pointView.setText(memberCard.getResults().getTotal_point());
                    holder.pointView.setTextColor(AppConfig.getInstance().getColor(4));
                    holder.pointView.setTextSize(18.0f);
                    holder.pointView.setVisibility(View.VISIBLE);
                    holder.pointTextView.setText("point");
                    holder.pointTextView.setTextColor(ColorHelper.getTextColor());
                    holder.levelView.setText("Level : " + memberCard.getResults().getCard_name());

                    ImageLoader.getInstance().displayImage(memberCard.getResults().getCard_img_front().getUrl(), holder.memberCardImage);

                } else {
                    // Without a card, the row shows the prompt strings at the smaller 14sp size
                    // and falls back to the widget's own image.
                    holder.pointView.setText(R.string.home_widgets_please);
                    holder.pointView.setTextColor(ColorHelper.getTextColor());
                    holder.levelView.setTextColor(ColorHelper.getTextColor());
                    Log.e("getColor_h1", ColorHelper.getTextColor() + "");
                    holder.pointView.setTextSize(14.0f);
                    holder.pointTextView.setTextColor(AppConfig.getInstance().getColor(4));
                    holder.pointTextView.setText(R.string.home_widgets_login);
                    holder.levelView.setText(R.string.home_widgets_to_see_your_point);

                    // The image is loaded only when the widget has a non-empty URL. Otherwise the
                    // image view is cleared, so no previous card stays on it.
                    if(homeWidgets.getImage() != null && !TextUtils.isEmpty(homeWidgets.getImage().getUrl())){
                        ImageLoader.getInstance().displayImage(homeWidgets.getImage().getUrl(), holder.memberCardImage);
                    } else {
                        ImageLoader.getInstance().displayImage(null, holder.memberCardImage);
                    }
                }

                holder.memberCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so it stays correct if rows shift afterwards.
                        clickListener.onWidgetClick(holder.getAdapterPosition());
                    }
                });
                break;
        }
    }

    public void setClickListener(WidgetClickListener widgetClickListener) {
        this.clickListener = widgetClickListener;
    }

    public void setMemberCard(MemberCardModel memberCardModel) {
        this.memberCard = memberCardModel;
        // Rebinds every row so that a membercard row switches between the point total and the
        // login prompt.
        notifyDataSetChanged();
    }

}
