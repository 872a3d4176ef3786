/*
 * Checks, for each surface size, that the touch camera maps the screen's width onto all wall
 * columns and the band under the action bar onto the rows plus one dock row. It does this first at
 * 480x800 and again after the surface changes to 800x480.
 */
package com.welvono.fslkernel.core;

import static org.junit.Assert.assertEquals;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.main.FSL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCalibrationTest {

	/**
	 * The columns fill the width; the rows start just under the action bar and share the height
	 * under it with the dock row.
	 */
	private static void assertFitted(int width, int height) {
		Host.onGlThread(() -> {
			ViewCamera camera = FSL.getWorkspace().getCurrentWall().getTouch();
			int bar = WallLayout.getInstance().getActionBarHeight(FSL.getInstance());
			int rows = Preferences.wallTileCountY;
			// The rows and the dock row split the height below the bar equally. For example, 800
			// px, a 96 px bar and 4 rows give 704 / 5 = 140.8 px a row.
			float rowHeight = (height - bar) / (rows + 1f);
			camera.computeScreenMapping(0, height / 2f);
			float left = camera.worldOriginX;
			camera.computeScreenMapping(width, height / 2f);
			float columns = Preferences.wallTileCountX * WallLayout.scale;
			assertEquals(columns, camera.worldOriginX - left, 0.02f * columns);
			// Just below the bar the world y must equal the row count, and rows row-heights lower
			// it must be 0.
			camera.computeScreenMapping(width / 2f, 1.1f * bar);
			assertEquals(rows, camera.worldOriginY, 0.05f);
			camera.computeScreenMapping(width / 2f, 1.1f * bar + rows * rowHeight);
			assertEquals(0, camera.worldOriginY, 0.05f);
		});
	}

	@Test
	public void surfaceSizeCalibratesTheWallCamera() {
		Host.start(null);
		Host.frames(5); // 480x800
		assertFitted(480, 800);

		Host.onGlThread(() -> FSL.getWorkspace().onSurfaceChanged(Host.GL, 800, 480));
		Host.draw(5);
		assertFitted(800, 480);
	}
}
