/*
 * Each frame, renders a translucent pulsing rectangle where the dragged tile would land on one
 * wall. updatePosition turns the latest touch into fractional cell coordinates. draw rounds them
 * to a cell and re-checks placement only when that cell changes. It then tints blue or red by the
 * result and marks the wall active when the tile fits. It borrows Tile.quadMesh and changes the
 * blend function, restoring the usual alpha blend at the end.
 */
package com.welvono.fslkernel.walls;

import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.tiles.Tile;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the pulsing placement highlight under the tile being dragged over a wall. lastX/lastY hold
 * the last cell checked, and Integer.MAX_VALUE means no cell has been checked yet.
 */
public class DropHighlight {
    protected AbstractWall wall;
    protected float tileX;
    protected float tileY;
    protected boolean valid;
	protected int lastX=Integer.MAX_VALUE;
	protected int lastY=Integer.MAX_VALUE;
    /**
     * Sum of delta over drawn frames; it only drives the cosine pulse.
     */
    private float time;
	

	 public DropHighlight(AbstractWall wall){
		 this.wall=wall;
	 }

    /**
     * Makes the next draw re-run the placement check even if the hovered cell has not changed.
     */
    public void clearCache() {
        lastX=Integer.MAX_VALUE;
        lastY=Integer.MAX_VALUE;
    }

	 

	public void draw(GL10 gl, float delta) {
        Tile draggedTile = MainRenderer.getDraggedTile();
        // Without a dragged tile nothing is drawn and the cached cell stays as it was.
        if (draggedTile == null) return;
        
       // tileX/tileY are fractional cell coordinates, and rounding picks the nearest cell: 2.4
       // gives 2, 2.5 gives 3.
       final int ix = Math.round(tileX);
        final int iy = Math.round(tileY);
        // placement is only re-evaluated when the hovered cell changes
        if (ix != lastX || iy != lastY) {
            valid = wall.canPlace(draggedTile, ix, iy, true);
        }

        lastX = ix;
        lastY = iy;

       Tile container = null;
       if (valid) {
           // When placement is valid and findOverlappingTile returns a tile, that tile's transform
           // replaces the cell rectangle below.
           container = wall.findOverlappingTile(ix, iy, draggedTile);
        }
        // A tile that would run past the grid vertically is not drawn, but the cache above is
        // still updated. The pulse time only advances while something is drawn.
        if (iy < 0 || iy > wall.getGridSize()-draggedTile.getSpanY()) return;
        time+=delta;
        
        // drawRect or applyRoundedTransform change the matrix; the pop at the end undoes it.
        gl.glPushMatrix();
      
        if (container == null) {
            wall.drawRect(gl, ix, iy, draggedTile.getSpanX(), draggedTile.getSpanY());
        } else {
            container.applyRoundedTransform(gl);
        }

        if (valid) {
            // The alpha pulses around 0.087 by 0.174*0.217, about 0.038, so it ranges from roughly
            // 0.049 to 0.125.
            gl.glColor4f(0.5f, 0.5f, 1, 0.087f + 0.174f * (float) (Math.cos(time * 3.565f) * .217f));
            MainRenderer.setActiveWall(wall);
        } else {
            gl.glColor4f(1f, 0.3f, 0.3f, 0.087f + 0.174f * (float) (Math.cos(time * 3.565f) * .217f));
        }
        // Texturing is off so the quad takes the flat colour, and is turned back on right after.
        gl.glDisable(GL10.GL_TEXTURE_2D);

        // Additive blending for the glow. Line 81 restores normal alpha blending, so any early
        // return must come before this state change.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        Tile.quadMesh.draw(gl);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        if (valid) {
            gl.glColor4f(0.5f, 0.5f, 1, 0.565f + 0.522f * (float) (Math.cos(time * 3.565f) * .087f));
        } else {
            gl.glColor4f(1f, 0.3f, 0.3f, 0.565f + 0.522f * (float) (Math.cos(time * 3.565f) * .087f));
        }



        // Popped before the blend reset, so the next drawer gets both the matrix and the normal
        // blend.
        gl.glPopMatrix();
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

	public void updatePosition(float touchX, float touchY) {
		wall.getTouch().computeScreenMapping(touchX, touchY);
		// Only X is divided by WallLayout.scale; Y is used as it is.
		tileX=wall.getTouch().worldOriginX/WallLayout.scale - MainRenderer.dragOffsetX;
		tileY=wall.getTouch().worldOriginY - MainRenderer.dragOffsetY;
	}
	
	/**
	 * Both getters return Integer.MAX_VALUE until draw has checked a cell.
	 */
	public int getLastY() {
		return lastY;
	}
	public int getLastX() {
		return lastX;
	}
}
