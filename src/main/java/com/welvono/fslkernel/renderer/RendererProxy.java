/*
 * Sits between the engine's GL callbacks and a ReflectiveRenderer. It maps onSurfaceCreated,
 * onDrawFrame and onUpdate to init, draw and update, and passes size and config changes straight
 * through.
 */
package com.welvono.fslkernel.renderer;

import com.welvono.fslsdk.engine.Marker;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Forwards GL surface and update callbacks to the renderer. While renderer is null, every callback
 * does nothing.
 */
public class RendererProxy implements Marker {
	/**
	 * Each callback reads this field and checks it for null before forwarding; it starts null.
	 */
	private ReflectiveRenderer renderer;
	
	public void onSurfaceCreated(GL10 gl) {
		if (this.renderer != null) this.renderer.init(gl);
	}

	public void onDrawFrame(GL10 gl) {
		if (this.renderer != null) this.renderer.draw(gl);
	}

	public void onUpdate(float dt) {
		if (this.renderer != null) this.renderer.update(dt);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (this.renderer != null) this.renderer.onSurfaceChanged(gl,width,height);
	}

	public void onConfigChosen(GL10 gl, EGLConfig config) {
		if (this.renderer != null) this.renderer.onConfigChosen(gl, config);
	}

}
