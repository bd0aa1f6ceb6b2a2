/*
 * Shows the items of one widget as rows with an image, name and description, and reports row taps
 * together with the widget's index. The widget's model comes in through the constructor.
 * setListener must run before any row is tapped, because the click handler calls the listener
 * without a check. setDefaultImageUrl supplies the url for items without an active image. Each
 * bind starts an image load whose callback hides that row's progress bar when the load ends.
 */
package com.welnetix.features.home_widgets.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.welnetix_config.AppConfig;

public class HomeWidgetsListAdapter extends BaseRecyclerAdapter {
    /**
     * The widget whose list supplies the rows; getItemCount and bindItem both index that list.
     */
    private HomeWidgetsResultsModel model;
    private String defaultImageUrl;
    /**
     * Scratch value shared by all rows; bindItem assigns it before each load, so it matters only
     * within one bind.
     */
    private String imageUrl;
    /**
     * Index of this widget in the fragment's results, sent as the first argument of every item
     * click.
     */
    int position;
    WidgetClickListener listener;

    /**
     * The url goes only to the base class; defaultImageUrl stays unset until setDefaultImageUrl is
     * called.
     */
    public HomeWidgetsListAdapter(HomeWidgetsResultsModel model, String imageUrl) {
        super(imageUrl);
        this.model = model;
    }

    /**
     * Inflates one row without attaching it; passing the parent lets the row's layout params
     * apply.
     */
    public ListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_widgets_list
                , parent, false);
        imageUrl = defaultImageUrl;
        return new ListViewHolder(view);
    }

    public void bindItem(final ListViewHolder holder, int position) {

        // The row position indexes the same list that getItemCount counts.
        final HomeWidgetsListModel listModel = model.getList().get(position);

        Log.e("size",model.getList().get(position)+"");
        // When the item's image status is false, the row loads the default.
        if (listModel.getImage().isStatus())
            imageUrl = listModel.getImage().getUrl();
        else
            imageUrl = defaultImageUrl;

        //load image
        ImageLoader.getInstance().displayImage(imageUrl
                , holder.image, new ListImageCallback(holder));
        //set name
        holder.name.setText(listModel.getName());
        // The name takes AppConfig's color 4, while the description takes ColorHelper's
        // description color.
        holder.name.setTextColor(AppConfig.getInstance().getColor(4));
        //set desc
        holder.desc.setText(listModel.getDesc());
        holder.desc.setTextColor(ColorHelper.getDescriptionColor());

        // The tap reads getAdapterPosition when the tap happens, not the bound position, so the
        // index stays right after items move. The fragment then resolves
        // getResults().get(widget).getList().get(item). A row that is being removed can report -1,
        // and the fragment's catch absorbs that.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onWidgetItemClick(HomeWidgetsListAdapter.this.position,holder.getAdapterPosition());

            }
        });
    }

    /**
     * Called by the parent adapter with the widget's index; both values are read on each tap.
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

    /**
     * The cast holds because onCreateViewHolder only ever creates ListViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Finds its row views by id once, so binding does no lookups.
     */
    protected class ListViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView image;
        public ProgressBar loading;
        public TextView name, date,desc;


        public ListViewHolder(View itemView) {
            super(itemView);

            itemLayout = (FrameLayout)itemView.findViewById(R.id.itemview_adapter_member_card_reward);
            image = (ImageView) itemView.findViewById(R.id.member_card_reward_image);
            loading = (ProgressBar) itemView.findViewById(R.id.loadingview);
            name = (TextView) itemView.findViewById(R.id.member_card_reward_name);
            date = (TextView) itemView.findViewById(R.id.member_card_reward_date);
            desc = (TextView)itemView.findViewById(R.id.member_card_reward_desc);
        }
    }

    /**
     * Hides the row's progress bar in three of the four callbacks; onLoadingStarted leaves it
     * unchanged.
     */
    private class ListImageCallback implements ImageLoadingListener {

        /**
         * Each load gets its own callback tied to the holder being bound, so it hides that
         * holder's bar.
         */
        ListViewHolder holder;

        private ListImageCallback(ListViewHolder holder) {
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
