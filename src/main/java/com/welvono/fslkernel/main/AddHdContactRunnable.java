/*
 * Queued on the GL view by FSL.addHdContact; it loads the contact tile, then places it at the
 * workspace origin.
 */
package com.welvono.fslkernel.main;

import com.welvono.fslkernel.tiles.HDContactTile;

class AddHdContactRunnable implements Runnable {
	final HDContactTile tile;
	final FSL activity;

	AddHdContactRunnable(FSL activity, HDContactTile tile) {
		this.activity = activity;
		this.tile = tile;
	}

	public void run() {		
		tile.load();
		FSL.getWorkspace().placeTileAtOrigin(tile);
	}
}
