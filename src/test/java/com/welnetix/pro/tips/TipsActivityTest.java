/*
 * Checks that TipsActivity's tip pager wraps both ways over 11 pages, and that the "n / 11" label
 * and each page's drawable follow the position.
 */
package com.welnetix.pro.tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.shopenning.preview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    private TipsActivity activity;

    private void showAndCheck(int position, String label, int image) {
        activity.tipsViewpager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(label, activity.pageNumber.getText().toString());
        ImageTipsFragment page = (ImageTipsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tips_viewpager + ":" + (position % 11));
        // getCreatedFromResId tells which drawable resource the page's image was loaded from.
        assertEquals(image, shadowOf(page.imgTips.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagesWrapBothWaysWithLabel() {
        activity = Robolectric.buildActivity(TipsActivity.class).setup().get();
        assertEquals("1 / 11", activity.pageNumber.getText().toString());
        // Going back one step from this starting item must reach the last tip, so the start is
        // never item 0.
        int first = activity.tipsViewpager.getCurrentItem();

        showAndCheck(first - 1, "11 / 11", R.drawable.tips_category);
        showAndCheck(first, "1 / 11", R.drawable.tips_about);
        showAndCheck(first + 1, "2 / 11", R.drawable.tips_brand_branch);
    }
}
