/*
 * Checks the preference screens. The main list leads to three sub-screens, the display screen
 * opens the tile designer and resets the grid keys, and the system screen clears the icon cache.
 * Closing a screen rebuilds the walls only when a layout key has changed. open builds any
 * PreferenceActivity from an explicit intent, sets it up and lets queued tasks run before the test
 * clicks anything.
 */
package com.welvono.fslkernel.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.camera.PanCamera;
import com.welvono.fslkernel.camera.ViewCamera;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.ui.activities.TileDesignerChooser;
import com.welvono.fslkernel.walls.AbstractWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static <T extends PreferenceActivity> ActivityController<T> open(Class<T> screen) {
		ActivityController<T> c = Robolectric.buildActivity(screen,
				new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
		Host.idle();
		return c;
	}

	@Test
	public void mainListOpensLookFeelAndSystem() {
		PreferencesMain main = Robolectric.buildActivity(PreferencesMain.class).setup().get();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		Class<?>[] screens = { PreferencesDisplay.class, PreferencesBehavior.class, PreferencesSystem.class };
		String[] titles = { "Display", "Behavior", "System" };
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// Each row's view is built from the adapter and its toptext read. Clicking the row
			// must start the matching screen, in the order Display, Behavior, System.
			TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.toptext);
			assertEquals(titles[i], row.getText().toString());
			list.performItemClick(row, i, i);
			assertEquals(screens[i].getName(),
					Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void displayOpensDesignerAndResetsGrid() {
		// Four grid and wall keys get values so the reset can be seen to remove them all.
		prefs().edit().putInt("pWallNbrTileX", 5).putInt("pWallNbrTileY", 6)
				.putString("pWallMode", "DESKTOPS").putInt("pNumberDesktops", 4).commit();
		PreferencesDisplay display = open(PreferencesDisplay.class).get();

		Host.clickPreference(display, "pref_tile_decoration");
		assertEquals(TileDesignerChooser.class.getName(),
				Shadows.shadowOf(display).getNextStartedActivity().getComponent().getClassName());
		// The reset removes the keys entirely rather than writing defaults, so contains is false
		// for each.
		Host.clickPreference(display, "pref_show_reset");
		for (String key : new String[] { "pWallNbrTileX", "pWallNbrTileY", "pWallMode", "pNumberDesktops" })
			assertFalse(key, prefs().contains(key));
	}

	@Test
	public void systemClearsCache() throws Exception {
		FSL fsl = Host.start(null).get();
		// An empty file named like a cached icon is made in the cache directory; clicking the
		// cache preference must delete it before the click returns.
		File cached = new File(fsl.getCacheDir(), "P_icon_test.cache");
		assertTrue(cached.createNewFile());
		Host.clickPreference(open(PreferencesSystem.class).get(), "pref_cache");
		assertFalse(cached.exists());
	}

	@Test
	public void closingRebuildsWallsOnlyAfterLayoutChange() {
		// In DESKTOPS mode the desktop's camera is a PanCamera.
		prefs().edit().putString("pWallMode", "DESKTOPS").commit();
		Host.start(null);
		AbstractWall allApps = FSL.getWorkspace().getAllAppsWall();
		ViewCamera camera = FSL.getWorkspace().getDesktop().getTouch();
		assertTrue(camera instanceof PanCamera);

		// Closing the system screen with no layout change keeps the very same all-apps wall and
		// camera objects.
		open(PreferencesSystem.class).pause().stop().destroy();
		assertSame(allApps, FSL.getWorkspace().getAllAppsWall());
		assertSame(camera, FSL.getWorkspace().getDesktop().getTouch());

		ActivityController<PreferencesDisplay> display = open(PreferencesDisplay.class);
		// After a reset, closing the display screen rebuilds the walls. The all-apps wall is a new
		// object, and the desktop camera is a plain ViewCamera now that pWallMode is gone.
		Host.clickPreference(display.get(), "pref_show_reset");
		display.pause().stop().destroy();
		assertNotSame(allApps, FSL.getWorkspace().getAllAppsWall());
		assertEquals(ViewCamera.class, FSL.getWorkspace().getDesktop().getTouch().getClass());
	}
}
