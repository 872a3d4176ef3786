/*
 * Hosts an app widget inside the GL workspace. onInterceptTouchEvent turns raw touch coordinates
 * into GL-view-relative ones and queues down, move and up events to the GL thread. It returns
 * false so the widget itself still gets the touch.
 */
package com.welvono.fslkernel.tiles;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

public class MyAppWidgetHostView extends AppWidgetHostView {
	
	private boolean ignoreNextTouch;
	private int offsetX;
	private int offsetY;

	public MyAppWidgetHostView(Context context) {
		super(context);
	}
	
	public boolean onInterceptTouchEvent(MotionEvent event) {

		int[] coords = new int[2];
		FSL.getGlView().getLocationOnScreen(coords);

		// Raw coordinates are screen-absolute, so the GL view's on-screen origin is subtracted to
		// match what the renderer expects.
		float screenX = event.getRawX() - coords[0];
		float screenY = event.getRawY() - coords[1];

		// The flag is read and cleared first, so at most one event is skipped. Returning true then
		// intercepts that event.
		boolean ignoreThisTouch = ignoreNextTouch;
		ignoreNextTouch = false;
		if (ignoreThisTouch) {
			return true;
		}
		else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DebugLog.logCaller();
				// queueEvent runs the handler on the GL thread, where the tile state lives.
				FSL.getGlView().queueEvent(new WidgetTouchDownRunnable(this, screenX, screenY));
				break;

			case MotionEvent.ACTION_MOVE:
				DebugLog.logCaller();
				FSL.getGlView().queueEvent(new WidgetTouchMoveRunnable(this, screenX, screenY));
				break;

			case MotionEvent.ACTION_UP:
				FSL.getGlView().queueEvent(new WidgetTouchUpRunnable(this, screenX, screenY));
				break;
			case MotionEvent.ACTION_CANCEL:
				DebugLog.logCaller();
				break;
			}
			return false;
		}
	}
	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		ignoreNextTouch = false;
	}

	public void setXY(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

}
