/*
 * Holds the wall and resolves overlaps on it. The constructor calls settle, so a subclass's
 * canPlace runs before that subclass's constructor body. Tiles that cannot find a free spot are
 * removed from their wall, and the wall's bounds are then recomputed.
 */
package com.welvono.fslkernel.placement;

import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

abstract public class PlacementSolver {
	protected AbstractWall wall;

	public PlacementSolver(AbstractWall wall) {
		this.wall = wall;
		settle();
	}

	public void settle() {
		CopyOnWriteArrayList<Tile> tiles = wall.getTiles();
		ArrayList<Tile> collided = new ArrayList<Tile>();

		// Every blocked tile searches square rings around its cell, up to radius 99.
		for (Tile tile : tiles) {
			if (!isFreeAt(tile)) {
				int originalX = tile.cellX;
				int originalY = tile.cellY;
				boolean placed = false;
				// Walk growing rings around the original cell until a free spot is found
				for (int r = 1; r < 100 && !placed; r++) {
					// Each ring starts at the top-left corner, then walks right, down, left and
					// back up. For r = 1 from (5,5), it tries (4,4), (5,4), (6,4), (6,5), (6,6),
					// (5,6), (4,6), (4,5) and (4,4).
					tile.cellX = originalX - r;
					tile.cellY = originalY - r;

					placed = isFreeAt(tile);
					while (tile.cellX < originalX + r && !placed) {
						tile.cellX++;
						placed = isFreeAt(tile);
					}
					while (tile.cellY < originalY + r && !placed) {
						tile.cellY++;
						placed = isFreeAt(tile);
					}
					while (tile.cellX > originalX - r && !placed) {
						tile.cellX--;
						placed = isFreeAt(tile);
					}
					while (tile.cellY > originalY - r && !placed) {
						tile.cellY--;
						placed = isFreeAt(tile);
					}
				}
				// An unplaced tile keeps its last tried cell, (originalX − 99, originalY − 99).
				if (placed)
					tile.resetPosition();
				else
					collided.add(tile);
			}
		}
		// Removal waits until the scan ends, so every tile is checked against the layout as it
		// stood.
		for (Tile tile : collided) {
			if (tile.getWall() != null)
				tile.getWall().removeTile(tile);

		}
		wall.updateBounds();
	}

	private boolean isFreeAt(Tile tile) {
		// Merges are not allowed here, so only an empty spot counts as free.
		return canPlace(tile, tile.cellX, tile.cellY, tile.getSpanX(),
				tile.getSpanY(), false);
	}

	public abstract boolean canPlace(Tile tile, int ax, int ay, int sx, int sy,
			boolean allowMerge);

	public abstract void placeAt(int x, int y, ViewCamera viewCamera);
}
