/*
 * Pages through a list of remote images with a ViewPager, shows a counter such as "2 / 5", and
 * saves the image on the current page. onCreate reads the start index, the URL list and an
 * optional title list from the intent. It then installs a fragment adapter that builds one
 * SPNImageViewPager per URL and moves to the start page. The page-change listener keeps
 * currentPosition in step with the pager, and both the counter and the save button read that
 * value.
 */
package com.welnetix.features.imagepreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shopenning.preview.R;
import com.welnetix.features.imagepreview.viewpager.SPNImageViewPager;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix.utilities.ImageSaver;
import com.welnetix_config.AppConfig;

import java.util.ArrayList;

import library.com.core23library.utilities.TextViewPlus;

public class SPNImagePreviewPagerActivity extends AppCompatActivity {
    @InjectView(R.id.sample_preview_viewpager)
    ViewPager mPagerView;
    @InjectView(R.id.save_image)
    TextView saveImage;
    @InjectView(R.id.image_number_picture)
    TextViewPlus imageNumberPicture;
    /**
     * Page titles and image URLs shown by the pager
     **/
    private ArrayList<String> titles;
    private ArrayList<String> imageUrls;
    /**
     * Index of the page on screen. It starts at the intent's index and is updated by
     * pageChangeListener, so the save button loads the URL of the visible page.
     */
    private int currentPosition;
    private Bitmap bitmap;

    /**
     * Only onPageSelected does any work: it records the new page and refreshes the counter.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updatePageNumber(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // nothing

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // nothing

        }
    };

    private void updatePageNumber(int position) {
        // The counter is one-based: position 0 of 5 URLs reads "1 / 5".
        imageNumberPicture.setText((position + 1) + " / " + imageUrls.size());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_image_viewpager);
        ButterKnife.inject(this);
        ActivityUtils.setup(this);
        // Pager and save button setup runs on every creation: a recreated activity has its intent
        // too, and the pager then restores the page that was shown.


        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            // getInt returns 0 when the key is absent, so the pager then starts at the first page.
            currentPosition = b.getInt("extra_position_preview");
            imageUrls = b.getStringArrayList("extra_image_preview");
            titles = b.getStringArrayList("extra_title_preview");
        }

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mPagerView.setAdapter(pagerAdapter);
        // The listener is added only after setCurrentItem, so this jump reaches no onPageSelected,
        // and updatePageNumber is called directly below to cover it.
        mPagerView.setCurrentItem(currentPosition);
        mPagerView.addOnPageChangeListener(pageChangeListener);


        updatePageNumber(currentPosition);
        saveImage.setBackgroundColor(AppConfig.getInstance().getColor(6));
        saveImage.setVisibility(View.VISIBLE);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // currentPosition is read at tap time, so the saved image is the one on the
                // visible page. A failed load is ignored and nothing is saved.
                ImageLoader.getInstance().loadImage(imageUrls.get(currentPosition), new ImageLoadingListener() {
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

    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem runs
     * only when a page's fragment is not already held there.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {


        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            // Titles are matched to URLs by index, so a non-empty title list needs an entry for
            // every URL; a null or empty list gives every page an empty title.
            if (titles != null) {
                if (titles.size() > 0) {
                    return SPNImageViewPager.newInstance(imageUrls.get(pos),titles.get(pos));
                } else {
                    return SPNImageViewPager.newInstance(imageUrls.get(pos),"");
                }
            } else {
                return SPNImageViewPager.newInstance(imageUrls.get(pos), "");
            }
        }

        @Override
        public int getCount() {
            // The page count follows the URL list only; titles do not affect it.
            return imageUrls.size();
        }
    }
}
