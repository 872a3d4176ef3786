/*
 * Base for tile action modes that keeps the tile and offers a shared Delete item. Subclasses add
 * the item in onCreateActionMode and test clicks against it in onActionItemClicked.
 */
package com.welvono.fslkernel.actionmode;

import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.MovableWall;

public abstract class TileActionCallback implements Callback {
	private Tile tile;
	protected MenuItem deleteItem;

	public TileActionCallback(Tile tile) {
		this.tile = tile;
	}

	protected void addDeleteItem(Menu menu) {
		// Delete is offered only when the tile sits on a MovableWall; otherwise deleteItem stays
		// null.
		if (tile.getWall() instanceof MovableWall) {
			this.deleteItem = menu.add(FSL.getInstance().getString(
					R.string.abDelete));
			deleteItem.setIcon(
					FSL.getInstance().getResources()
							.getDrawable(R.drawable.ic_action_trash))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	protected void handleDeleteClick(MenuItem item) {
		// Matches by reference, so when no delete item was added, no real click matches.
		if (item == deleteItem)
			tile.getWall().disposeTile(tile);

	}
}
