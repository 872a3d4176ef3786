/*
 * Checks that touches landing on a widget view still reach the app. A press held past the
 * long-press time over a tile, then moved, starts dragging that tile, and lifting ends the drag.
 * The widget view is laid out over the whole 480 by 800 area with a clickable child, so the child
 * would otherwise take the press.
 */
package com.welvono.fslkernel.tiles;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {

	/**
	 * Every event carries the gesture's down time, so the view sees one gesture. After dispatch
	 * the event is recycled, and an empty task is run on the GL thread so work queued there by the
	 * event has run before the test checks state.
	 */
	private static void send(View widget, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		widget.dispatchTouchEvent(e);
		e.recycle();
		Host.onGlThread(() -> { });
	}

	@Test
	public void aPressHeldAndMovedOnAWidgetDragsTheTileUnderIt() {
		FSL fsl = Host.start(null).get();
		Host.frames(60);
		// A widget view over the whole GL view, its content taking the press as a widget's does.
		MyAppWidgetHostView widget = (MyAppWidgetHostView) fsl.getAppWidgetHost().createView(fsl, 1, null);
		View content = new View(fsl);
		content.setClickable(true);
		widget.addView(content);
		widget.layout(0, 0, 480, 800);
		content.layout(0, 0, 480, 800);
		Tile settings = null;
		// Keeps the last settings tile found on the desktop; the test expects the default desktop
		// to hold one.
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles()) if (t instanceof SettingsTile) settings = t;
		PointF p = Host.pointOf(FSL.getWorkspace().getCurrentWall(), settings);

		long down = SystemClock.uptimeMillis();
		send(widget, down, MotionEvent.ACTION_DOWN, p.x, p.y);
		Host.draw(40); // held past the long-press time
		for (int i = 1; i <= 5; i++) {
			// Five moves of 20 pixels each, with a frame after each, carry the press 100 pixels
			// right of the tile.
			send(widget, down, MotionEvent.ACTION_MOVE, p.x + 20 * i, p.y);
			Host.draw(1);
		}
		assertSame(settings, MainRenderer.getDraggedTile());
		send(widget, down, MotionEvent.ACTION_UP, p.x + 100, p.y);
		assertNull(MainRenderer.getDraggedTile());
	}
}
