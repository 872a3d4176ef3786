package com.welvono.fslkernel.placement;

import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

public class GridPlacement extends CollisionPlacement {

	public GridPlacement(AbstractWall wall) {
		super(wall);
	}

	@Override
	public boolean canPlace(Tile tile, int ax, int ay, int sx, int sy, boolean allowMerge) {
		// A tile may not span across a desktop boundary
		for (int i = ax+1; i < ax + sx; i++) {
			// Only interior columns are tested: with 4 columns, ax 3 and sx 2 tests column 4 and
			// is rejected.
			if (i % Preferences.wallTileCountX == 0)
				return false;
		}
		return super.canPlace(tile, ax, ay, sx, sy,allowMerge);
	}

	@Override
	public void placeAt(int x, int y, ViewCamera viewCamera) {
		float columns = Preferences.wallTileCountX;
		// Floors to the desktop holding the column: x 9 with 4 columns gives floor(9/4)*4 = 8.
		int cx = (int) (Math.floor(x / columns) * columns);
		int cy = (int) (Math.floor(y / columns) * columns);

		viewCamera.setPan(cx * WallLayout.scale, cy * WallLayout.scale);
	}


}
