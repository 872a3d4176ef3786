/*
 * Pairs a fallback texture with a primary one. Loading prefers the primary and keeps the fallback
 * loaded only while the primary has no id yet. Fade progress and animation are timed from the
 * primary's loadTime over 250 ms. createBitmap returns null because the pair has no bitmap of its
 * own.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class CompositeSource extends TextureSource {
	TextureSource fallback, primary;
	
	public CompositeSource(TextureSource fallback, TextureSource primary) {
		this.fallback = fallback;
		this.primary = primary;
	}
	
	@Override
	public Bitmap createBitmap() {
		return null;
	}
	
	@Override
	public void invalidate(){
		super.invalidate();
		if (primary!=null) primary.invalidate();
		if (fallback!=null) fallback.invalidate();
	}

	@Override
	public boolean ensureLoaded(GL10 gl) {
		boolean res=false;
		// Once the primary holds an id, only the primary is kept loaded.
		if (primary.textureId>-1){
			res=primary.ensureLoaded(gl);
		} else {
			// When the primary has no id, the fallback is loaded only if the primary fails, and
			// the fallback's result is returned.
			res = primary.ensureLoaded(gl);
		    if (res==true)
		    	return true;
		    res= fallback.ensureLoaded(gl);
		}
	    return res;
	}
	
	@Override
	public float getFadeProgress() {
		// For example, 125 ms after the primary's loadTime this gives 0.5. The value is not
		// clamped and passes 1 after 250 ms.
		return ((float)(SystemClock.elapsedRealtime()-primary.loadTime))/250;
	}
	
	@Override
	public void drawLayer(GL10 gl, int layerIndex) {
		// Layer 0 is the fallback, and every other index is the primary.
		if(layerIndex == 0) fallback.ensureLoaded(gl);
		else primary.ensureLoaded(gl);
	}

	@Override
	public boolean isAnimating() {
		long delta = SystemClock.elapsedRealtime()-primary.loadTime;
		return delta<250;
	}

}
