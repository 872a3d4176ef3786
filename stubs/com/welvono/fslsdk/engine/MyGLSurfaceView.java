// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * GL view that hands touches and keys to its BaseEngine on the GL thread: first the scale and
 * gesture detectors, then the engine's own move/up calls.
 */
public class MyGLSurfaceView extends GLSurfaceView {

	/** SystemClock.elapsedRealtime() of the last touch or key. */
	public static volatile long lastTouchTime;
	/** Set by BACK; a launch pending during the tile bounce checks it. */
	public static volatile boolean backPressed;

	private BaseEngine engine;
	private GestureDetector gestures;
	private ScaleGestureDetector scale;

	public MyGLSurfaceView(Context context) {
		super(context);
	}

	/** Runs on the UI thread, so the detectors get its Looper. */
	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		if (renderer instanceof BaseEngine)
			engine = (BaseEngine) renderer;
		if (renderer instanceof GestureDetector.OnGestureListener) {
			gestures = new GestureDetector(getContext(), (GestureDetector.OnGestureListener) renderer);
			gestures.setIsLongpressEnabled(false);
			gestures.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					if (engine != null)
						engine.onDoubleTap(e);
					return true;
				}
			});
		}
		if (renderer instanceof ScaleGestureDetector.OnScaleGestureListener)
			scale = new ScaleGestureDetector(getContext(), (ScaleGestureDetector.OnScaleGestureListener) renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastTouchTime = SystemClock.elapsedRealtime();
		final MotionEvent ev = MotionEvent.obtain(event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (scale != null)
					scale.onTouchEvent(ev);
				if (gestures != null)
					gestures.onTouchEvent(ev);
				if (engine != null) {
					int action = ev.getActionMasked();
					if (action == MotionEvent.ACTION_MOVE)
						engine.onTouchMove(ev.getX(), ev.getY());
					else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
						engine.onTouchUp(ev.getX(), ev.getY());
				}
				ev.recycle();
			}
		});
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		lastTouchTime = SystemClock.elapsedRealtime();
		if (keyCode == KeyEvent.KEYCODE_BACK)
			backPressed = true;
		final int code = keyCode;
		final KeyEvent copy = new KeyEvent(event);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				if (engine != null)
					engine.onKeyDown(code, copy);
			}
		});
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
