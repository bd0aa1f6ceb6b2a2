package com.welnetix.structure.navigationview.modules;

import com.welnetix.events.BaseEvent;
import com.welnetix.features.login.events.LoginEvent;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix_config.AppConfig;

public class DrawerEventModules extends DrawerViewModules{
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
    }
    /**
     * Each flag is tested on its own, so an event with several flags set runs several branches in
     * order.
     */
    public void onEvent(LoginEvent event){
        if(event.isSignUpRequested()){
            // A failure reading the home page's target or its title is only printed. popBackStack() has
            // already run by then, but no sign-up screen is shown.
            try {
                getSupportFragmentManager().popBackStack();
                String contentPageId = AppConfig.getInstance().getPage(AppConfig.getInstance().getHomePageId()).getSettings().contentPageId;
                String signUpPageId = AppConfig.getInstance().getPage(contentPageId).getSettings().title;
                addFragment(new SignUpFragment(),signUpPageId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (event.isSignedUp()){
            // Sign-up calls popBackStack() twice, where cancel and login call it once. At 3 or less, the
            // first drawer item is reselected instead.
            if (getSupportFragmentManager().getBackStackEntryCount() > 3){
                getSupportFragmentManager().popBackStack();
                getSupportFragmentManager().popBackStack();
            }else {
                navigationDrawer.selectItem(0);
                getNavigationState().getSelection().apply();
            }
        }
        if(event.isLoginCancelled()){
            if (getSupportFragmentManager().getBackStackEntryCount() > 3){
                getSupportFragmentManager().popBackStack();
            }else {
                navigationDrawer.selectItem(0);
                getNavigationState().getSelection().apply();
            }
        }
        if(event.isLoggedIn()){
            if (getSupportFragmentManager().getBackStackEntryCount() > 3){
                getSupportFragmentManager().popBackStack();
            }else {
                navigationDrawer.selectItem(0);
                getNavigationState().getSelection().apply();
            }
        }
        // Logout always returns to the first drawer item, whatever the back stack count is.
        if(event.isLoggedOut()){
            navigationDrawer.selectItem(0);
            getNavigationState().getSelection().apply();
        }
    }
    @Override
    public void onEvent(ToolbarEvent event){
        handleToolbarEvent(event);
    }


}
