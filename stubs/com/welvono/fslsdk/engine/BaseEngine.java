// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.engine;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Base of the renderer that MyGLSurfaceView feeds. Every call arrives on the GL thread, after the
 * gesture detectors have seen the event. The defaults do nothing.
 */
public class BaseEngine {

	public BaseEngine() {
	}

	public void onTouchMove(float x, float y) {
	}

	/** Also called for ACTION_CANCEL. */
	public void onTouchUp(float x, float y) {
	}

	public void onKeyDown(int keyCode, KeyEvent event) {
	}

	public void onDoubleTap(MotionEvent e) {
	}
}
