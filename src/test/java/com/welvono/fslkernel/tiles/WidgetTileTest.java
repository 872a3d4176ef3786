/*
 * Checks that a widget tile draws its widget's snapshot as a GL texture, and puts the real widget
 * frame on screen only while the camera is at rest. Setup starts the app, lets sixty frames
 * settle, then adds the widget at desktop cell 3,2. The test then draws frames, sends touches and
 * asserts, in that order, because the frame's visibility follows camera motion.
 */
package com.welvono.fslkernel.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.welvono.fslkernel.CopyingBitmap;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.walls.AbstractWall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 20: a widget tile shows its widget's snapshot as texture, and the widget's own view while
 * the camera is idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CopyingBitmap.class)
public class WidgetTileTest {
	private WidgetTile widget;
	private AbstractWall desktop;

	@Before
	public void start() {
		FSL fsl = Host.start(null).get();
		Host.frames(60);
		desktop = FSL.getWorkspace().getDesktop();
		widget = Host.addWidget(fsl, 3, Host.cellPoint(desktop, 3, 2));
	}

	@Test
	public void snapshotBecomesTheTextureAndTheWidgetViewShowsWhileTheCameraIsIdle() {
		Host.draw(5);
		// After a few frames the snapshot bitmap has been recycled, and the overlay must already
		// hold a texture id other than -1.
		assertTrue(widget.getSnapshot().isRecycled());
		assertNotEquals(-1, widget.overlay.textureId);
		assertEquals(View.INVISIBLE, widget.frame.getVisibility());

		// The camera pans to the new widget first.
		Host.draw(500);
		assertEquals(View.VISIBLE, widget.frame.getVisibility());
		// The expected corner uses fractional cell coordinates: half a cell back from the widget's
		// first column, and half a cell back from the row just past its span. The frame's left and
		// top must match it within one pixel.
		PointF corner = Host.cellPoint(desktop, widget.cellX - 0.5f, widget.cellY + widget.getSpanY() - 0.5f);
		assertEquals(corner.x, widget.frame.getLeft(), 1);
		assertEquals(corner.y, widget.frame.getTop(), 1);

		PointF p = Host.cellPoint(desktop, 3, 0);
		Host.touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		// Five moves of 30 pixels each, with one frame drawn after each, pan the camera 150 pixels
		// left. While it moves, the frame must be hidden again.
		for (int i = 1; i <= 5; i++) {
			Host.touch(MotionEvent.ACTION_MOVE, p.x - 30 * i, p.y);
			Host.draw(1);
		}
		assertEquals(View.INVISIBLE, widget.frame.getVisibility());
	}
}
