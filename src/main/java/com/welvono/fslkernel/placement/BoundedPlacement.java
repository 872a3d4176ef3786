/*
 * Grid placement that also confines tiles to the column range covered by the configured desktops.
 */
package com.welvono.fslkernel.placement;

import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

public class BoundedPlacement extends GridPlacement {

	public BoundedPlacement(AbstractWall wall) {
		super(wall);

	}

	@Override
	public boolean canPlace(Tile tile,int ax, int ay, int sx, int sy, boolean allowMerge) {
		// With 3 desktops of 4 columns: minX = (−3/2)·4 = −4 and maxX = (1+1)·4 = 8, so columns −4
		// through 7 are allowed.
		int minX = -Preferences.desktopCount/2*Preferences.wallTileCountX;
		int maxX = (Preferences.desktopCount/2+(Preferences.desktopCount%2==0?0:1))*Preferences.wallTileCountX;

		if(ax+sx > maxX || ax<minX) return false;


		return super.canPlace(tile,ax, ay, sx, sy,allowMerge);
	}


}
