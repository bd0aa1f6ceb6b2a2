/*
 * Drives a product detail screen with variant choices: it groups variant ids and names, indexes
 * the product's atoms, matches the spinner selections to one atom, and shows that atom's prices,
 * stock and quantity. It keeps no selection state of its own; every value is read and written
 * through the ProductDetailFragment it is given. indexAtomsByVariant and loadVariants must run
 * before selectMatchingAtom, which looks atoms up by key and reads one spinner per group.
 * addToCart then sends the matched atom id with the current quantity.
 */
package com.welnetix.features.ecommerce.product.helpers;

import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import com.shopenning.preview.R;
import com.welnetix.features.ecommerce.product.ProductDetailFragment;
import com.welnetix.utilities.PriceFormatter;
import com.welnetix_cms.generateUrl.EcommerceManager;
import com.welnetix_cms.model.product.AtomModel;

public class ProductHelper {
    private final String tag = "ProductHelper";
    ProductDetailFragment fragment;
    public ProductHelper(ProductDetailFragment fragment){
        this.fragment = fragment;
    }
    public void loadVariants() {
        fragment.getVariantIdGroups().clear();
        fragment.getVariantNameGroups().clear();

        // Each pass builds one group. resetVariantLists runs first, so the pass fills the lists
        // returned afterwards, and those lists are then appended to the groups by reference.
        for (int group = 0; group < fragment.getProductModel().getProductList().getVariant_group().size(); group++) {
            fragment.resetVariantLists();
            int size = fragment.getProductModel().getProductList().getVariant_group().get(group).getVariant().size();
            for (int i = 0; i < size; i++) {
                fragment.getGroupVariantIds().add(
                        fragment.getProductModel().getProductList().getVariant_group().get(group).getVariant().get(i)
                                .getId());
                // Ids from every group also go into the single allVariantIds list, in group order.
                fragment.getAllVariantIds().add(
                        fragment.getProductModel().getProductList().getVariant_group().get(group).getVariant().get(i)
                                .getId());
                fragment.getGroupVariantNames().add(
                        fragment.getProductModel().getProductList().getVariant_group().get(group).getVariant().get(i)
                                .getName());
            }
            // Position n in variantIdGroups lines up with position n in variantNameGroups, and
            // selectMatchingAtom reads spinner n for group n.
            fragment.getVariantIdGroups().add(fragment.getGroupVariantIds());
            fragment.getVariantNameGroups().add(fragment.getGroupVariantNames());
        }

        // attach spinners
        fragment.getPresenter().getSpinnerHelper().attachSpinners();
    }

    /**
     * Does nothing for a null atom, and each view is checked for null, so a layout can omit any of
     * them. The total is the price parsed as a double times the quantity: price "12.5" and
     * quantity 3 give 37.5 for PriceFormatter. A price that is not a number makes parseDouble
     * throw NumberFormatException.
     */
    public void showAtomPrices(AtomModel atom){
        if (atom != null) {
            if (fragment.getOldPrice() != null) {
                fragment.getOldPrice().setText(atom.getPrice_retail() + " " + atom.getFormat().getCurrencyShort());
                // The strike-through flag is OR-ed into the existing flags, so other paint flags
                // stay set.
                fragment.getOldPrice().setPaintFlags(fragment.getOldPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (fragment.getNewPrice() != null) {
                fragment.getNewPrice().setText(atom.getPrice() + " " + atom.getFormat().getCurrencyShort());
            }

            if (fragment.getTotalPrice() != null)
                fragment.getTotalPrice().setText(PriceFormatter.format(Double.parseDouble(atom.getPrice()) * fragment.getQuantity()));

            if (fragment.getTotalPriceUnit() != null)
                fragment.getTotalPriceUnit().setText(atom.getFormat().getCurrencyShort());
        }
    }


    /**
     * With the suffix " qtt." a quantity of 2 reads "2 qtt.". Prices are redrawn only when an atom
     * is selected, so the total follows the new quantity.
     */
    public void refreshQuantityText(){
        fragment.getAmount().setText(fragment.getQuantity() + fragment.getQuantitySuffix());
        if (fragment.getSelectedAtom() != null)
            showAtomPrices(fragment.getSelectedAtom());
    }
    public void updateStockStatus() {
        // Reads the inventory of the product list's atom result, not of the selected atom. It is
        // parsed as an int, so a non-integer value throws NumberFormatException. Above 0 means in
        // stock; 0 or below means out of stock.
        if (Integer.parseInt(fragment.getProductModel().getProductList().getAtomResult().getInventory()) > 0)
            showInStock();
        else
            showOutOfStock();
    }

    public void showInStock() {
        // inStock is set before the label, so the flag changes even if a resource lookup fails.
        // Any exception, such as one from a fragment with no activity, is only logged.
        try {
            fragment.setInStock(true);
            fragment.getInventoryStock().setText(fragment.getResources().getString(R.string.product_in_stock));
            fragment.getInventoryStock().setTextColor(
                    fragment.getActivity().getResources().getColor(R.color.color_green_text));
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    public void showOutOfStock() {
        try {
            fragment.setInStock(false);
            fragment.getInventoryStock().setText(fragment.getResources().getString(R.string.product_out_stock));
            fragment.getInventoryStock().setTextColor(
                    fragment.getActivity().getResources().getColor(R.color.warning_coupon_and_product));
        } catch (Exception e) {
            Log.e(tag, e.toString());
        }
    }

    public void selectMatchingAtom() {
        fragment.getSelectedValues().clear();

        // collect variant_selected
        for (int i = 0; i < fragment.getVariantIdGroups().size(); i++) {
            // The spinner's selected position indexes into that group's id list, so there must be
            // one spinner for each group.
            int selected = fragment.getSpinners().get(i).getSelectedItemPosition();
            String selectedValue = fragment.getVariantIdGroups().get(i).get(selected);
            fragment.getSelectedValues().add(selectedValue);
        }
        boolean selected = false;

        // take the first indexed atom whose variant ids check out
        for (int o = 0; o < fragment.getProductModel().getProductList().getAtom().size(); o++) {
            if (!selected) {
                // The key is the atom's first variant id and its own id, matching the key built in
                // indexAtomsByVariant.
                AtomModel atom = fragment.getAtomsByKey().get(
                        fragment.getProductModel().getProductList().getAtom().get(o).getVariant().get(0)
                                .getVariant_id()
                                + "_"
                                + fragment.getProductModel().getProductList().getAtom().get(o).getId());
                fragment.getMatchedVariantIds().clear();
                for (int z = 0; z < atom.getVariant().size(); z++) {
                    fragment.getMatchedVariantIds().add(atom.getVariant().get(z).getVariant_id());
                }
                // Walks the atom's variant ids in order and stops at the first one that is not
                // selected. Every match before the last shows out of stock; only a match on the
                // last id selects the atom and applies its stock status. With selections [17, 25],
                // an atom with [17, 25] is selected, while [17, 30] stops at 30 and leaves out of
                // stock showing. If no atom matches, the earlier selected atom and its id are
                // kept.
                for (int y = 0; y < fragment.getMatchedVariantIds().size(); y++) {
                    if (fragment.getSelectedValues().contains(fragment.getMatchedVariantIds().get(y))) {

                        if ((fragment.getMatchedVariantIds().size() - 1) == y) {
                            fragment.setSelectedAtomId(atom.getId());
                            fragment.setSelectedAtom(atom);
                            updateStockStatus();
                            selected = true;
                        } else {
                            showOutOfStock();
                        }
                    } else break;
                }
            } else {
                // After the first match the loop ends, so the earliest atom in product order wins.
                break;
            }
        }

        // Every new selection resets the quantity to 1 and redraws the amount and the prices.
        fragment.setQuantity(1);
        refreshQuantityText();
    }

    /**
     * Adds the selected atom to the cart.
     */
    public void addToCart() {

        // A null or empty id means no atom was matched. The user gets a prompt and the button is
        // re-enabled so they can retry.
        if(fragment.getSelectedAtomId() != null && fragment.getSelectedAtomId().length() > 0){
            fragment.showAddCartLoading();
            final String myCartChanges = EcommerceManager.getMyCartChanges(
                    fragment.getActivity(),
                    fragment.getProductModel().getProductList().getApplayout_id(),
                    fragment.getSelectedAtomId(), fragment.getQuantity(),
                    false);

            fragment.sendCartChanges(myCartChanges);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.please_specific_product_txt), Toast.LENGTH_SHORT).show();
            fragment.getBtAddToCart().setEnabled(true);
        }
    }
    /**
     * Keys have the form "<firstVariantId>_<atomId>", for example "17_6021", so atoms sharing a
     * first variant id each keep their own entry. Every atom needs at least one variant, otherwise
     * get(0) throws.
     */
    public void indexAtomsByVariant() {
        // Cleared first, so entries from a previously loaded product do not remain. Two atoms with
        // the same first variant id and the same id share one key, and the later atom replaces the
        // earlier one.
        fragment.getAtomsByKey().clear();
        for (int o = 0; o < fragment.getProductModel().getProductList().getAtom().size(); o++) {
            fragment.getAtomsByKey().put(fragment.getProductModel().getProductList().getAtom().get(o).getVariant().get(0).getVariant_id()
                            + "_"
                            + fragment.getProductModel().getProductList().getAtom().get(o).getId(),
                    fragment.getProductModel().getProductList().getAtom().get(o));
        }
    }
}
