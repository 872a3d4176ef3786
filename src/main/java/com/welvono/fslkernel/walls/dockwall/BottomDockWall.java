/*
 * Draws the dock at the bottom of the screen as a wall that does not scroll, using a fit-zoom
 * camera and columns -3 to 3. When its source is a DockSource, its tiles are the shared Dock's
 * list; otherwise they are the wall's own list. Each frame, drawWall steps the camera and polls
 * the source until it reports done. It then draws the drop highlight and every tile except the one
 * being dragged, faded after the user has been idle. Placement accepts only draggable 1x1 tiles,
 * and saving writes the shared Dock.
 */
package com.welvono.fslkernel.walls.dockwall;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.camera.FitZoomCamera;
import com.welvono.fslkernel.placement.GridPlacement;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.MovableWall;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;


public class BottomDockWall extends MovableWall {

	public BottomDockWall(){
		touch = new FitZoomCamera();
	 
		dropHighlight = new DockDropHighlight(this);

		// Without a workspace no source is set, so the wall is not interactive and draws only its
		// own tiles.
		if (FSL.getWorkspace()!=null) {
			this.setTileSource(FSL.getWorkspace().getDockSource());
		}
		setColumnRange(-3, 3);
		this.layout = new GridPlacement(this);
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public boolean isInteractive() {
		return tileSource instanceof DockSource;
	}

	
	@Override
	public CopyOnWriteArrayList<Tile> getTiles() {
		// Until DockSource has loaded the dock, the wall's own list is returned.
		if ((tileSource instanceof DockSource) && DockSource.getDock()!=null) {
			return DockSource.getDock().getTiles();
		} 
		return tiles;
	}

    
	@Override
	public void updateLayout() {
		if (tileSource!=null) {
			// filled holds the source's finished flag. drawWall calls this only while filled is
			// false, so the source is polled once per frame until it reports done.
			filled = tileSource.addNextTile(this);
		}
	}
	
	@Override
	protected void onTileDropped(Tile tile) {
		// Tiles dropped on the dock are reset to a 1x1 span.
		tile.setSpanX(1);
		tile.setSpanY(1);
	}

	// the dock only accepts draggable 1x1 tiles
	@Override
	protected boolean checkPlacement(Tile draggedTile, int ix, int iy, int w,
			int h, boolean allowMerge) {
		if (!draggedTile.isDraggable()) {
			return false;
		}
		// occupies asks the tile whether it accepts a 1x1 span; the check below also requires its
		// current span to be 1x1.
		if (!draggedTile.occupies(1, 1)) {
			return false;
		}
		if (draggedTile.getSpanX() != 1 || draggedTile.getSpanY() != 1) {
			return false;
		}
		return super.checkPlacement(draggedTile, ix, iy, w, h,
				allowMerge);
	}

	public void drawWall(GL10 gl, float delta, boolean selected) {
		touch.step(delta);
		touch.applyMatrices(gl);
		gl.glPushMatrix();
		float fade = 1f;
		// Fading starts after 3 seconds of idle time: at 4000 fade is 1 - 1000/2000 = 0.5, and at
		// 5000 it reaches 0.
		if (FSL.idleTime > 3000) {
			fade -= (FSL.idleTime - 3000f) / 2000f;
		}
		if (!filled) {
			updateLayout();
			updateBounds();
		}

		Tile.quadMesh.bind(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		dropHighlight.draw(gl, delta);

		for (Tile tile : getTiles()) {
			// The tile being dragged is left out of this pass.
			if (tile != MainRenderer.getDraggedTile()) {
				tile.update(delta);
				gl.glDepthFunc(GL10.GL_LEQUAL);
				gl.glEnable(GL10.GL_DEPTH_TEST);
				tile.draw(gl, fade, false);
			}
		}
		Tile.quadMesh.unbind(gl);
		gl.glPopMatrix();
	}

	@Override
	public void saveTiles() {
		// Requires DockSource to have loaded the dock already, since getDock is dereferenced
		// directly.
		DockSource.getDock().save(FSL.getInstance());
	}

	@Override
	public void updateBounds() {
		if (getTiles().size()==0) {
			return;
		}
		int maxRight = Integer.MIN_VALUE;
		int minLeft = Integer.MAX_VALUE;
		for (Tile tile : getTiles()) {
			if (tile.cellX + tile.getSpanX() > maxRight) {
				maxRight = tile.cellX + tile.getSpanX();
			}
			minLeft = (tile.cellX < minLeft) ? tile.cellX : minLeft;
		}
		int rangeX = maxRight - minLeft;
	}

	@Override
	public int getGridSize() {
		// A grid size of 1 makes the tile sources below wrap to a new column after every tile (row
		// 0 each time).
		return 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
