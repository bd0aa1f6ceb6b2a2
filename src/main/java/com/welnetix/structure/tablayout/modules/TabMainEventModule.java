/*
 * Turns EventBus fragment and login events into back stack changes for the main tab activity. A
 * FragmentEvent first stores either the tab fragment or a pending active fragment. It then applies
 * each flag set on the event in a fixed order, so one event can both record a fragment and open,
 * show or pop. Login events mostly close the login page by popping one entry, while a sign-up
 * request swaps that page for a sign-up page.
 */
package com.welnetix.structure.tablayout.modules;

import android.support.v4.app.Fragment;

import com.welnetix.base.BaseModule;
import com.welnetix.events.BaseEvent;
import com.welnetix.events.FragmentEvent;
import com.welnetix.events.model.ActiveFragment;
import com.welnetix.features.course.CourseDetailFragment;
import com.welnetix.features.course.CourseFragment;
import com.welnetix.features.ecommerce.product.ProductCategoryFragment;
import com.welnetix.features.login.events.LoginEvent;
import com.welnetix.features.login.signup.SignUpFragment;
import com.welnetix.shoppening_list.ShoppingListFragment;
import com.welnetix_config.AppConfig;

public class TabMainEventModule extends TabMainLayoutModule {
    /**
     * The last active fragment reported by one of the listed content fragments. It is kept across
     * events until replaced, and is passed to openActiveFragment when an event asks to open it.
     */
    ActiveFragment pendingFragment;
    Fragment tabFragment;

    /**
     * Hook Method
     */
    @Override
    public void onEvent(FragmentEvent event) {
        // Checks run in order, so a fragment that is a BaseModule is stored as the tab fragment
        // even if it also matches a later type.
        if (event.getFragment() instanceof BaseModule) {
            tabFragment = event.getFragment();
        }
        else if (event.getFragment() instanceof ShoppingListFragment) {
            // Shopping list events replace the pending fragment only with a non-null one; the
            // other listed types overwrite it even with null.
            if (event.getActiveFragment() != null)
                pendingFragment = event.getActiveFragment();
        }
        else if (event.getFragment() instanceof ProductCategoryFragment) {
            pendingFragment = event.getActiveFragment();
        }
        else if (event.getFragment() instanceof CourseFragment) {
            pendingFragment = event.getActiveFragment();
        }
        else if (event.getFragment() instanceof CourseDetailFragment) {
            pendingFragment = event.getActiveFragment();
        }

        // The flags are independent: opening, showing the tab, acting and popping can all happen
        // for one event, in this order.
        if (event.isOpenActive()) {
            openActiveFragment(pendingFragment);
        }

        if (event.isShowTab()) {
            showTab(tabFragment);
        }

        if (event.isPerformAction()) {
            performAction();
        }

        if (event.isPop()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
    }

    public void onEvent(LoginEvent loginEvent) {
        if (loginEvent.isSignUpRequested()) {
            try {
                /*
                * Pop login page
                * */
                getSupportFragmentManager().popBackStack();

                // The sign-up page id is found in two hops: the current page's settings link to
                // another page, whose settings name the sign-up page. If either lookup throws, the
                // login page has already been popped and no sign-up page is added.
                String linkId = AppConfig.getInstance().getPage(AppConfig.getInstance().getCurrentId()).getSettings().linkId;
                String signUpPageId = AppConfig.getInstance().getPage(linkId).getSettings().pageId;
                addFragment(new SignUpFragment(), signUpPageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each further flag that is set pops one entry, so an event with two of them pops twice.
        if (loginEvent.isLoginCancelled()) {
            getSupportFragmentManager().popBackStack();
        }

        if (loginEvent.isForgotPassword()) {
            getSupportFragmentManager().popBackStack();
        }
        if (loginEvent.isLoginRequested()) {
            getSupportFragmentManager().popBackStack();
        }
        if (loginEvent.isLoginSubmitted()) {
            getSupportFragmentManager().popBackStack();
        }
        if (loginEvent.isLoggedIn()) {
            getSupportFragmentManager().popBackStack();
        }
    }
}
