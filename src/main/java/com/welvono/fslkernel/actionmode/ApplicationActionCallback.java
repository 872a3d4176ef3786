/*
 * Action-mode callback for an ApplicationTile that adds nothing to the default callback, which
 * builds its menu from the tile.
 */
package com.welvono.fslkernel.actionmode;

import com.welvono.fslkernel.tiles.ApplicationTile;

/**
 * Action mode for an application tile: Delete only, and only on a MovableWall. An application
 * tile has no edit actions, so the default callback offers just that.
 */
final class ApplicationActionCallback extends DefaultTileActionCallback {

	public ApplicationActionCallback(ApplicationTile tile) {
		super(tile);
	}
}
