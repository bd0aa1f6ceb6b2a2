/*
 * Shows the items of one widget as slides with an image and a name, and reports slide taps
 * together with the widget's index. The model arrives through the constructor; the listener and
 * the default image url are set afterwards. Each bind starts an image load whose callback hides
 * that slide's progress bar, and each title takes ColorHelper's title color.
 */
package com.welnetix.features.home_widgets.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shopenning.preview.R;
import com.welnetix.base.adapter.BaseRecyclerAdapter;
import com.welnetix.features.home_widgets.WidgetClickListener;
import com.welnetix.global_helper.ColorHelper;
import com.welnetix_cms.model.homeWidgets.HomeWidgetsListModel;
import com.welnetix_cms.model.homeWidgets.HomeWidgetsResultsModel;

public class HomeWidgetsSlideAdapter extends BaseRecyclerAdapter {
    /**
     * The widget whose list supplies the slides; the item count and each bind read the same list.
     */
    private HomeWidgetsResultsModel model;
    private String defaultImageUrl;
    /**
     * Scratch url reassigned in every bindItem before the load, so no slide depends on an earlier
     * value.
     */
    private String imageUrl;
    /**
     * This widget's index among the fragment's results, passed with every slide tap.
     */
    int position;
    WidgetClickListener listener;

    /**
     * The image url reaches only the base class; the default url stays unset until
     * setDefaultImageUrl.
     */
    public HomeWidgetsSlideAdapter(HomeWidgetsResultsModel model,String imageUrl) {
        super(imageUrl);
        this.model = model;
    }

    /**
     * Inflates a slide from adapter_home_widgets_slide using the parent's layout params, without
     * attaching it.
     */
    public SlideViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_widgets_slide
                , parent, false);
        imageUrl = defaultImageUrl;
        return new SlideViewHolder(view);
    }

    public void bindItem(final SlideViewHolder holder, int position) {
        // The slide position is a direct index into the widget's list.
        HomeWidgetsListModel listModel = model.getList().get(position);

        // Without an active image, the row loads the default.
        if (listModel.getImage().isStatus())
            imageUrl = listModel.getImage().getUrl();
        else
            imageUrl = defaultImageUrl;

        //load image
        ImageLoader.getInstance().displayImage(imageUrl
                , holder.image, new SlideImageCallback(holder));
        //set name
        holder.name.setText(listModel.getName());
        holder.name.setTextColor(ColorHelper.getTitleColor());

        //set on click
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWidgetItemClick(HomeWidgetsSlideAdapter.this.position,holder.getAdapterPosition());

            }
        });

    }

    /**
     * The parent adapter passes the listener and this widget's index here; a tap before this call
     * has no listener to reach.
     */
    public void setListener(WidgetClickListener listener,int position) {
        this.listener = listener;
        this.position = position;
    }


    public void setDefaultImageUrl(String imageUrl) {
        defaultImageUrl = imageUrl;
    }

    @Override
    public int getItemCount() {
        return model.getList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SlideViewHolder instances.
        bindItem((SlideViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected class SlideViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView image;
        public ProgressBar loading;
        public TextView name;

        /**
         * Looks up the slide's container, image, progress bar and name once, at creation.
         */
        public SlideViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.adapter_home_widgets_slide_item);
            image = (ImageView) itemView.findViewById(R.id.adapter_home_widgets_slide_image);
            loading = (ProgressBar) itemView.findViewById(R.id.loadingview);
            name = (TextView) itemView.findViewById(R.id.adapter_home_widgets_slide_name);
        }
    }

    /**
     * Hides the slide's progress bar in three of the four callbacks; onLoadingStarted leaves it
     * unchanged.
     */
    private class SlideImageCallback implements ImageLoadingListener {

        /**
         * The holder this load was started for, whose progress bar the callbacks hide.
         */
        SlideViewHolder holder;

        private SlideImageCallback(SlideViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            holder.loading.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            holder.loading.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            holder.loading.setVisibility(View.GONE);
        }
    }
}
