/*
 * Builds and handles the contextual action bar for a long-pressed tile. On creation it asks the
 * tile for its edit actions and adds an Edit item only if there are any, then the shared Delete
 * item from the base class. A click goes to the delete handler, Edit reopens dialog 4, and every
 * click ends the mode.
 */
package com.welvono.fslkernel.actionmode;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.ui.tileedit.TileEditItem;

import java.util.ArrayList;

/**
 * Action mode for every tile that is neither an application nor a folder. Edit opens the tile
 * edit dialog (FSL dialog 4) and is offered only when the tile has edit actions.
 */
class DefaultTileActionCallback extends TileActionCallback {
	private final Tile tile;
	/**
	 * Stays null when the tile offered no edit actions, so the identity test in
	 * onActionItemClicked never matches.
	 */
	private MenuItem editItem;

	public DefaultTileActionCallback(Tile tile) {
		super(tile);
		this.tile = tile;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		ArrayList<TileEditItem> actions = new ArrayList<TileEditItem>();
		tile.addEditActions(actions, FSL.getInstance().getResources());
		if (!actions.isEmpty()) {
			this.editItem = menu.add(FSL.getInstance().getString(R.string.tile_edit_title));
			this.editItem.setIcon(R.drawable.ic_action_rename)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		addDeleteItem(menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells ActionMode the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Both handlers compare by identity, so at most one of them acts.
		handleDeleteClick(item);
		if (item == editItem) {
			// The dialog lists the edit actions when it is built, so it is removed first to be
			// rebuilt for this tile.
			FSL.getInstance().removeDialog(4);
			FSL.getInstance().showDialog(4);
		}
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

}
