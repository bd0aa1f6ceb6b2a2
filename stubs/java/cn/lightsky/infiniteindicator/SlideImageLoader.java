// Stand-in for the image-loader type of the "cn.lightsky.infiniteindicator" slide view library
// (not served): written from this app's callers only.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a slide's image into its view; the app chooses how (InfiniteIndicator.setImageLoader).
 */
public interface SlideImageLoader {
    void load(Context context, ImageView view, String url);
}
