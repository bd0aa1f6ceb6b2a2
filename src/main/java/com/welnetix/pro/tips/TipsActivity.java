/*
 * Presents eleven tip images in a pager that wraps around, with a "current / total" label. A
 * FragmentPagerAdapter creates an ImageTipsFragment per image, FragmentPagerWrapper and
 * InfinitePagerAdapter wrap it, and the page-change listener maps the pager position back onto the
 * image count. onCreate must inject the views before setupViewPager uses them.
 */
package com.welnetix.pro.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.shopenning.preview.R;
import com.welnetix.viewpager.FragmentPagerWrapper;
import com.welnetix.viewpager.InfinitePagerAdapter;
import com.welnetix.viewpager.InfiniteViewPager;

import library.com.core23library.utilities.TextViewPlus;

public class TipsActivity extends FragmentActivity {

	@InjectView(R.id.tips_viewpager)
	InfiniteViewPager tipsViewpager;

	@InjectView(R.id.page_number)
	TextViewPlus pageNumber;

	private int pageCount;


	public void setupViewPager() {
		FragmentPagerAdapter firstFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			// The array order is the page order, and the label set in onCreate assumes these 11
			// entries.
			int[] tipImages = {
					R.drawable.tips_about, R.drawable.tips_brand_branch,
					R.drawable.tips_coupon, R.drawable.tips_dashboard,
					R.drawable.tips_location, R.drawable.tips_material,
					R.drawable.tips_notification, R.drawable.tips_qr_scanner,
					R.drawable.tips_stampcard, R.drawable.tips_gallery,
					R.drawable.tips_category
			};



			@Override
			public Fragment getItem(int position) {
				Fragment fragment = new ImageTipsFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("image", tipImages[position]);
				bundle.putInt("identifier", position);
				fragment.setArguments(bundle);

				return fragment;
			}

			@Override
			public int getCount() {
				// pageCount is only assigned here, so onPageSelected, which divides by it, relies
				// on getCount having been called first.
				pageCount = tipImages.length;
				return tipImages.length;
			}

		};

		FragmentPagerWrapper fragmentPagerWrapper = new FragmentPagerWrapper(getSupportFragmentManager());
		fragmentPagerWrapper.setPagerAdapter(firstFragmentPagerAdapter);
		InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(fragmentPagerWrapper);

		tipsViewpager.setAdapter(infinitePagerAdapter);

		tipsViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The pager position can exceed the image count, so it is reduced modulo
				// pageCount: position 13 gives index 2 and the label "3 / 11".
				int positionIdx = position % pageCount;
				pageNumber.setText((positionIdx + 1) + " / " + pageCount);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tips);
		ButterKnife.inject(this);
		// The label for the first page is set here, before any page change has been reported to
		// the listener.
		pageNumber.setText("1" + " / " + 11);
		setupViewPager();
	}


}
