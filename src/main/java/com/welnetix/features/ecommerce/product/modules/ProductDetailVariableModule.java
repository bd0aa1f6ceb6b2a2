/*
 * Holds the views and mutable state behind a product detail screen with selectable variants. This
 * covers the injected views, the loaded product, the variant groups shown in spinners, the current
 * selection, the atom index and the quantity. The getters return the live fields rather than
 * copies, so callers fill, clear and read the same lists in place. Quantity starts at 1 and stock
 * starts as in stock until something changes them.
 */
package com.welnetix.features.ecommerce.product.modules;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.shopenning.preview.R;
import com.welnetix.base.BaseModule;
import com.welnetix.features.ecommerce.product.helpers.ProductPresenter;
import com.welnetix_cms.model.product.AtomModel;
import com.welnetix_cms.model.product.ProductModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailVariableModule extends BaseModule {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    protected View contentView;
    /**
     * Injected fields are protected, not private, because the generated injector assigns them
     * directly.
     */
    @InjectView(R.id.product_viewpager)
    protected ViewPager mProductViewpager;
    @InjectView(R.id.txt_paging)
    protected TextView mTxtPaging;
    @InjectView(R.id.title_name_txt)
    protected TextView mNameTitle;
    @InjectView(R.id.brand_name_txt)
    protected TextView mBrandNameTitle;
    @InjectView(R.id.old_price)
    protected TextView mOldPrice;
    @InjectView(R.id.new_price)
    protected TextView mNewPrice;
    @InjectView(R.id.inventory_stock)
    protected TextView mInventoryStock;
    @InjectView(R.id.amount)
    protected TextView mAmount;
    @InjectView(R.id.arrow_left)
    protected View mArrowLeft;
    @InjectView(R.id.arrow_right)
    protected View mArrowRight;
    @InjectView(R.id.relative_amount)
    protected RelativeLayout mRelativeAmount;
    @InjectView(R.id.linear_variant)
    protected LinearLayout mLinearVariant;
    @InjectView(R.id.total_price)
    protected TextView mTotalPrice;
    @InjectView(R.id.total_price_unit)
    protected TextView mTotalPriceUnit;
    @InjectView(R.id.bt_add_to_cart)
    protected ImageView mBtAddToCart;
    @InjectView(R.id.product_webview_detail)
    protected WebView mProductWebviewDetail;
    @InjectView(R.id.loadingview)
    protected ProgressBar mProgressBarLoading;
    @InjectView(R.id.background_fragment)
    protected ImageView mBackgroundFragment;

    @InjectView(R.id.relative_no_item)
    protected RelativeLayout relativeNoItem;
    @InjectView(R.id.relative_price)
    protected RelativeLayout relativePrice;
    protected ProductModel productModel;
    /**
     * Null until a matching atom is set.
     */
    protected AtomModel selectedAtom;

    @InjectView(R.id.linear_product_indicator)
    protected LinearLayout linear_product_indicator;


    protected ArrayList<String> variantNames = new ArrayList<String>();
    protected ArrayList<String> variantValues = new ArrayList<String>();
    protected String selectedPrice;
    protected String selectedUnit;
    /**
     * selectedUnit and selectedSize have setters but no getters; subclasses reach them as
     * protected fields.
     */
    protected String selectedSize;
    public ProductPresenter presenter;

    /**
     * Starts true, so the screen counts as in stock until setInStock is called.
     */
    protected boolean inStock = true;
    /**
     * Stays null until an atom is chosen.
     */
    protected String selectedAtomId;
    protected int quantity = 1;

    /**
     * Every variant id of every group in group order, without grouping.
     */
    protected ArrayList<String> allVariantIds = new ArrayList<String>();
    /**
     * Parallel to variantIdGroups: entry n holds the names for group n, in the same order as its
     * ids.
     */
    protected ArrayList<ArrayList<String>> variantNameGroups = new ArrayList<ArrayList<String>>();
    protected ArrayList<ArrayList<String>> variantIdGroups = new ArrayList<ArrayList<String>>();
    /**
     * Working lists for the group being built; resetVariantLists swaps in new ones before each
     * group.
     */
    protected ArrayList<String> groupVariantIds = new ArrayList<String>();
    protected ArrayList<String> groupVariantNames = new ArrayList<String>();
    /**
     * One chosen variant id per group, rebuilt on every selection.
     */
    protected ArrayList<String> selectedValues = new ArrayList<String>();
    /**
     * Scratch list with the variant ids of the atom being compared.
     */
    protected ArrayList<String> matchedVariantIds = new ArrayList<String>();
    /**
     * Filled by indexAtomsByVariant with keys built from the first variant id and the atom id.
     */
    protected HashMap<String, AtomModel> atomsByKey = new HashMap<String, AtomModel>();
    /**
     * Spinner n belongs to entry n of variantIdGroups.
     */
    protected ArrayList<Spinner> spinners = new ArrayList<Spinner>();
    /**
     * Appended after the number in the quantity label, so 3 shows as "3 qtt.".
     */
    protected final String quantitySuffix = " qtt.";
    public TextView getInventoryStock() {
        return mInventoryStock;
    }
    public TextView getAmount() {
        return mAmount;
    }
    public RelativeLayout getRelativeAmount() {
        return mRelativeAmount;
    }
    public LinearLayout getLinearVariant() {
        return mLinearVariant;
    }
    public TextView getTotalPrice() {
        return mTotalPrice;
    }
    public TextView getTotalPriceUnit() {
        return mTotalPriceUnit;
    }
    public ImageView getBtAddToCart() {
        return mBtAddToCart;
    }
    public WebView getProductWebviewDetail() {
        return mProductWebviewDetail;
    }
    public ProgressBar getProgressBarLoading() {
        return mProgressBarLoading;
    }

    public ImageView getBackgroundFragment() {
        return mBackgroundFragment;
    }
    public RelativeLayout getRelativeNoItem() {
        return relativeNoItem;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public AtomModel getSelectedAtom() {
        return selectedAtom;
    }

    public ArrayList<String> getVariantNames() {
        return variantNames;
    }

    public ArrayList<String> getVariantValues() {
        return variantValues;
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public ArrayList<String> getAllVariantIds() {
        return allVariantIds;
    }

    public ArrayList<ArrayList<String>> getVariantNameGroups() {
        return variantNameGroups;
    }

    /**
     * Returns the live list, so changes a caller makes show up here.
     */
    public ArrayList<ArrayList<String>> getVariantIdGroups() {
        return variantIdGroups;
    }

    public ArrayList<String> getGroupVariantIds() {
        return groupVariantIds;
    }

    public ArrayList<String> getGroupVariantNames() {
        return groupVariantNames;
    }

    public ArrayList<String> getSelectedValues() {
        return selectedValues;
    }

    public ArrayList<String> getMatchedVariantIds() {
        return matchedVariantIds;
    }

    public HashMap<String, AtomModel> getAtomsByKey() {
        return atomsByKey;
    }

    public ArrayList<Spinner> getSpinners() {
        return spinners;
    }

    /**
     * No range check; any int is stored, including 0 or a negative value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSelectedAtom(AtomModel selectedAtom) {
        this.selectedAtom = selectedAtom;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public String getQuantitySuffix() {
        return quantitySuffix;
    }

    public String getSelectedAtomId() {
        return selectedAtomId;
    }

    public LinearLayout getLinearProductIndicator() {
        return linear_product_indicator;
    }
    public ProductPresenter getPresenter() {
        return presenter;
    }
    public RelativeLayout getRelativePrice() {
        return relativePrice;
    }
    /**
     * Assigns new lists rather than clearing the old ones. The previous lists may already sit
     * inside variantIdGroups and variantNameGroups, and clearing them would empty that group as
     * well.
     */
    public void resetVariantLists() {
        groupVariantIds = new ArrayList<String>();
        groupVariantNames = new ArrayList<String>();
    }

    public void setSelectedAtomId(String selectedAtomId) {
        this.selectedAtomId = selectedAtomId;
    }

    public void setSelectedPrice(String selectedPrice) {
        this.selectedPrice = selectedPrice;
    }

    public void setSelectedUnit(String selectedUnit) {
        this.selectedUnit = selectedUnit;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }
    public TextView getTxtPaging() {
        return mTxtPaging;
    }
    public TextView getNameTitle() {
        return mNameTitle;
    }

    public TextView getBrandNameTitle() {
        return mBrandNameTitle;
    }

    public TextView getOldPrice() {
        return mOldPrice;
    }

    public TextView getNewPrice() {
        return mNewPrice;
    }
}
