/*
 * Supplies tiles to a wall in steps: reset restarts it, and addNextTile returns true once
 * finished.
 */
package com.welvono.fslkernel.walls.tilesource;

import com.welvono.fslkernel.walls.AbstractWall;

public interface TileSource {
	public void reset();
	public boolean addNextTile(AbstractWall wall);
}
