/*
 * Owns the navigation drawer. Its view lists the pages, and setUp later ties the list, the
 * DrawerLayout, the toolbar toggle and the main content together, so setUp must run after
 * onCreateView and before anything that uses the toggle, the toolbar or the drawer layout. A
 * tapped row records its position, checks the row and passes the position to the host activity
 * when the host implements DrawerItemListener. Open and closed state is mirrored into the shared
 * DrawerState, both by the explicit open and close methods and by the toggle's callbacks.
 */
package com.welnetix.structure.navigationview.drawer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.shopenning.preview.R;
import com.welnetix.utilities.DrawerState;
import com.welnetix_config.model.PageItem;

import java.util.List;

/**
 * The navigation drawer: lists the pages and reports the chosen one to its DrawerItemListener (the
 * activity). It also holds the drawer layout, its toggle on the toolbar and the drawer itself.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * The host activity implements this to learn which position was chosen; the position indexes
     * the same pages list given to setUp.
     */
    public interface DrawerItemListener {
        void onDrawerItemSelected(int position);
    }

    private DrawerItemListener listener;
    private ListView drawerList;
    private DrawerListAdapter adapter;
    private DrawerLayout drawerLayout;
    private View containerView;
    private View mainContainer;
    private Toolbar toolbar;
    private DrawerToggle toggle;
    private int currentPosition = 0;
    private final Drawer drawer = new Drawer();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so row taps still
        // check the row but show no page.
        if (context instanceof DrawerItemListener) {
            listener = (DrawerItemListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (ListView) view.findViewById(R.id.drawer_list);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return view;
    }

    /**
     * Lists the pages and ties the drawer (the view with fragmentId inside drawerLayout) to the
     * toolbar's drawer icon. The main container follows the drawer while it slides.
     */
    public void setUp(View mainContainer, int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, List<PageItem> pages) {
        this.mainContainer = mainContainer;
        // The drawer view is found in the activity by id, not in this fragment's own view;
        // DrawerLayout opens and closes this view.
        this.containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;

        adapter = new DrawerListAdapter(getActivity(), pages);
        drawerList.setAdapter(adapter);

        toggle = new DrawerToggle(getActivity(), drawerLayout, toolbar);
        // As a DrawerListener, the toggle gets the slide, open and close callbacks overridden
        // below.
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();
        // DrawerState starts out consistent with the drawer, which is usually closed at this
        // point.
        DrawerState.getInstance().setDrawerHidden(!isDrawerOpen());
    }

    /** Checks the item and shows its page through the listener. */
    public void selectItem(int position) {
        // The position is stored before the listener runs, so a listener that calls
        // getCurrentPosition sees the new item.
        currentPosition = position;
        setCheckedItem(position);
        if (listener != null) {
            listener.onDrawerItemSelected(position);
        }
    }

    public void setCheckedItem(int position) {
        drawerList.setItemChecked(position, true);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * This only changes the stored value; it neither checks the row nor tells the listener.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /** Shows the drawer icon on the toolbar, or removes it. */
    public void setMenuIconEnabled(boolean enabled) {
        if (enabled) {
            toggle.syncState();
        } else {
            // Clearing the navigation icon removes the drawer icon; a later call with true puts it
            // back through syncState.
            toolbar.setNavigationIcon(null);
        }
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, when there is no drawer layout yet.
        return drawerLayout != null && drawerLayout.isDrawerOpen(containerView);
    }

    public void openDrawer() {
        // Passing false opens the drawer without animation, and DrawerState is updated at once
        // rather than waiting for the toggle callback.
        drawerLayout.openDrawer(containerView, false);
        DrawerState.getInstance().setDrawerHidden(false);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(containerView, false);
        DrawerState.getInstance().setDrawerHidden(true);
    }

    public DrawerListAdapter getAdapter() {
        return adapter;
    }

    public DrawerToggle getToggle() {
        return toggle;
    }

    public Drawer getDrawer() {
        return drawer;
    }

    /** The drawer this fragment holds. */
    public class Drawer {
        /**
         * Drawer only forwards to the enclosing fragment, so callers can hold just open and close.
         */
        public void open() {
            openDrawer();
        }

        public void close() {
            closeDrawer();
        }
    }

    /** The drawer icon on the toolbar; it records in DrawerState whether the drawer is hidden. */
    public class DrawerToggle extends ActionBarDrawerToggle {

        DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
            super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        }

        /** With the back button enabled the toolbar shows the up arrow instead of the drawer icon. */
        public void setBackButtonEnabled(boolean enabled) {
            // Turning the drawer indicator off makes the toggle show the up arrow; turning it back
            // on restores the drawer icon.
            setDrawerIndicatorEnabled(!enabled);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            // The content moves by the drawer's visible width. A 300px drawer at slideOffset 0.5
            // shifts the main container 150px, so the content slides with the drawer instead of
            // being covered.
            mainContainer.setTranslationX(drawerView.getWidth() * slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Opening by swipe or by the icon also lands here, so DrawerState is correct even when
            // openDrawer is not used.
            DrawerState.getInstance().setDrawerHidden(false);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            DrawerState.getInstance().setDrawerHidden(true);
        }
    }
}
