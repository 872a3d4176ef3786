/*
 * Wall that shows a folder's tiles, using CollisionPlacement for placement and its own Parcelable
 * creator. initTiles loads the tiles at most once. pickRandomTile chooses among tiles that have an
 * icon. centerOnTiles snaps the pan to half the horizontal extent of the tiles.
 */
package com.welvono.fslkernel.walls;

import android.os.Parcelable;

import com.actionbarsherlock.app.ActionBar;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.placement.CollisionPlacement;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.Tile;

import java.util.ArrayList;

public class FolderWall extends MovableWall implements Parcelable {

	private boolean initialized;


	public FolderWall() {
		layout = new CollisionPlacement(this);
	}

	@Override
	public void updateActionBar(ActionBar mActionBar) {

		super.updateActionBar(mActionBar);

		mActionBar.setDisplayShowTitleEnabled(false);
		
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setTitle("gni");
		mActionBar.setIcon(R.drawable.icon);

	}
	
	
	@Override
	public int describeContents() {
		return 6;
	}

	@Override
	public void updateLayout() {

	}


	/**
	 * Returns null when the folder is empty or no tile has an icon. Otherwise each tile with an
	 * icon is equally likely to be chosen.
	 */
	public Tile pickRandomTile() {
		Tile ret = null;
		if (tiles.size() > 0) {
			ArrayList<Tile> tilesWithIcon = new ArrayList<Tile>();
			for (Tile thisTile : tiles) {

				if (thisTile.hasIcon()) {
					tilesWithIcon.add(thisTile);
				}
			}

			if (tilesWithIcon.size() > 0) {
				// Math.random is below 1, so the index stays between 0 and size minus 1. With 3
				// candidates, a random value of 0.7 gives index 2.
				ret = tilesWithIcon.get((int) (Math.random() * tilesWithIcon.size()));
			}
		}
		return ret;
	}


	@Override
	public void removePackage(String pk) {

		for (Tile tile : tiles) {
			if (tile instanceof ApplicationTile) {
				ApplicationTile t = (ApplicationTile) tile;
				if (t.getAppInfo().getComponentName().getPackageName().equals(pk)) {
					tiles.remove(t);
				}
			}
		}

	}

	protected void centerOnTiles() {
		// Finds the leftmost cell and the right edge, which is cellX plus spanX. Example: a tile
		// at cellX 2 with span 3 and one at cellX 7 with span 1 give minX 2 and maxX 8. That is an
		// extent of 6 and a pan of 3 times WallLayout.scale.
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		for (Tile tile : tiles) {
			if (tile.cellX + tile.getSpanX() > maxX) {
				maxX = tile.cellX + tile.getSpanX();
			}
			minX = tile.cellX < minX ? tile.cellX : minX;
		}
		// With no tiles both sentinels stay untouched and are reset to 0, so the pan snaps to 0.
		if (maxX == Integer.MIN_VALUE)
			maxX = 0;
		if (minX == Integer.MAX_VALUE)
			minX = 0;
		float x = maxX - minX;
		getTouch().getPanSpring().snapTo((x / 2f) * WallLayout.scale);
	}

	public static final Parcelable.Creator<FolderWall> CREATOR = new FolderWallCreator();

	public void initTiles() {
		// The flag is set before loading, so later calls do nothing even if some tiles failed.
		// Failing tiles are released.
		if (!initialized) {
			initialized = true;
			for (Tile t : tiles) {
				try {
					t.load();
				} catch (Exception e1) {
					releaseTile(t);
				}
			}
		}
	}

}
