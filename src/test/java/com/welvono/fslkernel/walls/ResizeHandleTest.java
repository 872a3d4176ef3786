/*
 * Drags the resize handle of a selected widget on the desktop. In this free package a valid new
 * span opens GetProActivity and leaves the widget's size alone. The @Before step adds a widget at
 * cell 1,2, long-presses it until it is the selected tile and clears started activities.
 * dragHandleTo then moves from the handle to the target in five moves, drawing after each. One
 * test follows Get Pro's OK to the store link and Cancel to a plain finish. The other drags onto
 * the occupied cell and expects nothing to start.
 */
package com.welvono.fslkernel.walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.ui.activities.GetProActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 11: the resize handle of a configurable tile; in this free package it leads to Get Pro. */
@RunWith(RobolectricTestRunner.class)
public class ResizeHandleTest {
	private FSL fsl;
	private DesktopWall desktop;
	private WidgetTile widget;

	@Before
	public void start() {
		fsl = Host.start(null).get();
		Host.frames(60);
		desktop = FSL.getWorkspace().getDesktop();
		// Right of it (2,2) is free, below it (1,1) holds the Try FSCI tile.
		widget = Host.addWidget(fsl, 4, Host.cellPoint(desktop, 1, 2));
		PointF p = Host.cellPoint(desktop, 1, 2);
		Host.longPress(p.x, p.y);
		assertSame(widget, desktop.getSelectedTile());
		// Cleared so the checks see only activities that the drag starts.
		Shadows.shadowOf(fsl).clearNextStartedActivities();
	}

	/** Drags the handle, at the tile's lower right corner, to the point over (cellX, cellY). */
	private void dragHandleTo(float cellX, float cellY) {
		// For the 1x1 widget at 1,2 the handle is Host.cellPoint at 1.5, 1.5, the corner on the
		// side toward the free and occupied neighbours.
		PointF handle = Host.cellPoint(desktop, widget.cellX + widget.getSpanX() - 0.5f, widget.cellY - 0.5f);
		PointF to = Host.cellPoint(desktop, cellX, cellY);
		Host.touch(MotionEvent.ACTION_DOWN, handle.x, handle.y);
		for (int i = 1; i <= 5; i++) {
			// The steps are i/5 of the way, so the fifth move lands exactly on the target; a frame
			// is drawn after each.
			Host.touch(MotionEvent.ACTION_MOVE, handle.x + (to.x - handle.x) * i / 5, handle.y + (to.y - handle.y) * i / 5);
			Host.draw(1);
		}
		Host.touch(MotionEvent.ACTION_UP, to.x, to.y);
		Host.draw(2);
	}

	@Test
	public void validSpanOpensGetProWhoseOkOpensTheStore() {
		assertEquals(1, widget.getSpanX());
		// Column 2 is free, so the span is valid. The span is still 1 afterwards because only Get
		// Pro opens.
		dragHandleTo(2.5f, 1.7f);

		Intent getPro = Shadows.shadowOf(fsl).getNextStartedActivity();
		assertEquals(GetProActivity.class.getName(), getPro.getComponent().getClassName());
		assertEquals(1, widget.getSpanX());

		GetProActivity screen = Robolectric.buildActivity(GetProActivity.class, getPro).setup().get();
		screen.findViewById(R.id.ok).performClick();
		Host.idle();
		// The store intent is read through fsl's shadow even though GetProActivity started it;
		// Robolectric records started activities for the whole app.
		Intent store = Shadows.shadowOf(fsl).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("market://details?id="));
		assertTrue(screen.isFinishing());

		// A second screen from the same intent, for Cancel, since the first has finished.
		screen = Robolectric.buildActivity(GetProActivity.class, getPro).setup().get();
		screen.findViewById(R.id.cancel).performClick();
		assertTrue(screen.isFinishing());
		assertNull(Shadows.shadowOf(fsl).getNextStartedActivity());
	}

	@Test
	public void spanOverAnotherTileOpensNothing() {
		// Row 1 holds the Try FSCI tile, so this span would cover it: nothing opens and the height
		// stays 1.
		dragHandleTo(1.5f, 0.7f);
		assertNull(Shadows.shadowOf(fsl).getNextStartedActivity());
		assertEquals(1, widget.getSpanY());
	}
}
