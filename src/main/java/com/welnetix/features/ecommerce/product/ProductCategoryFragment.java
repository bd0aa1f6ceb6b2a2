/*
 * Empty support-library Fragment that defines no view, state or behaviour.
 */
package com.welnetix.features.ecommerce.product;

import android.support.v4.app.Fragment;

public class ProductCategoryFragment extends Fragment {
}
