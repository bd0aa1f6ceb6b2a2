/*
 * Adds an equal pixel gap from a dimension resource around items in a vertical list. Each item
 * gets left, right and bottom offsets, and the item at adapter position 0 also gets a top offset.
 */
package com.welnetix.features.menu.menustyle.style_list.list_centerlist_fulllist;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shopenning.preview.R;

/**
 * Spacing around the items of a centred list: every item gets the same space at its sides and
 * below it, the first one also above it.
 */
public class CenterListItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public CenterListItemDecoration(Context context) {
        space = context.getResources().getDimensionPixelSize(R.dimen.center_list_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only position 0 gets top space, because every other item's top gap is the bottom space
        // of the item above, so the gap between two items is one space, not two. With space 16px,
        // the first item sits 16 below the top, each gap is 16 and the last item has 16 under it.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
