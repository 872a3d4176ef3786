/*
 * Moves a widget tile off screen: its frame's margins are set to the screen width and height, the
 * updated params are reapplied, and the frame is hidden.
 */
package com.welvono.fslkernel.tiles;

import android.view.View;

import com.welvono.fslkernel.core.WallLayout;

class WidgetTileResetPositionRunnable implements Runnable {
	final WidgetTile tile;

	WidgetTileResetPositionRunnable(WidgetTile tile) {
		this.tile = tile;
	}

	@Override
	public void run() {
		this.tile.layoutParams.leftMargin = WallLayout.screenWidth;
		this.tile.layoutParams.topMargin = WallLayout.screenHeight;
		this.tile.frame.setLayoutParams(this.tile.layoutParams);

		this.tile.frame.setVisibility(View.INVISIBLE);
	}
}
