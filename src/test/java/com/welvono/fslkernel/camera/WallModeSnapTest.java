/*
 * Each test writes the wall-mode preference and starts the launcher with one extra app, so the
 * content reaches past the first desktop. It checks which camera class the mode installs, then
 * drags the pan and reads where its spring settles. rest() turns a drag of dx pixels into a pan
 * change of 0.01 a pixel, and checks that the spring has reached its target before returning it.
 */
package com.welvono.fslkernel.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the desktop comes to rest after a drag, in each wall mode (preference pWallMode). */
@RunWith(RobolectricTestRunner.class)
public class WallModeSnapTest {

	/** Starts the launcher in the mode; the store tile reaches column 6, the rest is in 0 and 1. */
	private static ViewCamera start(String mode, Class<? extends ViewCamera> camera) {
		// commit() writes synchronously, so the mode is stored before the launcher starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pWallMode", mode).commit();
		Host.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Store");
		Host.start(null);
		Host.frames(60);
		ViewCamera touch = FSL.getWorkspace().getCurrentWall().getTouch();
		assertSame(camera, touch.getClass());
		return touch;
	}

	/** Drags by dx pixels (0.01 pan a pixel), releases and returns where the pan comes to rest. */
	private static float rest(ViewCamera camera, float dx, int msPerMove) {
		// A leftward drag starts near the right edge and a rightward one near the left, so all 10
		// moves stay on the 480-wide surface. msPerMove sets the release speed: 16 ms a move is a
		// slow drag, 3 ms a flick.
		Host.drag(dx < 0 ? 450 : 30, 400, dx, 10, msPerMove);
		// 200 frames give 3.2 s of host time for the spring to settle within 0.05.
		Host.draw(200);
		assertEquals(camera.getPanSpring().getTarget(), camera.getPanSpring().getValue(), 0.05f);
		return camera.getPanSpring().getTarget();
	}

	@Test
	public void infiniteWallRestsOnWholeCellsUpToTheContent() {
		ViewCamera camera = start("INFINITE_WALL", ViewCamera.class);
		float cell = WallLayout.scale;
		assertEquals(2 * cell, rest(camera, -130, 16), 1e-4f); // 1.3 rounds to 2 cells
		// Drags add to the current rest: 2 cells plus 1.2 comes to 3.2, which rounds to 3.
		assertEquals(3 * cell, rest(camera, -120, 16), 1e-4f);
		assertEquals(0f, rest(camera, 400, 16), 0f); // nothing left of column 0
	}

	@Test
	public void infiniteDesktopsRestOnWholeDesktopsAndAFlingCoasts() {
		ViewCamera camera = start("INFINITE_DESKTOPS", Scroller.class);
		float desktop = 4 * WallLayout.scale;
		assertEquals(0f, rest(camera, -130, 16), 0f); // 1.3 is nearer desktop 0
		assertEquals(desktop, rest(camera, -120, 3), 1e-4f); // 1.2 yet a flick coasts on
		assertEquals(0f, rest(camera, 400, 16), 0f);
	}

	@Test
	public void desktopsRestOnTheSetDesktopsWhateverTheContent() {
		ViewCamera camera = start("DESKTOPS", PanCamera.class);
		float desktop = 4 * WallLayout.scale;
		assertEquals(0f, rest(camera, -130, 16), 0f);
		assertEquals(-desktop, rest(camera, 250, 16), 1e-4f); // an empty desktop left of column 0
		assertEquals(-desktop, rest(camera, 250, 16), 1e-4f); // 3 desktops: one each side
	}

	@Test
	public void fourDesktopsPanOverFourAndAnEdgePanMovesAWholeDesktop() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("pNumberDesktops", 4).commit();
		ViewCamera camera = start("DESKTOPS", PanCamera.class);
		float desktop = 4 * WallLayout.scale;
		// With four desktops the second identical drag ends where the first did, which marks the
		// right bound.
		assertEquals(desktop, rest(camera, -250, 16), 1e-4f);
		assertEquals(desktop, rest(camera, -250, 16), 1e-4f); // desktops -2 to 1
		Host.onGlThread(camera::panLeft); // as a tile dragged to the left edge does
		assertEquals(0f, camera.getPanSpring().getTarget(), 1e-4f);
	}
}
