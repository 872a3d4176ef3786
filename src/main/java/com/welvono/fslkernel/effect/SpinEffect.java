/*
 * A tile transition effect that rotates the tile about a random axis and offsets it along a random
 * direction. The rotation shrinks as progress grows, and the alpha equals progress.
 */
package com.welvono.fslkernel.effect;

import com.welvono.fslkernel.core.TileTransition;
import com.welvono.fslkernel.tiles.Tile;

import javax.microedition.khronos.opengles.GL10;

public class SpinEffect extends TileEffect {
	private float dirX, dirY, distance, angle, axisX, axisY, axisZ;

	public SpinEffect(Tile tile) {
		super(tile);
		// A random angle gives a unit direction; each axis component lies in [0, 1).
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
		gl.glRotatef(angle* (1f - TileTransition.progress) , axisX,axisY,axisZ);
		// factor is 10 − 5·remaining, kept at least 1. For example, remaining 0.4 gives factor 8
		// and an offset of 3.2 along the direction.
		float factor = distance-distance*TileTransition.remaining*0.5f;
		if (factor<1) factor=1;
		gl.glTranslatef( dirX * TileTransition.remaining * factor , dirY * TileTransition.remaining * factor , TileTransition.elapsed);

	}

	@Override
	public float getAlpha() {
		return TileTransition.progress;
	}

}
