/*
 * UI-thread task that chooses the action-mode callback for a tile by its runtime type and stores
 * the started mode in the controller. Application tiles get ApplicationActionCallback, folder
 * tiles get FolderActionCallback, and any other tile gets DefaultTileActionCallback.
 */
package com.welvono.fslkernel.actionmode;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;

class ShowTileActionModeTask implements Runnable {
	final ActionModeController owner;
	final Tile tile;

	ShowTileActionModeTask(ActionModeController owner, Tile tile) {
		this.owner = owner;
		this.tile = tile;
	}

	@Override
	public void run() {
		TileActionCallback callback = null;
		if (tile instanceof ApplicationTile)
			callback = new ApplicationActionCallback(
					(ApplicationTile) tile);

		// Checked after ApplicationTile, so a tile matching both types gets the folder callback.
		if (tile instanceof FolderTile)
			callback = new FolderActionCallback((FolderTile) tile);

		if (callback == null)
			callback = new DefaultTileActionCallback(tile);

		owner.actionMode = FSL.getInstance().startActionMode(callback);
	}
}
