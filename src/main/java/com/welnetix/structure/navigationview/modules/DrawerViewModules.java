/*
 * Sizes and wires the sliding menu panel of the drawer activity and handles clicks on its three
 * menu images. setupLayout() scales the panel, menu and drag view to the screen height, swaps the
 * arrow icon as the panel opens or closes, and registers this activity as the click listener. It
 * dereferences every injected view, so the layout must contain them all. hideSlidingPanel() takes
 * the panel height back to zero.
 */
package com.welnetix.structure.navigationview.modules;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.shopenning.preview.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.netlib.core.manager.LogoutHelper;
import com.welnetix.events.NavigationEvent;
import com.welnetix_cms.utilities.SharePreferences;

import library.com.core23library.display.ScreenSize;

public class DrawerViewModules extends DrawerVariableModules implements View.OnClickListener {

    public void setupLayout(){
        // Heights are fractions of ScreenSize.screenHeight. For example, 1920 px gives a 67 px
        // panel, a 576 px menu, 480 px buttons and a 1056 px drag view.
        slidingLayout.setPanelHeight((int)(ScreenSize.screenHeight*0.035));
        menuControl.getLayoutParams().height = (int)(ScreenSize.screenHeight*0.3);
        menuButtonControl.getLayoutParams().height = (int)(ScreenSize.screenHeight*0.25);
        dragView.getLayoutParams().height = (int)(ScreenSize.screenHeight*0.55);
        backgroundStatus.bringToFront();
        arrowDropMenu.bringToFront();
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelCollapsed(View panel) {
                Log.d("paneslide", " : onPanelCollapsed");
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Only the exact end values switch the icon: 1 (fully open) shows the down arrow
                // and 0 (closed) the up arrow. Offsets in between keep whatever icon is current.
                if(slideOffset==1){
                    arrowDropMenu.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down));
                }else if (slideOffset==0){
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

        dragView.setVisibility(View.VISIBLE);
        dragView.bringToFront();
        // The arrow is raised again after dragView, so it is drawn above the drag view and not
        // under it.
        arrowDropMenu.bringToFront();
    }

    public void hideSlidingPanel() {
        // A height of 0 leaves no collapsed strip showing; setupLayout() sets it back to 3.5% of
        // the screen height.
        slidingLayout.setPanelHeight(0);
    }

    /**
     * Pro layout: the sliding menu panel stays hidden until a settings page sets it up.
     */
    public void setUpDrawerFragment_pro() {
        hideSlidingPanel();
    }


    @Override
    public void onClick(View v) {
        if(v.equals(mTip)){
            // Commits a transaction that holds no fragment operations but is marked for the back
            // stack.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.commit();
        }else if (v.equals(mRefresh)){
            Toast.makeText(this,getResources().getString(R.string.pro_refresh),Toast.LENGTH_SHORT).show();
        }else if (v.equals(mLogout)){
            Toast.makeText(this,getResources().getString(R.string.pro_logout),Toast.LENGTH_SHORT).show();
            // Preferences are cleared before the logout call. finish() comes last, so the toast
            // and both calls still have a live activity as their context.
            SharePreferences.getInstance(this).clearSharePreferences(this);
            LogoutHelper.getInstance(this).logout();
            finish();
        }
    }

    /**
     * EventBus calls methods with this name on the main thread.
     */
    public void onEventMainThread(NavigationEvent event){
        if(event.isPanelHidden()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
