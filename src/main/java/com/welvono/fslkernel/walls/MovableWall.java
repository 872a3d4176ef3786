/*
 * Base for walls whose tiles the user can move. It places tiles on the grid, searching outward by
 * column when the requested spot is taken. It handles drops from this wall or another wall, and
 * writes its tiles to a Parcel. Placement checks such as canPlace, checkPlacement and
 * findOverlappingTile are inherited. saveTiles always saves the workspace's desktop.
 */
package com.welvono.fslkernel.walls;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslsdk.util.DebugLog;

/**
 * Wall whose tiles can be dragged, placed and persisted. Changes are saved through saveTiles.
 */
public abstract class MovableWall extends AbstractWall implements Parcelable {

	/**
	 * Supprime tous les tiles rattachées à un packagename précis
	 */

	public void removePackage(String pk) {

		// Removes matching application tiles from this wall and asks each FolderTile to drop the
		// package from its own contents. Nothing is saved here.
		for (Tile tile : getTiles()) {
			if (tile instanceof ApplicationTile) {
				ApplicationTile t = (ApplicationTile) tile;
				if (t.getAppInfo().getComponentName().getPackageName()
						.equals(pk)) {
					getTiles().remove(t);
				}
			}
			if (tile instanceof FolderTile) {
				FolderTile t = (FolderTile) tile;
				t.removePackage(pk);
			}
		}
	}


	@Override
	public boolean isScrollable() {
		return true;
	}

	/**
	 * The position is settled before the tile is added, then bounds are recomputed to include it.
	 */
	public void placeTile(int x, int y, Tile t) {
		placeTileAt(t, x, y);
		addTile(t);
		updateBounds();
	}

	public void addWidget(int x, int y, AppWidgetHostView hostview,
			AppWidgetProviderInfo info, int widget) {
		// Exceptions are swallowed: a failure while creating or placing the widget leaves the wall
		// without it.
		try {
			WidgetTile widgetTile = new WidgetTile(x, y, hostview, info, widget);

			placeTileAt(widgetTile, x, y);
			addTile(widgetTile);
			updateBounds();

			getTouch().focusOnTile(widgetTile);
		} catch (Exception e) {
		}
	}

	protected void onTileDropped(Tile tile) {

	}

	/**
	 * Tries the requested cell first. If canPlaceCurrent rejects it, the search tries column x+d
	 * and then x-d for d = 0, 1, 2 and so on, at every row where the tile fits. For x 4 the
	 * columns go 4, 4, 5, 3, 6, 2. The loop exits only on a found spot, so some column must
	 * eventually pass checkPlacement.
	 */
	public void placeTileAt(Tile t, int x, int y) {
		t.cellX = x;
		t.cellY = y;
		boolean placeOk = false;
		if (canPlaceCurrent(t, false)) {
			placeOk = true;
		}
		if (!placeOk) {
			// search columns further and further from x, on both sides, for a free spot
			int d = 0;
			while (true) {
				// Rows run from 0 to the grid size minus the tile's height. A tile of span 2 in a
				// grid of 4 tries rows 0, 1 and 2.
				for (int ty = 0; ty <= getGridSize() - t.getSpanY(); ty++) {
					t.cellX = x + d;
					t.cellY = ty;
					if (checkPlacement(t, t.cellX, t.cellY, t.getSpanX(), t.getSpanY(), false)) {
						t.resetPosition();
						return;
					}
				}

				for (int ty = 0; ty <= getGridSize() - t.getSpanY(); ty++) {
					t.cellX = x - d;
					t.cellY = ty;
					if (checkPlacement(t, t.cellX, t.cellY, t.getSpanX(), t.getSpanY(), false)) {
						t.resetPosition();
						return;
					}
				}
				d++;
			}
		} else {
			t.resetPosition();
		}
	}

	@Override
	public boolean acceptsDrop(float fromX, float fromY, Tile t) {
		boolean ok = true;
		// The drop cell is the last cell shown by the drop highlight, not one computed from fromX
		// and fromY.
		int tx = dropHighlight.getLastX();
		int ty = dropHighlight.getLastY();

		if (t == null)
			return false;

		Tile overlaped = null;
		// There are three outcomes. A free cell moves the tile there. A cell over another tile
		// asks that tile to create a folder with it. A cell that cannot be placed rejects the
		// drop.
		if (canPlace(t, tx, ty, true)) {

			overlaped = findOverlappingTile(tx, ty, t);
			if (overlaped == null) {
				t.cellX = tx;
				t.cellY = ty;
				t.resetPosition();
				// A tile from another MovableWall is removed from that wall, which then updates
				// its bounds and saves. The tile is then added here unless this wall already holds
				// it.
				if (t.getWall() != this ) {
					if (t.getWall() instanceof MovableWall) {
						AbstractWall previousWall = t.getWall();
						previousWall.removeTile(t);
						previousWall.updateBounds();
						previousWall.saveTiles();
					}
					if (!containsTile(t))
						addTile(t);
					
				}
				onTileDropped(t);
			} else {
				ok = overlaped.createFolderWith(t);
			}

		} else {
			ok = false;
		}

		// On success the tile is released and the desktop saved, and a plain move, not a folder
		// merge, is then handled as a long press. On failure t.reset is called and only the bounds
		// are refreshed.
		if (ok) {
			t.release();
			if (overlaped == null) {
				onTileLongPress(t);

			}
			saveTiles();
			updateBounds();
		} else {
			t.reset();
			updateBounds();

		}
		return false;
	}

	@Override
	protected void saveTiles() {
		// Saves the workspace's desktop wall, whichever wall this method is called on.
		FSL.getWorkspace().getDesktop().save(FSL.getInstance());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		/**
		 * enregistrement des tiles
		 */
		int countPosition = out.dataPosition();
		out.writeInt(getTiles().size());
		// The count goes first, then one value per tile. A tile that throws is logged and skipped:
		// what it wrote is overwritten, and the count is set to the tiles written.
		int written = 0;
		for (Tile t : getTiles()) {
			int tilePosition = out.dataPosition();
			try {
				out.writeValue(t);
				written++;
			} catch (Exception e) {
				out.setDataPosition(tilePosition);
				DebugLog.error(e, "erreur sur sauvegarde de tile");
			}
		}
		int end = out.dataPosition();
		// Example: with 5 tiles where one throws, the count written first is 5. It is then
		// overwritten with 4 at countPosition, and the position returns to the end.
		out.setDataPosition(countPosition);
		out.writeInt(written);
		out.setDataPosition(end);
	}

	@Override
	protected void resetWall() {
		// Clears the workspace's previous state, then relays out each widget tile on this wall.
		FSL.getWorkspace().clearPrevious();
		for (Tile t : getTiles()) {
			if (t instanceof WidgetTile) {
				WidgetTile widgetTile = (WidgetTile) t;
				widgetTile.relayout();
			}
		}
	}

	@Override
	public void updateDockSource() {

	}

}
