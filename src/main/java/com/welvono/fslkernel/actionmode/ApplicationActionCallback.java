package com.welvono.fslkernel.actionmode;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslkernel.tiles.ApplicationTile;

/**
 * Action mode for an application tile: Delete only, and only on a MovableWall.
 */
final class ApplicationActionCallback extends TileActionCallback {

	public ApplicationActionCallback(ApplicationTile tile) {
		super(tile);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		addDeleteItem(menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		handleDeleteClick(item);
		// The mode closes on every click.
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

}
