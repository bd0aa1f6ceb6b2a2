/*
 * Base activity for app structures. It swaps page fragments into R.id.container, each on the back
 * stack, and answers events handed to the structure. A PageRequest travels through PageFactory to
 * a fragment, then through addFragment onto the stack, then into AppConfig as the current page,
 * and finally becomes a ToolbarEvent for the handleToolbarEvent hook. AppConfig's current page id
 * is shared state that resumeState rewrites from whatever page is on top. Subclasses fill in the
 * toolbar, Back and tab hooks.
 */
package com.welnetix.structure.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.shopenning.preview.R;
import com.welnetix.events.BaseEvent;
import com.welnetix.events.FragmentEvent;
import com.welnetix.events.model.ActiveFragment;
import com.welnetix.structure.page.PageFactory;
import com.welnetix.structure.page.PageRequest;
import com.welnetix.structure.toolbar.ToolbarEvent;
import com.welnetix_config.AppConfig;
import com.welnetix_config.model.PageItem;

/**
 * Base of the app structures: shows pages in R.id.container with the back stack and takes the
 * events posted to the structure. Subscribing to the EventBus is left to each structure.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This is the runtime subclass's name, so log lines name the concrete structure rather than
     * BaseActivity.
     */
    private final String baseTag = getClass().getSimpleName();

    /**
     * @return the page this structure shows, from the intent extra "page_id"
     */
    public String getPageId() {
        // This is null when the intent carries no extras or no "page_id" extra.
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("page_id") : null;
    }

    /**
     * Shows the fragment for the page in R.id.container and adds it to the back stack.
     */
    public void addFragment(Fragment fragment, String pageId) {
        // Arguments the fragment already has, such as an "id" set in onEvent, are kept; only
        // "page_id" is overwritten.
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        arguments.putString("page_id", pageId);
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever is in the container, and addToBackStack(null) lets Back undo
        // the replace and bring the previous page back.
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        // commit only schedules the transaction; the fragment is not on the stack until the
        // manager runs it, which is why onEvent forces that right after.
        transaction.commit();
    }

    public void exit() {
        finish();
    }

    /**
     * Records the page on top as the current one again, as other screens may have changed it.
     */
    public void resumeState() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        if (top != null && top.getArguments() != null && top.getArguments().getString("page_id") != null) {
            // The current id changes only when the top page carries a "page_id"; otherwise the
            // previous value stays.
            AppConfig.getInstance().setCurrentId(top.getArguments().getString("page_id"));
        }
    }

    /**
     * Recreates the view of the page on top.
     */
    public void refresh() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        if (top != null) {
            // Detaching and then attaching in one transaction destroys and rebuilds the fragment's
            // view while keeping the same instance and its arguments.
            getSupportFragmentManager().beginTransaction().detach(top).attach(top).commit();
        }
    }

    public void openActiveFragment(ActiveFragment activeFragment) {
        if (activeFragment != null && activeFragment.getFragment() != null) {
            addFragment(activeFragment.getFragment(), activeFragment.getPageId());
        }
    }

    /**
     * Shows a tab page on top, where this structure has tabs.
     */
    public void showTab(Fragment fragment) {
        // A structure that overrides isTabEnabled to return false makes this a no-op.
        if (isTabEnabled() && fragment != null) {
            // The page id is read back from the fragment's own arguments; when it has none,
            // addFragment stores null under "page_id".
            addFragment(fragment, fragment.getArguments() != null ? fragment.getArguments().getString("page_id") : null);
        }
    }

    /**
     * Hook Method: the action of the toolbar's action icon.
     */
    public void performAction() {
    }

    /**
     * This behaves exactly like openActiveFragment, so a null holder or fragment opens nothing.
     */
    public void updateShoppingList(ActiveFragment activeFragment) {
        openActiveFragment(activeFragment);
    }

    /**
     * Shows a module page on top.
     */
    public void attachModule(Fragment fragment) {
        if (fragment != null) {
            addFragment(fragment, fragment.getArguments() != null ? fragment.getArguments().getString("page_id") : null);
        }
    }

    /**
     * Hook Method: applies a ToolbarEvent to the structure's toolbar.
     */
    public void handleToolbarEvent(ToolbarEvent event) {
    }

    /**
     * ToolbarEvents are passed unchanged to the structure's hook, which does nothing unless a
     * subclass overrides it.
     */
    public void onEvent(ToolbarEvent event) {
        handleToolbarEvent(event);
    }

    /**
     * Hook Method
     */
    public void onEvent(FragmentEvent event) {
    }

    /**
     * A PageRequest shows its page, made by PageFactory, on top and records it as the current
     * page; the toolbar then shows the page with back navigation. A page no resolver makes is not
     * opened.
     */
    public void onEvent(BaseEvent event) {
        // Only PageRequest is handled here; every other BaseEvent is ignored.
        if (!(event instanceof PageRequest)) {
            return;
        }
        PageRequest request = (PageRequest) event;
        Fragment fragment = PageFactory.getInstance().createFragment(request.getPageId());
        if (fragment == null) {
            Log.e(baseTag, "no page for " + request.getPageId());
            return;
        }
        // The item id is added under "id" only when the request carries one, so pages opened
        // without an item see no "id" argument.
        if (request.getId() != null) {
            Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            arguments.putString("id", request.getId());
            fragment.setArguments(arguments);
        }
        addFragment(fragment, request.getPageId());
        // the toolbar reads the stack, so the page is put on it now
        getSupportFragmentManager().executePendingTransactions();
        AppConfig.getInstance().setCurrentId(request.getPageId());

        ToolbarEvent toolbarEvent = new ToolbarEvent();
        toolbarEvent.setBackNavigationEnabled(true);
        toolbarEvent.setBackToRoot(request.isRoot());
        // If the page lookup or a colour lookup throws, the error is logged and the toolbar event
        // still goes out with whatever fields were set before the throw.
        try {
            PageItem pageItem = AppConfig.getInstance().getPage(request.getPageId());
            toolbarEvent.setTitle(pageItem.getSettings().title);
            // Palette index 1 colours the toolbar and index 4 the title, the same index
            // ColorHelper uses for page text.
            toolbarEvent.setToolbarColor(AppConfig.getInstance().getColor(1));
            toolbarEvent.setTitleColor(AppConfig.getInstance().getColor(4));
        } catch (Exception e) {
            Log.e(baseTag, e.toString());
        }
        handleToolbarEvent(toolbarEvent);
    }

    /**
     * Hook Method: whether the page on top takes Back itself.
     */
    protected boolean hasTopFragmentBackHandler() {
        // By default the top page never takes Back; structures override this together with
        // dispatchTopBack.
        return false;
    }

    /**
     * Hook Method: gives Back to the page on top.
     */
    protected boolean dispatchTopBack() {
        // Returning false by default means Back is not consumed by the page on top.
        return false;
    }

    /**
     * Hook Method that returns true unless a structure overrides it.
     */
    protected boolean isDragEnabled() {
        return true;
    }

    protected boolean isTabEnabled() {
        return true;
    }
}
