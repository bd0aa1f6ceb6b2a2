/*
 * Binds a list of ApplicationItem objects to RecyclerView rows, one row per item, showing the
 * name, the formatted last-update date and an icon fetched by the universal image loader. Tapping
 * a row's menu area posts a NavigationEvent on the default EventBus carrying a DetailProFragment
 * and that item's stored JSON. The items list is shared with its owner, which may swap it and call
 * notifyDataSetChanged, so getItemCount and every bind read whatever list is current.
 */
package com.welnetix.list;

import de.greenrobot.event.EventBus;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shopenning.preview.R;
import com.welnetix.base.adapter.BaseRecyclerAdapter;
import com.welnetix.detail.DetailProFragment;
import com.welnetix.events.NavigationEvent;
import com.welnetix.list.model.ApplicationItem;

import library.com.core23library.display.ScreenSize;
import library.com.core23library.utilities.DateFormatter;

import java.util.List;

/**
 * Shows one row per ApplicationItem; the icon loading callback sizes the icon and hides its
 * spinner.
 */
public class ApplicationListAdapter extends BaseRecyclerAdapter {

	/**
	 * Read at bind and click time rather than copied, so the owning fragment can replace it in
	 * place.
	 */
	protected List<ApplicationItem> items;
	/**
	 * Holds one row's views; the icon starts as a square 30% of the screen width, e.g. 324 by 324
	 * pixels on a 1080-pixel-wide screen, until its image arrives.
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout menuView;
		public ProgressBar loadingView;

		public TextView titleView;
		public TextView descView;
		public ImageView iconView;

		public AppViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.image_adapter_feature);
			titleView = (TextView) itemView.findViewById(R.id.title_feature_adapter);
			descView = (TextView) itemView.findViewById(R.id.desc_feature_adapter);

			loadingView = (ProgressBar) itemView.findViewById(R.id.loadingview);

			menuView = (RelativeLayout) itemView.findViewById(R.id.menu_control);

			iconView.getLayoutParams().width = (int) (ScreenSize.screenWidth * 0.3);
			iconView.getLayoutParams().height = (int) (ScreenSize.screenWidth * 0.3);
		}
	}

	public ApplicationListAdapter(List<ApplicationItem> items) {
		super("");
		this.items = items;
	}

	public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app_pro_list, parent, false);
		return new AppViewHolder(view);
	}

	public void bindAppItem(final AppViewHolder holder, final int position) {
		// Title, date and click handler are set on every bind, whether or not the icon loads.
		holder.titleView.setText(items.get(position).appName);
		// Spaces in the tag become underscores, so "My App" is tagged "My_App".
		holder.titleView.setTag(items.get(position).appName.replace(" ", "_"));
		holder.descView.setText("Last Update : " + DateFormatter.format(items.get(position).latestUpdate));
		// position is captured at bind time, so the click sends the JSON of the item that sat at
		// that index in the list then being read.
		holder.menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationEvent indicator = new NavigationEvent();
				indicator.setFragment(new DetailProFragment());
				indicator.setData(items.get(position).getJson());

				EventBus.getDefault().post(indicator);
			}
		});
		ImageLoader.getInstance().displayImage(items.get(position).iconUrl, holder.iconView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.loadingView.setVisibility(View.GONE);
				holder.iconView.getLayoutParams().width = (int) (ScreenSize.screenWidth * 0.3);
				// Keeps the width and scales the height by the image's aspect ratio; the integer
				// product is taken before dividing, so a 200 by 100 image at width 324 gets height
				// 324 * 100 / 200 = 162.
				holder.iconView.getLayoutParams().height = (int) (ScreenSize.screenWidth * 0.3) * loadedImage.getHeight() / loadedImage.getWidth();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// On failure the spinner is hidden as well, leaving the icon at its square
				// starting size.
				holder.loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates AppViewHolder instances.
		bindAppItem((AppViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAppViewHolder(parent, viewType);
	}
}
