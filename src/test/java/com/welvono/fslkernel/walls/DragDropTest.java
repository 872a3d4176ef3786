/*
 * Checks tile drag and drop and the tile action modes on the desktop, the all-apps wall and the
 * bottom dock. Setup starts the app, draws sixty frames and waits for the desktop info file. Tests
 * delete that file before an action and wait for it again to show that the change was saved. Drags
 * run from one cell point to another through the Host helper, and tiles are looked up by class.
 */
package com.welvono.fslkernel.walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.animation.FolderZoomAnimation;
import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.SettingsTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.TryFSCITile;
import com.welvono.fslkernel.tiles.WidgetTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 8: long press a tile for its action mode, then drag it and drop it. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {
	private FSL fsl;
	private DesktopWall desktop;
	private File saved;

	@Before
	public void start() throws Exception {
		fsl = Host.start(null).get();
		Host.frames(60);
		desktop = FSL.getWorkspace().getDesktop();
		saved = Host.awaitFile(StorageUtils.getDesktopInfoPath(fsl));
	}

	/**
	 * Returns the first tile of the given class on the wall, or null; the tests rely on the
	 * default desktop holding each kind they look up.
	 */
	private <T extends Tile> T find(AbstractWall wall, Class<T> kind) {
		for (Tile t : wall.getTiles())
			if (kind.isInstance(t)) return kind.cast(t);
		return null;
	}

	private PointF at(AbstractWall wall, Tile t) {
		return Host.cellPoint(wall, t.cellX, t.cellY);
	}

	private void drag(PointF from, PointF to) {
		Host.drag(from.x, from.y, to.x, to.y);
	}

	private boolean showsActionItem(String title) {
		ArrayList<View> found = new ArrayList<>();
		// Searches the whole window for views whose text or content description matches, so action
		// items shown only as icons are found too.
		fsl.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void tileDroppedOnAFreeCellMovesThereAndIsSaved() throws Exception {
		SettingsTile settings = find(desktop, SettingsTile.class);
		assertTrue(saved.delete());

		// Cell 3,2 is empty on the default desktop, so the drop moves the tile there instead of
		// making a folder.
		drag(at(desktop, settings), Host.cellPoint(desktop, 3, 2));

		assertEquals(3, settings.cellX);
		assertEquals(2, settings.cellY);
		assertSame(desktop, settings.getWall());
		assertTrue(Host.awaitFile(saved.getPath()).exists());
	}

	@Test
	public void actionModesOfferTheirItemsAndDeleteRemovesTheTile() throws Exception {
		FolderTile games = find(desktop, FolderTile.class);
		PointF p = at(desktop, games);
		Host.longPress(p.x, p.y);
		Host.clickActionItem(fsl, "Rename");
		// A folder's action mode offers Rename, which starts the rename screen for result.
		assertEquals(6, Shadows.shadowOf(fsl).getNextStartedActivityForResult().requestCode);

		SettingsTile settings = find(desktop, SettingsTile.class);
		p = at(desktop, settings);
		Host.longPress(p.x, p.y);
		// The settings tile's action mode offers no Edit item, but it does offer Delete.
		assertFalse(showsActionItem(fsl.getString(R.string.tile_edit_title)));
		assertTrue(saved.delete());
		Host.clickActionItem(fsl, fsl.getString(R.string.abDelete));
		assertFalse(desktop.getTiles().contains(settings));
		assertTrue(Host.awaitFile(saved.getPath()).exists());
	}

	@Test
	public void tileDroppedOnATileMakesAnUnnamedFolderAndOnAFolderGoesInside() {
		SettingsTile settings = find(desktop, SettingsTile.class);
		TryFSCITile fsci = find(desktop, TryFSCITile.class);
		int x = fsci.cellX, y = fsci.cellY;
		// Dropping settings onto the FSCI tile puts a new folder in that tile's cell, labelled
		// with the unnamed string and holding both tiles.
		drag(at(desktop, settings), at(desktop, fsci));

		FolderTile made = null;
		for (Tile t : desktop.getTiles())
			if (t instanceof FolderTile && t.cellX == x && t.cellY == y) made = (FolderTile) t;
		assertEquals(fsl.getString(R.string.unnamed), made.getLabel());
		assertTrue(made.getFolderWall().getTiles().contains(settings));
		assertTrue(made.getFolderWall().getTiles().contains(fsci));
		assertFalse(desktop.getTiles().contains(settings));

		AllApplicationsTile allApps = find(desktop, AllApplicationsTile.class);
		FolderTile games = find(desktop, FolderTile.class);
		drag(at(desktop, allApps), at(desktop, games));
		// The desktop decor's private animations list is read by reflection. Its first entry must
		// be a folder zoom, started by the drop onto an existing folder.
		List<?> zooms = ReflectionHelpers.getField(desktop.getDecor(), "animations");
		assertTrue(zooms.get(0) instanceof FolderZoomAnimation);
		assertTrue(games.getFolderWall().getTiles().contains(allApps));
		assertFalse(desktop.getTiles().contains(allApps));
	}

	@Test
	public void tileDraggedFromAllAppsIsCopiedToTheDesktop() {
		PointF p = at(desktop, find(desktop, AllApplicationsTile.class));
		// Tapping the all-apps tile and drawing sixty frames makes the app drawer the current
		// wall.
		Host.tap(p.x, p.y);
		Host.draw(60);
		AbstractWall allApps = FSL.getWorkspace().getCurrentWall();
		ApplicationTile app = find(allApps, ApplicationTile.class);

		drag(at(allApps, app), Host.cellPoint(desktop, 3, 2));

		// A drop from the drawer onto the desktop switches back to the desktop and copies the
		// tile: the drawer keeps its tile, and the desktop gains a new one for the same component.
		assertSame(desktop, FSL.getWorkspace().getCurrentWall());
		assertTrue(allApps.getTiles().contains(app));
		ApplicationTile copy = find(desktop, ApplicationTile.class);
		assertEquals(app.getAppInfo().getComponentName(), copy.getAppInfo().getComponentName());
		assertEquals(3, copy.cellX);

		// Deleting the copy removes it from the desktop only.
		p = at(desktop, copy);
		Host.longPress(p.x, p.y);
		Host.clickActionItem(fsl, fsl.getString(R.string.abDelete));
		assertFalse(desktop.getTiles().contains(copy));
	}

	@Test
	public void dockTakesOnlyDraggableOneCellTiles() {
		AbstractWall dock = FSL.getWorkspace().getBottomDock();
		PointF free = Host.cellPoint(dock, 2, 0); // the free cell's centre
		// A widget tile cannot enter the dock: after the drag it is still on the desktop and not
		// in the dock.
		WidgetTile widget = Host.addWidget(fsl, 9, Host.cellPoint(desktop, 3, 2));
		drag(at(desktop, widget), free);
		assertSame(desktop, widget.getWall());
		assertFalse(dock.getTiles().contains(widget));

		SettingsTile settings = find(desktop, SettingsTile.class);
		// A one-cell draggable tile dropped on the same free dock cell moves from the desktop into
		// the dock.
		drag(at(desktop, settings), free);
		assertTrue(dock.getTiles().contains(settings));
		assertFalse(desktop.getTiles().contains(settings));
	}

	@Test
	public void appDraggedToTheDockShowsItsIcon() throws Exception {
		Host.installApp("com.example.mail", "com.example.mail.Main", "Mail"); // an adaptive icon
		// After the app is installed, the registry reloads its app list, and the test waits for
		// that task so the drawer includes Mail.
		AppRegistry.getInstance(fsl).loadApps(fsl);
		Host.awaitTasks();
		PointF p = at(desktop, find(desktop, AllApplicationsTile.class));
		Host.tap(p.x, p.y);
		Host.draw(60);
		AbstractWall allApps = FSL.getWorkspace().getCurrentWall();
		Tile mail = null;
		for (Tile t : allApps.getTiles())
			if (((ApplicationTile) t).getAppLabel().equals("Mail")) mail = t;

		AbstractWall dock = FSL.getWorkspace().getBottomDock();
		drag(at(allApps, mail), Host.cellPoint(dock, 2, 0));
		Tile docked = find(dock, ApplicationTile.class);
		// Once the test has waited for the docked tile's icon, its overlay must hold a texture id
		// other than -1.
		Host.awaitIcon(docked);
		assertNotEquals(-1, docked.overlay.textureId);
	}
}
