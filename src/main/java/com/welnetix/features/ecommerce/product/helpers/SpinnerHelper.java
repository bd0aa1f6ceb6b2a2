/*
 * Builds the product page's variant spinners from the fragment's variant name groups, adding each
 * to the variant layout and to the fragment's spinner list in group order; any selection triggers
 * selectMatchingAtom.
 */
package com.welnetix.features.ecommerce.product.helpers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welnetix.features.ecommerce.product.ProductDetailFragment;

import java.util.ArrayList;

/**
 * Puts one Spinner per variant group, showing the group's variant names, on the product page;
 * choosing a variant selects the matching atom.
 */
public class SpinnerHelper {
    private final ProductDetailFragment fragment;

    public SpinnerHelper(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Spinner i shows group i of the variant name groups, so its position indexes that group's
     * variant ids.
     */
    public void attachSpinners() {
        // Clears both the layout and the list first, so a reload leaves no old spinners and no
        // shifted indexes.
        fragment.getLinearVariant().removeAllViews();
        fragment.getSpinners().clear();
        for (ArrayList<String> names : fragment.getVariantNameGroups()) {
            // MODE_DROPDOWN shows the choices in a dropdown under the spinner rather than in a
            // dialog.
            Spinner spinner = new Spinner(fragment.getActivity(), Spinner.MODE_DROPDOWN);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(),
                    android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores which position was picked and asks the product helper to select the
                    // matching atom again; Android also calls this once when a spinner first shows
                    // its adapter.
                    fragment.getPresenter().getProductHelper().selectMatchingAtom();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            fragment.getLinearVariant().addView(spinner);
            // Added in the same order as to the layout, so list index i is group i.
            fragment.getSpinners().add(spinner);
        }
    }
}
