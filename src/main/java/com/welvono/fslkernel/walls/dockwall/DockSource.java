/*
 * Serves as the dock wall's tile source: on the first poll it loads the one static Dock with its
 * tiles loaded, and it reports done on every call. reset does nothing, so a loaded dock is kept.
 */
package com.welvono.fslkernel.walls.dockwall;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.tilesource.TileSource;

public class DockSource implements TileSource {
	public static Dock dock;
	
	@Override
	public boolean addNextTile(AbstractWall wall) {
		if (dock==null) {
			dock=Dock.load(FSL.getInstance(), false);
		}
		return true;
	}

	@Override
	public void reset() {
	}

	public static Dock getDock() {
		return dock;
	}
}
