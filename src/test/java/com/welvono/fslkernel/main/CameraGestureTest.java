/*
 * Checks camera gestures on an empty spot of the wall. A double tap toggles between the closest
 * zoom and the minimum. Two fingers drawn together raise the zoom target above the closest, and
 * spreading them apart again brings it back to exactly the closest. A drag pans at 0.01 a pixel,
 * and a press cancelled early never turns into a long press. The helpers build raw motion events
 * and send them straight to the GL view, waiting on the GL thread after each one.
 */
package com.welvono.fslkernel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.camera.ViewCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraGestureTest {

	/**
	 * Each tap holds 50 ms and the next down comes 60 ms after the up, so the two taps follow each
	 * other closely; frames stay paused meanwhile, and 30 are drawn after.
	 */
	private static void doubleTap(float x, float y) {
		ShadowChoreographer.setPaused(true); // as in Host.tap
		for (int i = 0; i < 2; i++) {
			Host.touch(MotionEvent.ACTION_DOWN, x, y);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Host.touch(MotionEvent.ACTION_UP, x, y);
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		}
		ShadowChoreographer.setPaused(false);
		Host.draw(30);
	}

	/** Two fingers on a row, from (a0, b0) to (a1, b1) in 8 moves. */
	private static void pinch(float a0, float b0, float a1, float b1) {
		long down = SystemClock.uptimeMillis();
		send(down, MotionEvent.ACTION_DOWN, a0);
		// The second pointer goes down at index 1 with both fingers reported, and every move keeps
		// the same down time. The first finger goes from 60 to 160 and the second from 420 to 320,
		// so at i = 4 they sit at 110 and 370.
		send(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a0, b0);
		for (int i = 1; i <= 8; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			send(down, MotionEvent.ACTION_MOVE, a0 + (a1 - a0) * i / 8, b0 + (b1 - b0) * i / 8);
		}
		// Pointer 1 lifts at the end positions, then the last UP carries only the first finger's
		// x.
		send(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a1, b1);
		send(down, MotionEvent.ACTION_UP, a1);
	}

	/**
	 * Builds one event with pointer ids 0, 1 in order and every finger at y 400, dispatches it to
	 * the GL view, recycles it, then waits on the GL thread so the camera has handled it before
	 * the next event.
	 */
	private static void send(long down, int action, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 400;
			coords[i].pressure = 1;
		}
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		FSL.getGlView().dispatchTouchEvent(e);
		e.recycle();
		Host.onGlThread(() -> { });
	}

	@Test
	public void doubleTapTogglesZoomPinchZoomsAndScrollPans() {
		Host.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Store"); // column 6
		Host.start(null);
		Host.frames(60);
		ViewCamera camera = FSL.getWorkspace().getCurrentWall().getTouch();
		float closest = camera.zoomSpring.getTarget();

		doubleTap(400, 400); // empty wall
		assertTrue(camera.isAtMinZoom());
		doubleTap(400, 400);
		assertEquals(closest, camera.zoomSpring.getTarget(), 0f);

		pinch(60, 420, 160, 320);
		// The fingers moved from 360 apart to 160 apart, which raises the zoom target.
		assertTrue(camera.zoomSpring.getTarget() > closest);
		pinch(160, 320, 60, 420);
		assertEquals(closest, camera.zoomSpring.getTarget(), 0f);

		// A 130-pixel drag to the left in 10 steps.
		Host.drag(400, 400, -130, 10, 16);
		assertEquals(1.3f, camera.getPanSpring().getValue(), 0.05f); // 0.01 a pixel
	}

	@Test
	public void aCancelledPressEndsBeforeItBecomesALongPress() {
		Host.start(null);
		Host.frames(60);
		Host.touch(MotionEvent.ACTION_DOWN, 400, 400); // empty wall
		// A cancel right after the down, then 60 frames: no dialog opens, so the press ended
		// before the long-press time.
		Host.touch(MotionEvent.ACTION_CANCEL, 400, 400);
		Host.draw(60);
		assertNull(ShadowDialog.getLatestDialog());

		// The same down held over 60 frames does become a long press.
		Host.touch(MotionEvent.ACTION_DOWN, 400, 400);
		Host.draw(60);
		assertNotNull(ShadowDialog.getLatestDialog()); // held on: the add-item dialog
	}
}
