/*
 * Implements Renderable by forwarding each callback to a method on a target object through
 * Method.invoke. The GL handle, time step, size or config is passed on unchanged. Any exception
 * from a call is printed and swallowed, so a failure in a target method does not propagate into
 * the render loop.
 */
package com.welvono.fslkernel.renderer;

import com.welvono.fslsdk.Renderable;

import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ReflectiveRenderer implements Renderable {
	private Object target;
	private Method surfaceCreatedMethod;
	private Method drawFrameMethod;
	private Method updateMethod;
	private Method surfaceChangedMethod;
	private Method configChosenMethod;
	
	@Override
	public void init(GL10 gl) {
		try {
			surfaceCreatedMethod.invoke(target, gl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void draw(GL10 gl) {
		try {
			drawFrameMethod.invoke(target, gl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(float dt) {
		try {
			updateMethod.invoke(target, dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		try {
			surfaceChangedMethod.invoke(target, gl,width,height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onConfigChosen(GL10 gl, EGLConfig config) {
		try {
			configChosenMethod.invoke(target, gl,config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
