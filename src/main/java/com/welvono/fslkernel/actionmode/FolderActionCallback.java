/*
 * Action-mode menu for a folder tile with Rename and, on movable walls, Delete. A rename click
 * opens RenameActivity prefilled with the pending tile's label and waits for its result under
 * request code 6. Every click, recognised or not, ends the mode and is reported as handled.
 */
package com.welvono.fslkernel.actionmode;

import android.content.Intent;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.ui.activities.RenameActivity;

final class FolderActionCallback extends TileActionCallback {
	private MenuItem renameItem;

	public FolderActionCallback(FolderTile tile) {
		super(tile);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		this.renameItem = menu.add("Rename");
		this.renameItem.setIcon(R.drawable.ic_action_rename)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		addDeleteItem(menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Delete is checked first and on its own, so a delete click disposes the tile and then
		// still reaches mode.finish below.
		handleDeleteClick(item);
		if (item == renameItem) {
			// Reads the workspace's pending tile rather than the tile given to the constructor.
			Tile t = FSL.getWorkspace().getPendingTile();
			Intent i = new Intent(FSL.getInstance(), RenameActivity.class);

			i.putExtra("TITLE", FSL.getInstance().getString(R.string.tile_edit_rename_dialog));
			i.putExtra("INFO", FSL.getInstance().getString(R.string.tile_edit_rename_info));
			i.putExtra("VALUE", t.getLabel());

			FSL.getInstance().startActivityForResult(i, 6);
		}
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

}
