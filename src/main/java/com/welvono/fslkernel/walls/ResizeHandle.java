/*
 * Shows a pulsing overlay over the span a tile would take if resized on a wall, and a resize icon
 * in the span's rightmost column. The overlay is tinted blue when the wall accepts that span and
 * red when it does not. setTile seeds the span from the tile and restarts the timer, and
 * updateTouch turns each touch into a new width, height and top row. onRelease applies the span if
 * it fits. getAlpha drives a timeline that fades the handle in, pulses it, then fades it out and
 * clears the tile.
 */
package com.welvono.fslkernel.walls;

import android.content.Intent;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.ResourceBitmapSource;
import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.storage.DeviceUtils;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.ui.activities.GetProActivity;

import javax.microedition.khronos.opengles.GL10;

public class ResizeHandle {
	private Tile tile;
	private AbstractWall wall;
	private float time;
	private int width, height;
	private int tileX;
	private int tileY;
	private static TextureSource resizeIcon;
	private float touchX;
	private boolean pressed;
	private boolean visible;
	
	public ResizeHandle(AbstractWall wall) {
		this.wall=wall;
		if (resizeIcon==null) {
			// The icon is static, so the first handle builds and registers it and every later
			// handle reuses it.
			resizeIcon=new ResourceBitmapSource(R.drawable.resize, Tile.iconHeight);
			TextureCache.register(resizeIcon);
		}
	}
	
	public void draw(GL10 gl, float deltaTime) {
		if (tile!=null) {
			time+=deltaTime;
			// Called for its side effect: past 6.5 seconds without a press it clears tile and
			// visible, which the next check then catches.
			getAlpha();
			// visible is only set by onPress, so the span overlay stays hidden until the handle is
			// pressed, while drawIcon still shows the icon.
			if (tile== null || !visible) {
				return;
			}
			gl.glDisable(GL10.GL_TEXTURE_2D);

			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

			gl.glPushMatrix();
			Tile.placeAtSpan(gl, tileX, tileY, width, height);
			boolean canPlace=canPlace();
			if (canPlace) {
				// The cosine term swings alpha between about 0.049 and 0.125 (0.087 ± 0.174 ×
				// 0.217), a faint pulse at a rate of 3.565 radians per second.
				gl.glColor4f(0.5f, 0.5f, 1, 0.087f + 0.174f * (float) (Math.cos(time * 3.565f) * .217f));
			} else {
				gl.glColor4f(1f, 0.3f, 0.3f, 0.087f + 0.174f * (float) (Math.cos(time * 3.565f) * .217f));
			}
			gl.glDisable(GL10.GL_TEXTURE_2D);

			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		    Tile.quadMesh.draw(gl);
		    gl.glEnable(GL10.GL_TEXTURE_2D);

		    if (canPlace) {
		    	gl.glColor4f(0.5f, 0.5f, 1, 0.565f + 0.522f * (float) (Math.cos(time * 3.565f) * .087f));
			} else {
				gl.glColor4f(1f, 0.3f, 0.3f, 0.565f + 0.522f * (float) (Math.cos(time * 3.565f) * .087f));
			}

		    
			
			gl.glPopMatrix();
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	 
	/**
	 * Both must hold: the tile must accept a span of width by height, and the wall must have room
	 * for that span at tileX, tileY.
	 */
	private boolean canPlace() {
		if (!tile.occupies(width, height)) {
			return false;
		}
		return wall.canPlaceSized(tile, tileX, tileY, width, height);
	}

	public void drawIcon(GL10 gl, float deltaTime) {
		if (tile!=null) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			float alpha = getAlpha();
			gl.glPushMatrix();
			// The icon sits in the last column of the current span (tileX + width - 1), on row
			// tileY.
			Tile.placeAtCell(gl, tileX+width-1, tileY);
			gl.glColor4f(1, 1, 1, alpha);
			resizeIcon.ensureLoaded(gl);
			Tile.quadMesh.drawIndices(gl);
			gl.glPopMatrix();
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	// fades in during the first second, pulses, then fades out and hides after 6.5 seconds unless pressed
	protected float getAlpha() {
		float alpha;
		if (time<1) {
			// During the first second alpha ramps linearly from 0 up to a fixed peak f.
			alpha=(float) (Math.cos(21.39f) * .087f + .565f) * time;
		} else {
			if (time>6f && !pressed) {
				float f = (float) (Math.cos(21.39f) * .087f + .565f);
				// Here alpha = f - (time - 5.5) × f, so it is 0.5f at 6 s and 0 at 6.5 s.
				alpha=f-(1f-(6.5f-time))*f;
				if (time>6.5) {
					tile=null;
					visible=false;
					return 0;
				}
				
			} else {
				// The steady pulse stays between about 0.52 and 0.61 (0.565 ± 0.522 × 0.087).
				alpha=0.522f * (float) (Math.cos(time*3.565f) * .087f) + .565f;
			}
		}
		return alpha;
	}

	/**
	 * Resetting time restarts the fade-in; pressed and visible are left as they are.
	 */
	public void setTile(Tile tile) {
		this.tile=tile;
		this.tileX = tile.cellX;
		this.tileY = tile.cellY;
		this.width = tile.getSpanX();
		this.height = tile.getSpanY();
		this.time=0;
	}
	
	public void hide() {
		this.tile=null;
		this.pressed=false;
		this.visible=false;
	}

	public Tile getTile() {
		return tile;
	}

	public void onRelease() {
		pressed=false;
		// Setting time to 6 with pressed false puts the handle straight into its fade-out, so it
		// disappears within half a second.
		time=6f;
		if (canPlace()) {
			// In the free build a fitting resize opens GetProActivity instead of changing the
			// tile.
			if (DeviceUtils.isFree(FSL.getInstance())) {
				Intent intent = new Intent(FSL.getInstance(), GetProActivity.class);
				FSL.launchIntent(intent);
			} else {
				tile.moveTo(width, height, tileY);
			}
		}
	}

	public void onPress() {
		pressed=true;
		visible=true;
	}

	/**
	 * Requires a tile, since it reads tile fields. touchX is turned into cell units, with +0.5 so
	 * rounding picks the nearest column edge: cellX 2 and touchX 5.3 round to 5, giving width 3,
	 * clamped to 1..8. Vertically the bottom edge (cellY + spanY) stays fixed and tileY follows
	 * the touched row: with cellY 1, spanY 2 and a touch at 0.4, the row rounds to 0, giving
	 * height 3 and tileY 0.
	 */
	public void updateTouch(float touchX, float touchY) {
		ViewCamera touch = wall.getTouch();
		touch.computeScreenMapping(touchX, touchY);
		this.touchX=touch.worldOriginX/WallLayout.scale + .5f;
		float touchWorldY = touch.worldOriginY;
		if (touchWorldY<0) {
			touchWorldY=0;
		}
		if (touchWorldY>wall.getGridSize()-1) {
			touchWorldY=wall.getGridSize()-1;
		}
		if (this.touchX > tile.cellX) {
			width=Math.max(1, Math.min(8, Math.round(this.touchX)-tile.cellX));
		} else {
			width=1;
		}
		if (Math.round(touchWorldY)<tile.cellY+tile.getSpanY()) {
			height=Math.max(1, Math.min(wall.getGridSize(), tile.cellY+tile.getSpanY()-Math.round(touchWorldY)));
			tileY=Math.round(touchWorldY);
		} else {
			height=1;
			tileY=tile.cellY+tile.getSpanY()-height;
		}
	}

	/**
	 * Uses the touchX stored by the last updateTouch call.
	 */
	public boolean isRightOfTile() {
		return touchX>tile.cellX;
	}

	public boolean canGrowWidth() {
		return width<8;
	}
}
