/*
 * Runnable that forwards a stored touch-move position to the workspace, fetching the workspace at
 * run time so it acts on the current one.
 */
package com.welvono.fslkernel.tiles;

import com.welvono.fslkernel.main.FSL;

/**
 * Captures touch coordinates so the workspace wall drag can be run later as a posted task.
 */
class WidgetTouchMoveRunnable implements Runnable {
	 final MyAppWidgetHostView view;
	 final float touchX;
	 final float touchY;

	WidgetTouchMoveRunnable(MyAppWidgetHostView view, float touchX, float touchY) {
		this.view = view;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		FSL.getWorkspace().onTouchMove(this.touchX, this.touchY);
	}
}
