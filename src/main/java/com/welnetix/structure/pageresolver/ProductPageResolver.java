/*
 * Makes a ProductDetailFragment for pages whose category is "product_detail_page" and declines
 * every other page so that PageFactory moves on to the next resolver.
 */
package com.welnetix.structure.pageresolver;

import android.support.v4.app.Fragment;

import com.welnetix.features.ecommerce.product.ProductDetailFragment;
import com.welnetix_config.model.PageItem;

import java.util.Arrays;
import java.util.HashSet;

public class ProductPageResolver implements PageResolver {

    /**
     * The set is matched against the item's category rather than its page id, and a null category
     * never matches.
     */
    private HashSet<String> pageIds = new HashSet<>(
            Arrays.asList("product_detail_page"));

    /**
     * Only a pageType of "product_detail_page" builds a ProductDetailFragment, from the item's
     * pageId. Every other type returns null.
     */
    @Override
    public Fragment createFragment(PageItem pageItem) {
        return pageIds.contains(pageItem.getCategory())
                ? ProductDetailFragment.newInstance(pageItem.pageId)
                : null;
    }
}
