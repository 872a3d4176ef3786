/*
 * Runnable that forwards a stored touch-up position to the workspace's onTouchUp; the coordinates
 * are fixed at construction and the workspace is resolved at run time.
 */
package com.welvono.fslkernel.tiles;

import com.welvono.fslkernel.main.FSL;

/**
 * Captures touch coordinates so the workspace touch-up handling can run later, off the event
 * callback.
 */
class WidgetTouchUpRunnable implements Runnable {
	 final MyAppWidgetHostView view;
	 final float touchX;
	 final float touchY;

	WidgetTouchUpRunnable(MyAppWidgetHostView view, float touchX, float touchY) {
		this.view = view;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		FSL.getWorkspace().onTouchUp(this.touchX, this.touchY);
	}
}
