/*
 * Mirrors SpinEffect but driven by elapsed. The rotation grows from zero to 90 degrees with
 * progress, and the alpha falls as 1 − progress.
 */
package com.welvono.fslkernel.effect;

import com.welvono.fslkernel.core.TileTransition;
import com.welvono.fslkernel.tiles.Tile;

import javax.microedition.khronos.opengles.GL10;

public class TiltEffect extends TileEffect {
	private float dirX, dirY, distance, angle, axisX, axisY, axisZ;

	public TiltEffect(Tile tile) {
		super(tile);
		double theta = Math.random() * Math.PI * 2;
		dirX = (float) Math.cos(theta);
		dirY = (float) Math.sin(theta);
		distance = 10f;
		angle = 90;

		axisX = (float) Math.random();
		axisY = (float) Math.random();
		axisZ = (float) Math.random();
	}

	@Override
	public void prepare(GL10 gl) {
	}

	@Override
	public void apply(GL10 gl) {
		gl.glRotatef(angle * (TileTransition.progress) , axisX,axisY,axisZ);
		// factor is 10 − 5·elapsed, kept at least 1. For example, elapsed 0.5 gives factor 7.5 and
		// an offset of 3.75 along the direction.
		float factor = distance-distance*TileTransition.elapsed*0.5f;
		if (factor<1) factor=1;
		gl.glTranslatef( dirX * TileTransition.elapsed * factor , dirY * TileTransition.elapsed * factor , TileTransition.remaining);

	}

	@Override
	public float getAlpha() {
		return 1 - TileTransition.progress;
	}

}
