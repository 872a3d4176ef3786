/*
 * Concrete wall with collision-based placement; it is not scrollable and refuses every drop.
 */
package com.welvono.fslkernel.walls;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.placement.CollisionPlacement;
import com.welvono.fslkernel.tiles.Tile;

/**
 * Wall whose tiles are dragged out as copies onto the desktop.
 */
public class DefaultWall extends AbstractWall {
    //------------------------------------------------------------------------------------------//
    public DefaultWall() {
        super();
        layout = new CollisionPlacement(this);
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public Tile beginTileDrag(Tile tile, float touchX, float touchY) {

        // The copy is dragged rather than the original, so the wall keeps its tile. The desktop is
        // shown before the wobble and the highlight start on the copy.
        Tile clone = tile.copy();
        FSL.getWorkspace().showDesktop();
        return super.beginTileDrag(clone, touchX, touchY);
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public boolean isScrollable() {
        return false;
    }
    //------------------------------------------------------------------------------------------//
    @Override
    public boolean acceptsDrop(float dropX, float dropY, Tile draggedTile) {
        return false;
    }
    //------------------------------------------------------------------------------------------//
}
