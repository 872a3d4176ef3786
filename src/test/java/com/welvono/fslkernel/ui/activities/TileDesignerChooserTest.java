/*
 * Checks the tile designer chooser reached from the display preferences. Its arrows step through
 * designer previews, and save stores the chosen designer, clears cached icons and makes the layout
 * build that designer. The test opens the preference screen and clicks the decoration preference,
 * then builds the chooser from the intent that click started. It checks which designer the layout
 * creates only after the preference screen is destroyed.
 */
package com.welvono.fslkernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.tiledesigner.BlackWhiteTileDesigner;
import com.welvono.fslkernel.ui.preferences.PreferencesDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TileDesignerChooserTest {

	private static Bitmap preview(TileDesignerChooser chooser) {
		// Reads the preview as the bitmap behind the image view's drawable.
		return ((BitmapDrawable) ((ImageView) chooser.findViewById(R.id.ss)).getDrawable()).getBitmap();
	}

	private static String title(TileDesignerChooser chooser) {
		return ((TextView) chooser.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void stepsThroughDesignersAndSavesTheChoice() throws Exception {
		FSL fsl = Host.start(null).get();
		ActivityController<PreferencesDisplay> display = Robolectric.buildActivity(PreferencesDisplay.class,
				new Intent(fsl, PreferencesDisplay.class)).setup();
		Host.idle();
		Host.clickPreference(display.get(), "pref_tile_decoration");
		Intent intent = Shadows.shadowOf(display.get()).getNextStartedActivity();
		TileDesignerChooser chooser = Robolectric.buildActivity(TileDesignerChooser.class, intent).setup().get();

		// The titles the right button walks through, starting from "Classic Tile"; the sixth click
		// wraps back to "Classic Tile", so the list cycles.
		String[] names = { "Text on top", "Text inside", "No text", "Small", "Black and white", "Classic Tile" };
		assertEquals("Classic Tile", title(chooser));
		Bitmap last = preview(chooser);
		for (String name : names) {
			chooser.findViewById(R.id.rightButton).performClick();
			assertEquals(name, title(chooser));
			// Each step must build a new preview bitmap, as wide as a tile icon.
			assertNotSame(last, preview(chooser));
			last = preview(chooser);
			assertEquals(Tile.iconWidth, last.getWidth());
		}
		// One step left from "Classic Tile" lands on "Black and white", the entry before it.
		chooser.findViewById(R.id.leftButton).performClick();
		assertEquals("Black and white", title(chooser));

		// An empty file named like a cached icon is made so the save can be seen to delete it.
		File cached = new File(fsl.getCacheDir(), "P_icon_test.cache");
		assertTrue(cached.createNewFile());
		chooser.findViewById(R.id.saveButton).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals("BlackWhiteTileDesigner",
				PreferenceManager.getDefaultSharedPreferences(fsl).getString("pTileDecoration", null));
		// The file may disappear after the click returns, so the test polls up to 200 times at 50
		// ms, about ten seconds.
		for (int i = 0; i < 200 && cached.exists(); i++) Thread.sleep(50);
		assertFalse(cached.exists());

		// The layout is asked for a designer only after the preference screen has gone through
		// pause, stop and destroy.
		display.pause().stop().destroy();
		assertEquals(BlackWhiteTileDesigner.class, WallLayout.getInstance().createTileDesigner().getClass());
	}
}
