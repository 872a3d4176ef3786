/*
 * Base for tile transition effects: prepare and apply issue GL transforms, and getAlpha gives
 * opacity.
 */
package com.welvono.fslkernel.effect;

import com.welvono.fslkernel.tiles.Tile;

import javax.microedition.khronos.opengles.GL10;

abstract public class TileEffect {

	public TileEffect(Tile tile) {
	}
	
	abstract public void prepare(GL10 gl);
	abstract public void apply(GL10 gl);

	abstract public float getAlpha();

}
