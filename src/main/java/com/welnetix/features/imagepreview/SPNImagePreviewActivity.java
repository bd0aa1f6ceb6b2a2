/*
 * Shows one remote image full-screen in a zoomable view and lets the user save it. onCreate reads
 * the URL and an optional title from the launch intent's extras. It then starts an asynchronous
 * load whose listener scales the bitmap up, hands it to the view and hides the progress bar.
 * Tapping the save button loads the same URL again and passes the resulting bitmap to ImageSaver.
 */
package com.welnetix.features.imagepreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shopenning.preview.R;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix.utilities.ImageSaver;
import com.welnetix_config.AppConfig;

import library.com.core23library.utilities.TextViewPlus;

public class SPNImagePreviewActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.inject through the generated injector, which is why
     * they cannot be private.
     */
    @InjectView(R.id.sample_scale_image)
    SubsamplingScaleImageView sampleScaleImage;
    @InjectView(R.id.image_preview_progressbar)
    ProgressBar imagePreviewProgressbar;
    @InjectView(R.id.title_preview_text)
    TextViewPlus textTitle;
    @InjectView(R.id.save_image)
    TextViewPlus saveImage;
    String imageUrl;
    /**
     * Holds the bitmap last loaded for saving; only the save callback writes it.
     */
    Bitmap bitmap;
    String imageTitle;

    /**
     * Image Listener Of Bitmap Preview
     */
    private class BitmapLoadListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The views may have been cleared by the time the asynchronous load finishes, and in
            // that case the result is dropped.
            if (sampleScaleImage != null && imagePreviewProgressbar != null) {
                // Scales up by 1.5 in each dimension with filtering, e.g. an 800x600 image becomes
                // 1200x900 before it is shown.
                Bitmap bitmap = Bitmap.createScaledBitmap(loadedImage, (int) (loadedImage.getWidth()*1.5),
                        (int)(loadedImage.getHeight()*1.5), true);
                sampleScaleImage.setImage(ImageSource.bitmap(bitmap));
                imagePreviewProgressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_preview);
        ButterKnife.inject(this);
        ActivityUtils.setup(this);
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            // These keys must match the ones the caller put into the intent; a missing key leaves
            // the field null.
            imageUrl = b.getString("extra_image_preview");
            imageTitle = b.getString("extra_image_title_pager");
        }

        // The load starts before the rest of the screen is set up, and the listener updates the
        // views whenever the image arrives.
        ImageLoader.getInstance().loadImage(imageUrl, new BitmapLoadListener());
        saveImage.setVisibility(View.VISIBLE);
        // Without a title extra, the title view keeps the visibility set in the layout.
        if (imageTitle != null) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(imageTitle);
        }
        // Any exception while styling or wiring the save button is printed and onCreate carries
        // on, so the image display is unaffected.
        try {
            saveImage.setBackgroundColor(AppConfig.getInstance().getColor(6));
            saveImage.setVisibility(View.VISIBLE);
            saveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saving loads the URL again rather than reusing the displayed bitmap, which
                    // was scaled. Failures and cancellations do nothing, so no file is saved in
                    // those cases.
                    ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            bitmap = loadedImage;
                            ImageSaver.saveImage(getApplicationContext(), bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
