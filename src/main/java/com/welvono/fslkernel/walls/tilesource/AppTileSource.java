/*
 * Adds one application tile per call from AppRegistry's app list, filling each column from row
 * wallTileCountY - 1 down to 0 before moving one column right. It returns true only once every app
 * has been visited. It returns false while the registry is not ready, after adding a tile, and
 * when a tile is skipped. reset must run first to set the starting row.
 */
package com.welvono.fslkernel.walls.tilesource;

import android.content.pm.ResolveInfo;

import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.infos.AppInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

import java.util.List;

public class AppTileSource implements TileSource {
	private int nextIndex;
	private int nextY;
	private int nextX;
	private List<ResolveInfo> resolveInfos;
	private int appCount;

	@Override
	public void reset() {
		nextIndex=0;
		nextY=Preferences.wallTileCountY - 1;
		nextX=0;
	}

	@Override
	public boolean addNextTile(AbstractWall wall) {
		if (!AppRegistry.getInstance(FSL.getInstance()).isLoaded()) {
			return false;
		}
		resolveInfos = AppRegistry.getInstance(FSL.getInstance()).getApps();
		// A missing list starts loading the apps and waits for a later call.
		if (resolveInfos==null) {
			AppRegistry.getInstance(FSL.getInstance()).loadApps(FSL.getInstance());
			return false;
		}
		appCount=resolveInfos.size();
		if (nextIndex>=appCount) {
			return true;
		}
	
		ResolveInfo resolveInfo=resolveInfos.get(nextIndex);
		nextIndex++;
		
		ApplicationTile appTile;
		appTile = new ApplicationTile(new AppInfo(resolveInfo.activityInfo), nextX, nextY, 1, 1);
		try {
			appTile.load();
			// The position advances even if the tile is then skipped as a duplicate. With 4 rows,
			// tiles go to rows 3, 2, 1, 0 and then to the top row of the next column.
			nextY--;
			if (nextY<0) {
				nextY=wall.getGridSize() - 1;
				nextX++;
			}
			
			// an application already present on the wall is not added twice
			boolean found=false;
			for (Tile tile : wall.getTiles()) {
				// Each existing tile is cast to ApplicationTile; a tile of another type throws,
				// which the catch turns into a false return without adding.
				if (((ApplicationTile)tile).getAppInfo().getComponentName().equals(appTile.getAppInfo().getComponentName())) {
					found=true;
					break;
				}
			}
			if (!found) {
				wall.addTile(appTile);
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
