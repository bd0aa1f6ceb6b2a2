/*
 * Binds the module's layout views to its fields for Butter Knife. inject looks up each view by id
 * in the given source and stores it in the matching field; reset sets each of those fields back to
 * null. findRequiredView throws when an id is missing from the layout and puts the quoted field
 * description in the message. castView converts the view to the field's declared type. Because the
 * fields are assigned directly, they cannot be private.
 */
package com.welnetix.features.ecommerce.product.modules;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.shopenning.preview.R;

/**
 * T may be the module or any subclass of it, so this one injector serves every screen built on the
 * module.
 */
public class ProductDetailVariableModule$$ViewInjector<T extends com.welnetix.features.ecommerce.product.modules.ProductDetailVariableModule>
        implements ButterKnife.Injector<T> {
    /**
     * source is whatever the finder searches, such as an inflated view or an activity. Each listed
     * id must be present in it, otherwise injection stops at the first one that is missing.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; only the cast result is stored on the
        // target.
        View view;
        view = finder.findRequiredView(source, R.id.product_viewpager, "field 'mProductViewpager'");
        // castView checks the view against the field's type and throws if the layout has a
        // different class at that id.
        target.mProductViewpager = finder.castView(view, R.id.product_viewpager, "field 'mProductViewpager'");
        view = finder.findRequiredView(source, R.id.txt_paging, "field 'mTxtPaging'");
        target.mTxtPaging = finder.castView(view, R.id.txt_paging, "field 'mTxtPaging'");
        view = finder.findRequiredView(source, R.id.title_name_txt, "field 'mNameTitle'");
        target.mNameTitle = finder.castView(view, R.id.title_name_txt, "field 'mNameTitle'");
        view = finder.findRequiredView(source, R.id.brand_name_txt, "field 'mBrandNameTitle'");
        target.mBrandNameTitle = finder.castView(view, R.id.brand_name_txt, "field 'mBrandNameTitle'");
        view = finder.findRequiredView(source, R.id.old_price, "field 'mOldPrice'");
        target.mOldPrice = finder.castView(view, R.id.old_price, "field 'mOldPrice'");
        view = finder.findRequiredView(source, R.id.new_price, "field 'mNewPrice'");
        target.mNewPrice = finder.castView(view, R.id.new_price, "field 'mNewPrice'");
        view = finder.findRequiredView(source, R.id.inventory_stock, "field 'mInventoryStock'");
        target.mInventoryStock = finder.castView(view, R.id.inventory_stock, "field 'mInventoryStock'");
        view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.arrow_left, "field 'mArrowLeft'");
        // The arrow fields are declared as plain View, so they need no cast.
        target.mArrowLeft = view;
        view = finder.findRequiredView(source, R.id.arrow_right, "field 'mArrowRight'");
        target.mArrowRight = view;
        view = finder.findRequiredView(source, R.id.relative_amount, "field 'mRelativeAmount'");
        target.mRelativeAmount = finder.castView(view, R.id.relative_amount, "field 'mRelativeAmount'");
        view = finder.findRequiredView(source, R.id.linear_variant, "field 'mLinearVariant'");
        target.mLinearVariant = finder.castView(view, R.id.linear_variant, "field 'mLinearVariant'");
        view = finder.findRequiredView(source, R.id.total_price, "field 'mTotalPrice'");
        target.mTotalPrice = finder.castView(view, R.id.total_price, "field 'mTotalPrice'");
        view = finder.findRequiredView(source, R.id.total_price_unit, "field 'mTotalPriceUnit'");
        target.mTotalPriceUnit = finder.castView(view, R.id.total_price_unit, "field 'mTotalPriceUnit'");
        view = finder.findRequiredView(source, R.id.bt_add_to_cart, "field 'mBtAddToCart'");
        // Bound as an ImageView, so the layout's add-to-cart control must be an ImageView or a
        // subclass of it.
        target.mBtAddToCart = finder.castView(view, R.id.bt_add_to_cart, "field 'mBtAddToCart'");
        view = finder.findRequiredView(source, R.id.product_webview_detail, "field 'mProductWebviewDetail'");
        target.mProductWebviewDetail = finder.castView(view, R.id.product_webview_detail, "field 'mProductWebviewDetail'");
        view = finder.findRequiredView(source, R.id.loadingview, "field 'mProgressBarLoading'");
        target.mProgressBarLoading = finder.castView(view, R.id.loadingview, "field 'mProgressBarLoading'");
        view = finder.findRequiredView(source, R.id.background_fragment, "field 'mBackgroundFragment'");
        target.mBackgroundFragment = finder.castView(view, R.id.background_fragment, "field 'mBackgroundFragment'");
        view = finder.findRequiredView(source, R.id.relative_no_item, "field 'relativeNoItem'");
        target.relativeNoItem = finder.castView(view, R.id.relative_no_item, "field 'relativeNoItem'");
        view = finder.findRequiredView(source, R.id.relative_price, "field 'relativePrice'");
        target.relativePrice = finder.castView(view, R.id.relative_price, "field 'relativePrice'");
        view = finder.findRequiredView(source, R.id.linear_product_indicator, "field 'linear_product_indicator'");
        // The description string copies the field name exactly as declared, underscores included,
        // so error messages point at the right field.
        target.linear_product_indicator = finder.castView(view, R.id.linear_product_indicator, "field 'linear_product_indicator'");
    }

    /**
     * Clears every field that inject sets. After reset the target keeps no reference to the old
     * views, and any later read of them gets null.
     */
    @Override public void reset(T target) {
        target.mProductViewpager = null;
        target.mTxtPaging = null;
        target.mNameTitle = null;
        target.mBrandNameTitle = null;
        target.mOldPrice = null;
        target.mNewPrice = null;
        target.mInventoryStock = null;
        target.mAmount = null;
        target.mArrowLeft = null;
        target.mArrowRight = null;
        target.mRelativeAmount = null;
        target.mLinearVariant = null;
        target.mTotalPrice = null;
        target.mTotalPriceUnit = null;
        target.mBtAddToCart = null;
        target.mProductWebviewDetail = null;
        target.mProgressBarLoading = null;
        target.mBackgroundFragment = null;
        target.relativeNoItem = null;
        target.relativePrice = null;
        target.linear_product_indicator = null;
    }
}
