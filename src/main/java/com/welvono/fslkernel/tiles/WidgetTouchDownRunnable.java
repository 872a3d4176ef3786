/*
 * Runnable that replays a captured touch-down on the workspace; the workspace is looked up when
 * the task runs, not when it is created.
 */
package com.welvono.fslkernel.tiles;

import com.welvono.fslkernel.main.FSL;

/**
 * Captures touch coordinates so the workspace tile lookup can run later, for example when posted
 * to a handler.
 */
class WidgetTouchDownRunnable implements Runnable {
	 final MyAppWidgetHostView view;
	 final float touchX;
	 final float touchY;

	WidgetTouchDownRunnable(MyAppWidgetHostView view, float touchX, float touchY) {
		this.view = view;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public void run() {
		FSL.getWorkspace().handleDown(this.touchX, this.touchY);
	}
}
