package com.welnetix.features.imagepreview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.b.ac;
import android.support.v4.b.t;
import android.support.v4.b.y;
import android.support.v4.view.ViewPager;
import android.support.v7.a.g;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.e.a.b.d_2;
import com.shopenning.preview.R;
import com.welnetix.features.imagepreview.viewpager.SPNImageViewPager;
import com.welnetix.utilities.ActivityUtils;
import com.welnetix.utilities.ImageSaver;
import com.welnetix_config.AppConfig;

import java.util.ArrayList;

import library.com.core23library.utilities.TextViewPlus;

/**
 * Swipeable preview of several images. The extras give the URL list, an optional title list and
 * the starting page.
 */
public class SPNImagePreviewPagerActivity extends g {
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
     * Index of the page on screen. The save button uses the URL at this index.
     */
    private int currentPosition;
    private Bitmap bitmap;

    protected ViewPager.f pageChangeListener = new ViewPager.f() {

        @Override
        public void onPageSelected(int position) {
            // Kept in step with the visible page so that saving picks the image being viewed.
            currentPosition = position;
            updatePageNumber(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // nothing

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // nothing

        }
    };

    private void updatePageNumber(int position) {
        // Shown 1-based. For example, position 0 of 5 URLs reads "1 / 5".
        imageNumberPicture.setText((position + 1) + " / " + imageUrls.size());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_image_viewpager);
        ButterKnife.inject(this);
        ActivityUtils.setup(this);
        // Pager and save button setup runs only when there is no saved state.
        if (savedInstanceState == null) {


            if (getIntent() != null) {
                Bundle b = getIntent().getExtras();
                currentPosition = b.getInt("extra_position_preview");
                imageUrls = b.getStringArrayList("extra_image_preview");
                titles = b.getStringArrayList("extra_title_preview");
            }

            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(f());
            mPagerView.setAdapter(pagerAdapter);
            // The adapter is set before setCurrentItem so that the pager knows the page count.
            mPagerView.setCurrentItem(currentPosition);
            mPagerView.a(pageChangeListener);


            // The label for the start page is set here. Later changes arrive through
            // onPageSelected.
            updatePageNumber(currentPosition);
            saveImage.setBackgroundColor(AppConfig.getInstance().getColor(6));
            saveImage.setVisibility(View.VISIBLE);
            saveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    d_2.a().a(imageUrls.get(currentPosition), new com.e.a.b.f.a_2() {
                        @Override
                        public void a(String imageUri, View view) {

                        }

                        @Override
                        public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {

                        }

                        @Override
                        public void a(String imageUri, View view, final Bitmap loadedImage) {
                            bitmap = loadedImage;
                            ImageSaver.saveImage(getApplicationContext(), bitmap);
                        }

                        @Override
                        public void b(String imageUri, View view) {

                        }
                    });
                }
            });

        }
    }

    private class ImagePagerAdapter extends ac {


        public ImagePagerAdapter(y fm) {
            super(fm);
        }

        @Override
        public t a(int pos) {

            // A non-empty title list must hold an entry for every URL index, or get(pos) throws. A
            // null or empty list gives every page an empty title.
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
        public int b() {
            // The page count follows the URL list, not the titles.
            return imageUrls.size();
        }
    }
}
