/*
 * Lets the infinite indicator slider load slide images through the shared Universal Image Loader;
 * the context argument is unused because the loader is a configured singleton.
 */
package com.welnetix.features.home_widgets;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.lightsky.infiniteindicator.SlideImageLoader;

/**
 * Loads the highlight slides' images through Universal Image Loader.
 */
public class WidgetImageLoader implements SlideImageLoader {

    @Override
    public void load(Context context, ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
