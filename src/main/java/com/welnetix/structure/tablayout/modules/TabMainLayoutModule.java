/*
 * Sizes and wires the pro sliding menu panel and handles taps on its three menu icons. The icons
 * respond only after configureSlidingPanel has run, because that is where they get this activity
 * as their click listener. The same setup swaps the arrow icon when the panel reaches fully open
 * or fully closed.
 */
package com.welnetix.structure.tablayout.modules;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.shopenning.preview.R;
import com.netlib.core.manager.LogoutHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welnetix.pro.tips.TipsActivity;
import com.welnetix.structure.MainProActivity;

import library.com.core23library.display.ScreenSize;

public class TabMainLayoutModule extends TabMainVariableModule implements
        View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Views are matched by identity against the injected menu icons; any other view is
        // ignored.
        if (view.equals(mTip)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            startActivity(new Intent(this, TipsActivity.class));
        } else if (view.equals(mRefresh)) {
            refresh();
        } else if (view.equals(mLogout)) {
            // After logout this activity finishes and the pro entry activity starts in a cleared
            // task, so no earlier screens stay behind it.
            LogoutHelper.getInstance(this).logout();
            finish();
            Intent nextIntent = new Intent(this, MainProActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(nextIntent);
        }
    }

    protected void configureSlidingPanel() {
        // set up size for layout component
        slidingLayout.setPanelHeight((int)(ScreenSize.screenHeight * 0.035));
        menuControl.getLayoutParams().height = (int)(ScreenSize.screenHeight * 0.3);
        menuButtonControl.getLayoutParams().height = (int)(ScreenSize.screenHeight * 0.25);
        dragView.getLayoutParams().height = (int)(ScreenSize.screenHeight * 0.55);
        backgroundStatus.bringToFront();
        //set sliding action listener for change button menu
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelCollapsed(View panel) {
                Log.d("paneslide", " : onPanelCollapsed");
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offsets are compared exactly, so only fully open (1.0) and fully closed (0.0)
                // swap the arrow; positions in between leave it unchanged.
                if (slideOffset == 1.0f) {
                    arrowDropMenu.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down));
                } else if (slideOffset == 0.0f) {
                    arrowDropMenu.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_up));
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.d("paneslide", " : onPanelExpanded");
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.d("paneslide", " : onPanelAnchored");
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.d("paneslide", " : onPanelHidden");
            }
        });
        mTip.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        // The drag view and the arrow are shown and raised last, so they sit above the status
        // background that was brought forward earlier.
        dragView.setVisibility(View.VISIBLE);
        dragView.bringToFront();
        arrowDropMenu.bringToFront();

    }
}
