/*
 * Binds ImageTipsFragment's imgTips field to the img_tips view found in the source, failing with
 * an error naming the field if the view is absent, and sets it back to null on reset.
 */
package com.welnetix.pro.tips;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

public class ImageTipsFragment$$ViewInjector<T extends com.welnetix.pro.tips.ImageTipsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgTips = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_tips, "field 'imgTips'"), R.id.img_tips, "field 'imgTips'");
    }

    @Override
    public void reset(T target) {
        target.imgTips = null;
    }
}
