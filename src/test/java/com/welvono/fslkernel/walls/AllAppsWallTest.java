/*
 * Checks the app drawer wall. It shows one tile per launcher activity, filled column by column
 * from the bottom row. Search enables only matching tiles and packs them into the first column,
 * and closing search restores the full layout. A fresh process with six installed apps starts the
 * drawer activity. The test waits for the app-list task before drawing frames.
 */
package com.welvono.fslkernel.walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.FSLAppDrawer;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AllAppsWallTest {

	@Test
	public void drawerShowsEveryLauncherAppColumnByColumnAndSearchPacksMatches() throws Exception {
		Host.newProcess();
		for (String app : new String[] { "Notes", "Maps", "Chess", "Atlas", "Mail", "Camera" })
			Host.installApp("com.example." + app.toLowerCase(), "com.example.Main", app);
		FSLAppDrawer drawer = Robolectric.buildActivity(FSLAppDrawer.class).setup().get();
		Host.idle();
		Host.awaitTasks(); // the app list loads on AppRegistry's task thread
		Host.frames(60);

		SearchWall wall = (SearchWall) FSL.getWorkspace().getCurrentWall();
		Set<String> installed = new HashSet<>();
		// The expected set is every package with a launcher activity, as the package manager
		// reports it.
		for (ResolveInfo ri : drawer.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0))
			installed.add(ri.activityInfo.packageName);
		int rows = Preferences.wallTileCountY;
		List<String> cells = new ArrayList<>();
		Set<String> shown = new HashSet<>();
		List<Tile> tiles = wall.getTiles();
		for (int i = 0; i < tiles.size(); i++) {
			// Tile i sits in column i / rows and row rows - 1 - i % rows, so each column fills
			// from the bottom up. With 4 rows, tile 5 is at 1,2.
			assertEquals((i / rows) + "," + (rows - 1 - i % rows), tiles.get(i).cellX + "," + tiles.get(i).cellY);
			cells.add(tiles.get(i).cellX + "," + tiles.get(i).cellY);
			shown.add(((ApplicationTile) tiles.get(i)).getAppInfo().getComponentName().getPackageName());
		}
		assertEquals(installed, shown);
		assertEquals(installed.size(), tiles.size());
		// The first tile is Atlas, which comes first alphabetically among the installed labels.
		assertEquals("Atlas", ((ApplicationTile) tiles.get(0)).getAppLabel());

		RoboMenu menu = new RoboMenu(drawer);
		drawer.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// The search entry is the options menu item with id 1.
		MenuItem search = menu.findItem(1);
		assertEquals(drawer.getString(R.string.option_search), search.getTitle());
		drawer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
		Host.idle();
		EditText field = drawer.getSupportActionBar().getCustomView().findViewById(R.id.edittext_search);
		// Matching ignores case: "MA" enables Maps and Mail, whose labels contain "ma", and
		// disables the rest.
		field.setText("MA");
		Host.draw(10);
		int packed = 0;
		for (Tile t : tiles) {
			String label = ((ApplicationTile) t).getAppLabel();
			assertEquals(label, label.toLowerCase().contains("ma"), t.isEnabled());
			// Enabled tiles are packed into column 0 from the bottom row up in tile order, so the
			// second match sits at row rows - 2.
			if (t.isEnabled()) assertEquals(label, "0," + (rows - 1 - packed++), t.cellX + "," + t.cellY);
		}
		assertEquals(2, packed);

		// Selecting search again closes it: the action bar's custom view is removed, every tile is
		// enabled again and each sits in the cell recorded before the search.
		drawer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
		Host.idle();
		Host.draw(10);
		assertEquals(null, drawer.getSupportActionBar().getCustomView());
		for (int i = 0; i < tiles.size(); i++) {
			assertTrue(tiles.get(i).isEnabled());
			assertEquals(cells.get(i), tiles.get(i).cellX + "," + tiles.get(i).cellY);
		}
	}
}
