/*
 * A dock button that runs its Runnable when tapped or when another tile is dropped on it. Its icon
 * texture is registered at construction. While highlighted, draw adds a pulsing glow timed by the
 * phase that update accumulates.
 */
package com.welvono.fslkernel.tiles;

import android.os.Parcel;

import com.welvono.fslkernel.render.TextureCache;
import com.welvono.fslkernel.scaling.LabelledResourceSource;

import javax.microedition.khronos.opengles.GL10;

public class DockTile extends Tile {

	private Runnable action;
	private int iconResId;

	public Object clone() {
		return copy();
	}


	public DockTile(Runnable pAction, int resId, int pcellX, int pcellY) {
		super(pcellX, pcellY);

		action = pAction;
		iconResId = resId;

		// The icon is built here because load does nothing, so copies get their texture from the
		// constructor.
		overlay = new LabelledResourceSource(this, resId, null);
		overlay.priority = 1;
		TextureCache.register(overlay);
	}

	public void select() {
		if (action!= null) {
			action.run();
		}
	}

	/**
	 * A drop runs the action instead of making a folder, and returns false when there is no
	 * action.
	 */
	@Override
	public boolean createFolderWith(Tile pSelectedTile) {
		if (action!= null) {
			action.run();
			return true;
		}
		return false;

	}

	public int describeContents() {
		return 0;
	}



	public void writeToParcel(Parcel dest, int flags) {
	}

	//highlight
	private boolean highlighted;
	private float phase;

	public void update(float seconds) {
		phase += seconds;
	}

	public void draw(GL10 gl, float alpha, boolean blind) {
		super.draw(gl, alpha, blind);

		if (highlighted) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			// Alpha swings from 0.5 to 1.0, because cos+1 runs 0..2. A phase factor of 10 gives
			// one pulse about every 0.63 s. Two passes with additive GL_ONE blending double the
			// glow before normal blending is restored.
			gl.glColor4f(0.5f, 0.5f, 1.0f, 0.5f + 0.25f * (float)(Math.cos(phase * 10f)+1));
			gl.glPushMatrix();
			applyTransform(gl);
			quadMesh.draw(gl);
			quadMesh.draw(gl);
			gl.glPopMatrix();
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}


	}


	@Override
	public void load() {
		// do nothing...
	}

	@Override
	public Tile copy() {
		Tile tile = new DockTile(action, iconResId, cellX, cellY);
		try {
			tile.load();
		} catch (Exception e) {
			tile = null;
		}
		return tile;
	}

}
