/*
 * Search and app-drawer wall. A menu action toggles a search field in the action bar, and each
 * edit queues a filter that enables or disables application tiles on the GL thread. Enabled tiles
 * are then repacked column by column, starting from the highest row. In drawer mode the bottom
 * dock's tile source is also detached.
 */
package com.welvono.fslkernel.walls;

import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.placement.CollisionPlacement;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslsdk.util.DebugLog;

/**
 * Wall for search results. In drawer mode it is not interactive, and it keeps its tiles when slid
 * away.
 */
public class SearchWall extends DefaultWall {
    private boolean appDrawerMode;
    //------------------------------------------------------------------------------------------//
    public SearchWall(boolean appDrawerMode) {
        // The implicit super() already creates a CollisionPlacement, and it is replaced with a
        // fresh one here.
        this.appDrawerMode = appDrawerMode;
        layout = new CollisionPlacement(this);
    }
    //------------------------------------------------------------------------------------------//
    @Override
    protected void resetWall() {
        // Unlike the base version, no tile is cleared or disposed.
        FSL.getWorkspace().clearPrevious();
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public boolean isInteractive() {
        return !appDrawerMode;
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public void updateDockSource() {
        if (appDrawerMode) {
            // In app-drawer mode the bottom dock's tile source is detached.
            FSL.getWorkspace().getBottomDock().setTileSource(null);
        } else {
            // Otherwise falls back to the inherited method, which is empty in AbstractWall.
            super.updateDockSource();
        }
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public void updateActionBar(final ActionBar actionBar) {
        super.updateActionBar(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(com.welvono.fslfree.R.drawable.icon);

    }
    //------------------------------------------------------------------------------------------//
    @Override
    public boolean createOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected matches to toggle the search view.
        MenuItem searchMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, FSL.getInstance().getString(R.string.option_search));
        searchMenuItem.setIcon(R.drawable.ic_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Returns the inherited result, false.
        return super.createOptionsMenu(menu);
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public void onOptionsItemSelected(MenuItem item) {
        DebugLog.debug("itemId = %d",item.getItemId());
        switch (item.getItemId()) {
            case 1:
                toggleSearchView();
                break;
            default:
                break;
        }
    }
    //------------------------------------------------------------------------------------------//
    protected void filterByText(String filterText) {
        FSL.getGlView().queueEvent(new SearchFilterTask(this, filterText));
    }
    //------------------------------------------------------------------------------------------//
    private void toggleSearchView() {

        // A custom view means the search field is open. Closing removes the view and filters with
        // null, which re-enables every application tile that has a label.
        if (FSL.getInstance().getSupportActionBar().getCustomView() != null) {
            FSL.getInstance().getSupportActionBar().setCustomView(null);
            FSL.getInstance().getSupportActionBar().setDisplayShowCustomEnabled(false);
            filterByText(null);

        } else {

            // Opening inflates the search layout, focuses its text field and attaches a watcher
            // that refilters on each change.
            FSL.getInstance().getSupportActionBar().setCustomView(R.layout.action_search);
            FSL.getInstance().getSupportActionBar().setDisplayShowCustomEnabled(true);

            EditText searchField = (EditText) FSL.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.edittext_search);
            searchField.requestFocus();
            searchField.addTextChangedListener(new SearchTextWatcher(this));
        }

    }
    //------------------------------------------------------------------------------------------//
    protected void rearrangeTiles() {

        // Enabled tiles fill column 0 from the highest row down, then the next column, while
        // disabled tiles keep their cells. Example with 3 rows: (0,2), (0,1), (0,0), (1,2).
        int targetY = Preferences.wallTileCountY - 1;
        int targetX = 0;
        for (Tile tile : getTiles()) {
            if (tile.isEnabled()) {
                tile.cellX = targetX;
                tile.cellY = targetY;
                tile.snapToCell();

                targetY--;
                if (targetY < 0) {
                    targetX++;
                    targetY = Preferences.wallTileCountY - 1;
                }
            }
        }
    }
    //------------------------------------------------------------------------------------------//
}
