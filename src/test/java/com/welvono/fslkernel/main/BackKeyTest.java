/*
 * Drives the launcher through Robolectric to check the order in which the BACK key acts. It first
 * drops a pending raised tile, then zooms the camera out to its minimum, then leaves any other
 * wall for the desktop, and it never finishes the activity. A second test checks that BACK pressed
 * while a tap's bounce is still running cancels the app launch that tap would start. The back
 * helper sends down and up through the activity, then runs an empty task on the GL thread, so work
 * the key posts there has run before walls and cameras are read.
 */
package com.welvono.fslkernel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.HDContactTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	/** BACK pressed and released, as the window delivers it, then the GL thread drained. */
	private static void back(FSL fsl) {
		fsl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		fsl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.onGlThread(() -> { });
	}

	/**
	 * Returns the first desktop tile of that class, already cast; a missing kind fails the test
	 * with the class's simple name rather than returning null.
	 */
	private static <T extends Tile> T tile(Class<T> kind) {
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (kind.isInstance(t)) return kind.cast(t);
		throw new AssertionError(kind.getSimpleName());
	}

	@Test
	public void backDropsPendingTileThenZoomsOutThenReturnsToDesktop() {
		Intent contact = new Intent().putExtra("FSL_ACTION", "FSL_ADD_HD_CONTACT")
				.putExtra("FSL_ID", 7L).putExtra("FSL_DISPLAY_NAME", "Ann").putExtra("FSL_FILE_PATH", "/none.png");
		FSL fsl = Host.start(contact).get();
		Host.frames(60);
		AbstractWall desktop = FSL.getWorkspace().getCurrentWall();
		ViewCamera camera = desktop.getTouch();
		HDContactTile hd = tile(HDContactTile.class);
		// A selected contact tile is raised and pending while its action mode is open. (A tap does
		// not get there in this branch: the select gate belongs to the contact jobs.)
		Host.onGlThread(() -> {
			desktop.setPendingTile(hd);
			hd.raiseTo(0.8f);
		});
		// The zoom target before any BACK, kept to show that the first press leaves the zoom alone
		// while it only drops the pending tile.
		float zoom = camera.zoomSpring.getTarget();

		// First press: the pending tile is cleared and its depth target goes back to 0, with the
		// zoom target unchanged.
		back(fsl);
		assertFalse(desktop.hasPendingTile());
		assertEquals(0f, hd.depth.getTarget(), 0f);
		assertEquals(zoom, camera.zoomSpring.getTarget(), 0f);

		// The second press zooms out to the minimum; the third, already at minimum on the desktop,
		// keeps the desktop as the current wall.
		back(fsl);
		assertTrue(camera.isAtMinZoom());
		back(fsl);
		assertSame(desktop, FSL.getWorkspace().getCurrentWall());

		// Tapping the all-apps tile switches walls, and the same zoom-out-then-return order holds
		// there; the last press lands on the desktop without finishing the activity.
		PointF p = Host.pointOf(desktop, tile(AllApplicationsTile.class));
		Host.tap(p.x, p.y);
		AbstractWall allApps = FSL.getWorkspace().getCurrentWall();
		assertNotSame(desktop, allApps);
		back(fsl);
		assertTrue(allApps.getTouch().isAtMinZoom());
		assertSame(allApps, FSL.getWorkspace().getCurrentWall());
		back(fsl);
		assertSame(desktop, FSL.getWorkspace().getCurrentWall());
		assertFalse(fsl.isFinishing());
	}

	@Test
	public void backDuringTheTapBounceCancelsTheAppLaunch() throws InterruptedException {
		Host.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Store");
		FSL fsl = Host.start(null).get();
		ShadowActivity shadow = Shadows.shadowOf(fsl);
		while (shadow.getNextStartedActivity() != null) ; // the intro
		Host.frames(60);
		// The pan comes to rest over 120 frames before the tile's screen point is measured.
		Host.drag(450, 400, -400, 10, 16); // the store tile sits in column 6
		Host.draw(120);
		AbstractWall desktop = FSL.getWorkspace().getCurrentWall();
		ApplicationTile store = tile(ApplicationTile.class);
		Host.awaitIcon(store);
		PointF p = Host.pointOf(desktop, store);

		// Down and up are sent by hand with only 10 frames after them, so BACK arrives during the
		// tap's bounce rather than after the launch.
		Host.touch(MotionEvent.ACTION_DOWN, p.x, p.y);
		Host.touch(MotionEvent.ACTION_UP, p.x, p.y);
		Host.draw(10);
		back(fsl);
		Host.draw(90);
		// Still nothing started after 90 more frames: the launch was dropped, not just delayed.
		assertNull(shadow.getNextStartedActivity());

		// The point is measured again; a plain tap then does start the store app, so the tile
		// itself still launches.
		p = Host.pointOf(desktop, store);
		Host.tap(p.x, p.y);
		assertEquals("com.android.vending", shadow.getNextStartedActivity().getComponent().getPackageName());
	}
}
