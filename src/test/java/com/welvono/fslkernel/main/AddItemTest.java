/*
 * Each test starts the launcher, draws 60 frames and takes a free point at cell (3, 2) of the
 * desktop. It then long-presses that point and follows the add-item dialog's rows: 0 shortcuts, 1
 * widget, 2 wallpaper, 3 folder. Dialogs are read back through ShadowDialog and started activities
 * through the activity's shadow, and results are fed in with receiveResult as the system would.
 * tileAtFreeCell asks the desktop, on the GL thread, what lies under the pressed point.
 */
package com.welvono.fslkernel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.EditText;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.HostContacts;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.SettingsTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.ui.ShortcutActionBarConfig;
import com.welvono.fslkernel.ui.activities.RenameActivity;
import com.welvono.fslkernel.walls.AbstractWall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 7: a long press on empty wall space opens the add-item dialog and its entries. */
@RunWith(RobolectricTestRunner.class)
public class AddItemTest {
	private FSL fsl;
	private ShadowActivity activity;
	/**
	 * The screen point over an empty cell, the same in every test.
	 */
	private PointF free;

	@Before
	public void start() {
		fsl = Host.start(null).get();
		activity = Shadows.shadowOf(fsl);
		Host.frames(60);
		free = Host.cellPoint(FSL.getWorkspace().getDesktop(), 3, 2);
	}

	private static AlertDialog longPress(PointF p) {
		Host.longPress(p.x, p.y);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static int rows(AlertDialog dialog) {
		return dialog.getListView().getAdapter().getCount();
	}

	private Tile tileAtFreeCell() {
		AbstractWall desktop = FSL.getWorkspace().getDesktop();
		Tile[] found = new Tile[1];
		// findTileAt runs on the GL thread, like every wall query in Host, and the array carries
		// its result out of the lambda.
		Host.onGlThread(() -> found[0] = desktop.findTileAt(free.x, free.y));
		return found[0];
	}

	@Test
	public void shortcutEntryAddsItsTileAtThePressedCellAndSaves() throws Exception {
		// The test waits for the startup save and then deletes it, so the file coming back shows
		// that the new tile was saved.
		File saved = Host.awaitFile(StorageUtils.getDesktopInfoPath(fsl));
		assertTrue(saved.delete());

		AlertDialog addItem = longPress(free);
		assertEquals(4, rows(addItem));
		Host.pick(addItem, 0);
		AlertDialog shortcuts = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(6, rows(shortcuts));
		// Row 2 of the six-row shortcut list gives a SettingsTile.
		Host.pick(shortcuts, 2);

		assertTrue(tileAtFreeCell() instanceof SettingsTile);
		assertTrue(Host.awaitFile(saved.getPath()).exists());
	}

	@Test
	public void aPressHeldOnTheWallOpensTheDialogOnce() {
		Host.hold(free.x, free.y);
		AlertDialog addItem = (AlertDialog) ShadowDialog.getLatestDialog();
		addItem.dismiss();
		// More frames with the finger still down would show a second dialog if the long press
		// fired again.
		Host.draw(10); // the finger is still down
		assertFalse(addItem.isShowing());
	}

	@Test
	public void pickedWidgetGoesThroughItsConfigureScreenAndACancelledOneGivesItsIdBack() {
		List<Integer> deleted = new ArrayList<>();
		// The overriding host records the ids given back instead of freeing them, while its shadow
		// still hands out ids.
		fsl.appWidgetHost = new HomeWidgetHost(fsl, 1024) {
			@Override
			public void deleteAppWidgetId(int id) {
				deleted.add(id);
			}
		};
		ShadowAppWidgetHost host = Shadow.extract(fsl.appWidgetHost);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.configure = new ComponentName("com.example.clock", "com.example.clock.Configure");
		info.minWidth = 100;
		info.minHeight = 100;
		// Only id 7 has provider info, with a configure component. Id 6 is used for the cancelled
		// pick.
		Shadows.shadowOf(fsl.getAppWidgetManager()).putWidgetInfo(7, info);

		host.setAppWidgetIdToAllocate(6);
		Host.pick(longPress(free), 1);
		Intent pick = activity.getNextStartedActivity();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		activity.receiveResult(pick, Activity.RESULT_CANCELED,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6));
		// Cancelling the picker must give back the id it allocated, 6.
		assertEquals(List.of(6), deleted);

		host.setAppWidgetIdToAllocate(7);
		Host.pick(longPress(free), 1);
		pick = activity.getNextStartedActivity();
		assertEquals(7, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		activity.receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		Intent configure = activity.getNextStartedActivity();
		assertEquals(info.configure, configure.getComponent());
		assertEquals(7, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		activity.receiveResult(configure, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));

		assertTrue(tileAtFreeCell() instanceof WidgetTile);
		// The configured widget keeps its id: only the cancelled 6 was deleted.
		assertEquals(List.of(6), deleted);
	}

	@Test
	public void folderEntryNamesANewFolderAndIsOfferedOnTheDesktopOnly() {
		Host.pick(longPress(free), 3);
		Intent rename = activity.getNextStartedActivity();
		assertEquals(fsl.getString(R.string.new_folder_title), rename.getStringExtra("TITLE"));
		assertEquals(fsl.getString(R.string.new_folder_info), rename.getStringExtra("INFO"));
		// RenameActivity runs as an activity of its own. Its result code and intent are handed
		// back to the launcher as the system would.
		RenameActivity screen = Robolectric.buildActivity(RenameActivity.class, rename).setup().get();
		((EditText) screen.findViewById(R.id.editText1)).setText("Music");
		screen.findViewById(R.id.ok).performClick();
		ShadowActivity result = Shadows.shadowOf(screen);
		activity.receiveResult(rename, result.getResultCode(), result.getResultIntent());

		Tile folder = tileAtFreeCell();
		assertEquals("Music", folder.getLabel());

		PointF p = Host.pointOf(FSL.getWorkspace().getDesktop(), folder);
		// Tapping the folder and drawing 60 frames moves the view into the folder's wall, where
		// the add-item dialog has one row fewer.
		Host.tap(p.x, p.y);
		Host.draw(60);
		assertSame(((FolderTile) folder).getFolderWall(), FSL.getWorkspace().getCurrentWall());
		assertEquals(3, rows(longPress(free)));
	}

	@Test
	public void wallpaperAndPickContactEntriesOpenTheirScreens() {
		// A contact with one number, for any contacts queries the shortcut entry's screens run.
		HostContacts.install(new Object[] { 1L, "Ann", "555-0100" });

		Host.pick(longPress(free), 2);
		Intent chooser = activity.getNextStartedActivity();
		// The wallpaper entry starts a chooser over SET_WALLPAPER handlers instead of one handler
		// directly.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SET_WALLPAPER,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		Host.pick(longPress(free), 0);
		// Row 3 of the shortcut list makes a ShortcutActionBarConfig the current wall.
		Host.pick((AlertDialog) ShadowDialog.getLatestDialog(), 3);
		assertTrue(FSL.getWorkspace().getCurrentWall() instanceof ShortcutActionBarConfig);
	}
}
