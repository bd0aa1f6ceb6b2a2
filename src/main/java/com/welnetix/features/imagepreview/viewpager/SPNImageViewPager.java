/*
 * One image pager page: newInstance stores url and title in the arguments; onCreateView inflates
 * the page, shows a non-empty title and starts an asynchronous Universal Image Loader fetch whose
 * bitmap goes into the zoomable SubsamplingScaleImageView. onDestroyView nulls the views so a late
 * callback can tell the page is gone.
 */
package com.welnetix.features.imagepreview.viewpager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shopenning.preview.R;

/**
 * One page of the image pager: the zoomable image of a url, with its title under it when one is
 * given.
 */
public class SPNImageViewPager extends Fragment {

    private static final String ARG_URL = "image_url";
    private static final String ARG_TITLE = "image_title";

    SubsamplingScaleImageView imageView;
    ProgressBar progressBar;
    TextView titleView;

    public static SPNImageViewPager newInstance(String url, String title) {
        SPNImageViewPager fragment = new SPNImageViewPager();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        // Kept in the arguments so both values survive the fragment being recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_viewpager_page, container, false);
        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.page_scale_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.page_progressbar);
        titleView = (TextView) rootView.findViewById(R.id.page_title_text);

        String title = getArguments().getString(ARG_TITLE);
        // A null or empty title leaves the title view as the layout set it.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        // loadImage fetches without a target view, so the listener places the bitmap itself; the
        // view arguments of the callbacks are not used.
        ImageLoader.getInstance().loadImage(getArguments().getString(ARG_URL), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure only the progress bar is hidden; the image stays empty and no message
                // is shown.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The view is gone when the page was destroyed before the image arrived.
                if (imageView != null) {
                    imageView.setImage(ImageSource.bitmap(loadedImage));
                    // progressBar is nulled together with imageView, so it is non-null here too.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old views be collected and makes the load callbacks
        // skip a destroyed page.
        imageView = null;
        progressBar = null;
    }
}
