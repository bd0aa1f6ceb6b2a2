/*
 * Fills the product page from presenter results: onCreate loads the page configuration and creates
 * the ProductPresenter; onCreateView binds the views, wires the image pager, quantity arrows and
 * add-to-cart button, then asks the presenter to load the product. The presenter calls back into
 * showProduct, the loading panels and hideAddCartLoading, while quantity, variant and atom state
 * sit in the ProductDetailVariableModule base. Through BackHandler the description's web history
 * is walked before the page itself is left.
 */
package com.welnetix.features.ecommerce.product;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopenning.preview.R;
import com.welnetix.features.ecommerce.product.helpers.ProductPresenter;
import com.welnetix.features.ecommerce.product.modules.ProductDetailVariableModule;
import com.welnetix.structure.base.back.BackHandler;
import com.welnetix_cms.model.product.ProductModel;
import com.welnetix_config.AppConfig;

import java.util.List;

/**
 * Product page opened for a widget item: the item id (argument "id") names the product. Shows its
 * images, name, brand and description, one spinner per variant group, the matching atom's prices
 * and stock, the quantity and the add to cart button. Back goes back in the description first.
 */
public class ProductDetailFragment extends ProductDetailVariableModule implements BackHandler {

    public ProductDetailFragment() {
    }

    public static ProductDetailFragment newInstance(String pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("page_id", pageId);
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, where loadBackground reads the page model that initPage sets.
        initPage(getArguments().getString("page_id"));
        // The presenter and its helpers are created here, before any listener set in onCreateView
        // can call them.
        presenter = new ProductPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // Binds the base's annotated view fields to contentView; every listener below needs them.
        ButterKnife.inject(this, contentView);
        loadBackground();

        // links in the description open in the page, so Back can return from them
        mProductWebviewDetail.setWebViewClient(new WebViewClient());
        mProductViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPaging(position);
            }
        });
        mArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor is 1: at quantity 1 the left arrow does nothing, so the count never
                // reaches 0.
                if (quantity > 1) {
                    setQuantity(quantity - 1);
                    presenter.getProductHelper().refreshQuantityText();
                }
            }
        });
        mArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound here; from 3 a tap sets 4 and refreshes the quantity text.
                setQuantity(quantity + 1);
                presenter.getProductHelper().refreshQuantityText();
            }
        });
        mBtAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // re-enabled when the cart answers, or at once when no atom is selected
                mBtAddToCart.setEnabled(false);
                presenter.getProductHelper().addToCart();
            }
        });

        // Asynchronous: the presenter's callback later calls showProduct or shows the no-item
        // panel.
        presenter.loadProduct(getArguments().getString("id"));
        return contentView;
    }

    private void loadBackground() {
        // Any failure, such as a page without a model, is only logged, and the page opens without
        // a background.
        try {
            ImageLoader.getInstance().displayImage(
                    AppConfig.getInstance().getValue(getPageModel().getSettings().backgroundKey), mBackgroundFragment);
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    /**
     * Shows the loaded product's name, brand, images and description.
     */
    public void showProduct() {
        // Runs after the presenter stored the parsed product with setProductModel, so productModel
        // is set.
        ProductModel.ProductList product = productModel.getProductList();
        mNameTitle.setText(product.getName());
        mBrandNameTitle.setText(product.getBrand());
        mProductViewpager.setAdapter(new ProductImageAdapter(product.getImages()));
        // The page-change listener fires only on later moves, so the first label is set here; with
        // 3 images it reads 1/3.
        showPaging(0);
        mProductWebviewDetail.loadDataWithBaseURL(null, product.getDescription(), "text/html", "utf-8", null);
    }

    private void showPaging(int position) {
        // Position is 0-based, so position 2 of 5 images reads 3/5.
        mTxtPaging.setText((position + 1) + "/" + mProductViewpager.getAdapter().getCount());
    }

    public void showAddCartLoading() {
        mProgressBarLoading.setVisibility(View.VISIBLE);
    }

    public void hideAddCartLoading() {
        mProgressBarLoading.setVisibility(View.GONE);
        mBtAddToCart.setEnabled(true);
    }

    public void sendCartChanges(String myCartChanges) {
        presenter.sendCartChanges(myCartChanges);
    }

    @Override
    public boolean canGoBack() {
        // True only once the description WebView exists and has a page to go back to.
        return mProductWebviewDetail != null && mProductWebviewDetail.canGoBack();
    }

    @Override
    public void goBack() {
        mProductWebviewDetail.goBack();
    }

    /**
     * Makes one ImageView per image url, loaded through the shared image loader.
     */
    private static class ProductImageAdapter extends PagerAdapter {
        private final List<String> images;

        ProductImageAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(images.get(position), image);
            // The page must be added to the container here; returning it alone would not show it.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
