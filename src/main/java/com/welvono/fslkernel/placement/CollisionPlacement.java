/*
 * Checks whether a tile's cell span is free within the wall's row and column limits, optionally
 * treating overlap as a merge. placeAt pans the camera to the desktop block holding a cell.
 */
package com.welvono.fslkernel.placement;

import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.FolderWall;

import java.util.Iterator;

public class CollisionPlacement extends PlacementSolver {

	public CollisionPlacement(AbstractWall wall) {

		super(wall);
	}

	/**
	 * Returns true if the current tile can be placed in this place.
	 * If allowMerge is true, dropping the tile onto another tile counts as a merge.
	 * If it is false, only a free position is accepted.
	 */
	@Override
	public boolean canPlace(Tile tile, int ax, int ay, int sx,
			int sy, boolean allowMerge) {
		// A null column limit skips that check.
		if (wall.getMinColumn() != null && ax < wall.getMinColumn())
			return false;

		// The column limits test only the anchor column ax, not ax + sx − 1.
		if (wall.getMaxColumn() != null && ax > wall.getMaxColumn())
			return false;

		if (ay < 0)
			return false;

		// ay equal to the grid size passes here; the per-cell check below still rejects rows at or
		// past the grid size.
		if (ay > wall.getGridSize())
			return false;

		// Cells are visited column by column. The first cell that allows a merge returns true, and
		// the first blocked cell returns false, so the result depends on visit order. A zero span
		// returns true.
		for (int i = 0; i < sx; i++) {
			for (int j = 0; j < sy; j++) {
				int dx = ax + i;
				int dy = ay + j;
				boolean eligible = true;
				boolean mergeable = false;

				if (dy >= wall.getGridSize())
					eligible = false;

				Iterator<Tile> it = wall.getTiles().iterator();
				while (it.hasNext()) {
					Tile container = it.next();
					// The tile being placed never collides with itself.
					if (tile.equals(container))
						continue;
					if (dx >= container.cellX
							&& dx <= container.cellX + container.getSpanX() - 1) {
						if (dy >= container.cellY
								&& dy <= container.cellY + container.getSpanY()
										- 1) {

							eligible = false;
							// An ordinary tile overlapping another, outside a folder wall, can
							// merge. A folder tile merges only into a container folder that
							// accepts it.
							if (!(tile instanceof FolderTile) && allowMerge && !(wall instanceof FolderWall)) {
								mergeable = true;
							}

							if (container instanceof FolderTile) {
								if (((FolderTile) container).acceptsTile(tile) && allowMerge) {
									mergeable = true;
									eligible = false;
								}
							}
						}
					}
				}
				if(mergeable) return true;
				if (!eligible) return false;

			}
		}
		return true;
	}

	@Override
	public void placeAt(int x, int y, ViewCamera camera) {
		float columns = Preferences.wallTileCountX;
		// Floor division keeps negative cells on the right desktop: x −1 with 4 columns gives
		// floor(−0.25)·4 = −4.
		int cx = (int) (Math.floor(x / columns) * columns);
		int cy = (int) (Math.floor(y / columns) * columns);

		camera.setPan(cx * WallLayout.scale, cy * WallLayout.scale);

	}

}
