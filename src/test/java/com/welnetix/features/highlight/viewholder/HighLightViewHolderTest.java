/*
 * Checks that HighLightViewHolder binds its title and image fields to the row's views by id and
 * keeps the inflated row itself as mFrameItem.
 */
package com.welnetix.features.highlight.viewholder;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.shopenning.preview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighLightViewHolderTest {

    @Test
    public void bindsRowViews() {
        // Inflated without a parent, so the row is the layout's root view.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.adapter_highlight, null);
        HighLightViewHolder holder = new HighLightViewHolder(row);
        assertSame(row.findViewById(R.id.highlight_title_text), holder.mTitle);
        assertSame(row.findViewById(R.id.highlight_img), holder.mImg);
        assertSame(row, holder.mFrameItem);
    }
}
