/*
 * Binds TipsActivity's tipsViewpager and pageNumber fields to the tips_viewpager and page_number
 * views, casting each to its field type, and clears both on reset.
 */
package com.welnetix.pro.tips;

import android.view.View;

import butterknife.ButterKnife;

import com.shopenning.preview.R;
import com.welnetix.viewpager.InfiniteViewPager;

import library.com.core23library.utilities.TextViewPlus;

public class TipsActivity$$ViewInjector<T extends com.welnetix.pro.tips.TipsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView fail with an error naming the field, so
        // activity_tips must contain both views.
        target.tipsViewpager = (InfiniteViewPager) finder.castView((View) finder.findRequiredView(source, R.id.tips_viewpager, "field 'tipsViewpager'"), R.id.tips_viewpager, "field 'tipsViewpager'");
        target.pageNumber = (TextViewPlus) finder.castView((View) finder.findRequiredView(source, R.id.page_number, "field 'pageNumber'"), R.id.page_number, "field 'pageNumber'");
    }

    @Override
    public void reset(T target) {
        target.tipsViewpager = null;
        target.pageNumber = null;
    }
}
