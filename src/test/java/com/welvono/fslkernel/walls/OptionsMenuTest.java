/*
 * Tests the options menu on the desktop and on the all-apps wall. menuOf builds the menu again
 * into a fresh RoboMenu, as the window would. click selects an item by id through the Robolectric
 * shadow, idles the host and returns the next started intent, or null. The first test walks the
 * seven desktop items by ids 0 to 6 and checks the intent each one starts. Item 3 starts nothing
 * and only deletes a cache file. The second test taps the all-apps tile and checks that the search
 * wall's menu holds only Search and that Up returns to the desktop.
 */
package com.welvono.fslkernel.walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.ui.IntroActivity;
import com.welvono.fslkernel.ui.preferences.PreferencesMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	/** Lets the window build the options menu again, as Android does, and returns it. */
	private static RoboMenu menuOf(FSL fsl) {
		// A new RoboMenu on each call, so the count shows the menu of the current wall, with no
		// items left from an earlier build.
		RoboMenu menu = new RoboMenu(fsl);
		fsl.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	private static Intent click(FSL fsl, int id) {
		ShadowActivity shadow = Shadows.shadowOf(fsl);
		// The assert needs the activity to report the item as handled.
		assertTrue(shadow.clickMenuItem(id));
		Host.idle();
		// This takes the intent off the queue, so each click sees only what it started; null when
		// nothing started.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void desktopMenuItemsDoTheirJobs() throws Exception {
		FSL fsl = Host.start(null).get();
		// The first start opens the intro, so its intent is taken off here to keep it from being
		// read as item 0's.
		Shadows.shadowOf(fsl).getNextStartedActivity(); // the intro of the first start
		assertEquals(7, menuOf(fsl).size());

		assertEquals(PreferencesMain.class.getName(), click(fsl, 0).getComponent().getClassName());
		assertEquals(Settings.ACTION_SETTINGS, click(fsl, 1).getAction());
		Intent chooser = click(fsl, 2);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SET_WALLPAPER,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Item 3 must delete files like this one in the cache directory without starting anything.
		// The loop polls up to 200 times 50 ms, ten seconds, so the deletion may finish after the
		// click returns.
		File cached = new File(fsl.getCacheDir(), "P_icon_test.cache");
		assertTrue(cached.createNewFile());
		assertNull(click(fsl, 3));
		for (int i = 0; i < 200 && cached.exists(); i++) Thread.sleep(50);
		assertFalse(cached.exists());
		assertEquals(Uri.parse("http://www.examplesoft.example/Feedback"), click(fsl, 4).getData());
		assertEquals(Uri.parse("http://www.examplesoft.example/Translate"), click(fsl, 5).getData());
		Intent help = click(fsl, 6);
		assertEquals(IntroActivity.class.getName(), help.getComponent().getClassName());
		// The default passed is true, so a missing extra fails just as a true one does: help must
		// ask for the intro without the change log.
		assertFalse(help.getBooleanExtra("EXTRA_WITH_CHANGE_LOG", true));
	}

	@Test
	public void allAppsMenuHoldsSearchAndUpReturnsToDesktop() {
		FSL fsl = Host.start(null).get();
		Host.frames(60);
		Tile allApps = null;
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof AllApplicationsTile) allApps = t;
		// Tapping the all-apps tile on the current wall must make the search wall current.
		PointF p = Host.pointOf(FSL.getWorkspace().getCurrentWall(), allApps);
		Host.tap(p.x, p.y);
		assertTrue(FSL.getWorkspace().getCurrentWall() instanceof SearchWall);

		RoboMenu menu = menuOf(fsl);
		assertEquals(1, menu.size());
		assertEquals("Search", menu.getItem(0).getTitle().toString());

		// android.R.id.home is the Up item. Its return value is not checked, unlike in click.
		Shadows.shadowOf(fsl).clickMenuItem(android.R.id.home);
		assertSame(FSL.getWorkspace().getDesktop(), FSL.getWorkspace().getCurrentWall());
	}
}
