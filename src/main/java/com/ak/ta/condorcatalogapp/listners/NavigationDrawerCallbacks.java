/*
 * Callbacks from a navigation drawer to its host: an item selected by position, open and close
 * events tagged with the drawer's gravity, and a refreshed drawer list.
 */
package com.ak.ta.condorcatalogapp.listners;

public interface NavigationDrawerCallbacks {

    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);

    void onDrawerClosed(int drawerGravity);

    void onDrawerOpened(int drawerGravity);

    /**
     * Called to inform that navigation drawer list has been changed
     */
    void onDrawerListRefreshed();

}
