/*
 * Drives the product page's network work: loadProduct requests the product detail url, and
 * ProductCallback parses the reply with the shared Gson, hands the model to the fragment and runs
 * the helper steps. sendCartChanges sends a cart url, and CartCallback presents the reply. Each
 * callback path hides the loading state it belongs to, whether the request succeeds or fails.
 */
package com.welnetix.features.ecommerce.product.helpers;

import android.view.View;

import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.welnetix.applications.AppInstance;
import com.welnetix.features.ecommerce.product.ProductDetailFragment;
import com.welnetix.global_helper.RequestHelper;
import com.welnetix.utilities.model.ErrorModel;
import com.welnetix_cms.generateUrl.EcommerceManager;
import com.welnetix_cms.model.product.ProductModel;

/**
 * Loads the product of a product detail page and sends its cart changes; ProductHelper and the
 * spinner helper do the variant, price and stock work on the page.
 */
public class ProductPresenter {
    private final ProductDetailFragment fragment;
    private final ProductHelper productHelper;
    private final SpinnerHelper spinnerHelper;

    public ProductPresenter(ProductDetailFragment fragment) {
        this.fragment = fragment;
        // Both helpers are built around the same fragment, so they read and change the view and
        // selection state it holds.
        productHelper = new ProductHelper(fragment);
        spinnerHelper = new SpinnerHelper(fragment);
    }

    public ProductHelper getProductHelper() {
        return productHelper;
    }

    public SpinnerHelper getSpinnerHelper() {
        return spinnerHelper;
    }

    /**
     * Requests the product with the item id; the page shows it, or its no-item panel when the
     * server has none or cannot be reached.
     */
    public void loadProduct(String id) {
        // Shown before the request; every ProductCallback path hides it again.
        fragment.getProgressBarLoading().setVisibility(View.VISIBLE);
        RequestHelper.execute(fragment.getActivity(), new ProductCallback(),
                EcommerceManager.getProductDetail(fragment.getActivity(), id), false, getClass(), 0, "none");
    }

    /**
     * Sends the cart change url built by EcommerceManager.getMyCartChanges; the server's answer is
     * shown as a toast.
     */
    public void sendCartChanges(String url) {
        RequestHelper.execute(fragment.getActivity(), new CartCallback(), url, false, getClass(), 0, "none");
    }

    protected class ProductCallback implements FeedCallback {

        @Override
        public void onSuccess(int tag, BaseRequest request, String data) {
            ProductModel productModel = AppInstance.getInstance().getDataManager().getGson()
                    .fromJson(data, ProductModel.class);
            fragment.getProgressBarLoading().setVisibility(View.GONE);
            // Error code "0" is taken as success; any other value, including a missing one, shows
            // the no-item panel.
            if ("0".equals(productModel.getError_code())) {
                // The model is stored before showProduct and the helpers run, because they read it
                // from the fragment.
                fragment.setProductModel(productModel);
                fragment.showProduct();
                // These three steps always follow showProduct and run only on a "0" error code.
                productHelper.loadVariants();
                productHelper.indexAtomsByVariant();
                productHelper.selectMatchingAtom();
            } else {
                fragment.getRelativeNoItem().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(int tag, BaseRequest request, Exception e) {
            fragment.getProgressBarLoading().setVisibility(View.GONE);
            fragment.getRelativeNoItem().setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestFailed(BaseRequest request, int tag, Exception e) {
            // A failed request is handled as an error, so the no-item panel appears.
            onError(tag, request, e);
        }
    }

    protected class CartCallback implements FeedCallback {

        @Override
        public void onSuccess(int tag, BaseRequest request, String data) {
            // Re-enables the add button before the reply is parsed and shown.
            fragment.hideAddCartLoading();
            // The reply is parsed as an ErrorModel whatever its code, and showError presents it on
            // the activity.
            AppInstance.getInstance().getDataManager().getGson().fromJson(data, ErrorModel.class)
                    .showError(fragment.getActivity());
        }

        @Override
        public void onError(int tag, BaseRequest request, Exception e) {
            fragment.hideAddCartLoading();
        }

        @Override
        public void onRequestFailed(BaseRequest request, int tag, Exception e) {
            fragment.hideAddCartLoading();
        }
    }
}
