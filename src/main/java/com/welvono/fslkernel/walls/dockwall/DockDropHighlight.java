/*
 * Dock version of the drop highlight. The position ignores drag offsets, the row is floored rather
 * than rounded, no overlapping tile is looked up, and the preview is always a single cell.
 * Placement is still re-checked only when the cell changes, and the additive blend is restored
 * before the matrix is popped.
 */
package com.welvono.fslkernel.walls.dockwall;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.DropHighlight;

import javax.microedition.khronos.opengles.GL10;

/**
 * Dock version of the hover highlight. It always previews one 1x1 cell and applies no drag offset.
 */
public class DockDropHighlight extends DropHighlight {
    /**
     * Separate from the base class's private time, which this class cannot reach.
     */
    private float time;

    public DockDropHighlight(AbstractWall wall) {
		super(wall);
	}

    /**
     * Left empty, so lastX/lastY are never reset and placement is re-checked only when the hovered
     * cell changes.
     */
    @Override
    public void clearCache() {
    	
    }

	@Override
    public void draw(GL10 gl, float delta) {
        Tile draggedTile = MainRenderer.getDraggedTile();
        if (draggedTile == null) return;
        
       // Example: tileX 1.6 and tileY 0.9 give column 2 and row 0, where rounding would give row
       // 1.
       final int ix = Math.round(tileX);
        // The row under the finger: the dock applies no drag offset.
        final int iy = (int) Math.floor(tileY);
        if (ix != lastX || iy != lastY) {
            valid = wall.canPlace(draggedTile, ix, iy, true);
        }

        lastX = ix;
        lastY = iy;

        // With the dock's grid size of 1 and 1x1 tiles, only row 0 is drawn.
        if (iy < 0 || iy > wall.getGridSize()-draggedTile.getSpanY()) return;
        
        gl.glPushMatrix();
      
            // Always one cell, even though the range check above uses the tile's real span.
            wall.drawRect(gl, ix, iy, 1, 1);
      
        if (valid) {
            // This class's time field is never advanced, so cos gives 1 and alpha stays at 0.4
            // when valid and 0.6 when not.
            gl.glColor4f(0.5f, 0.5f, 1, 0.3f + 0.5f * (float) (Math.cos(time * 4) * .2f));
            // Only a valid spot makes the dock the active wall.
            MainRenderer.setActiveWall(wall);
        } else {
            gl.glColor4f(1f, 0.3f, 0.3f, 0.5f + 0.5f * (float) (Math.cos(time * 4) * .2f));
        }
        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        Tile.quadMesh.drawIndices(gl);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Blending is restored before the pop. The early returns above happen before the additive
        // state is set.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glPopMatrix();
    }

	@Override
	public void updatePosition(float touchX, float touchY) {
		wall.getTouch().computeScreenMapping(touchX, touchY);
		tileX=wall.getTouch().worldOriginX/WallLayout.scale;
		// The finger position is used as is, with no drag offset subtracted.
		tileY=wall.getTouch().worldOriginY;
	}
}
