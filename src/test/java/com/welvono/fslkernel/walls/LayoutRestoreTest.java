/*
 * Checks that the desktop and dock layouts survive a restart. The first start gets an intent that
 * adds an HD contact tile. The test then edits tiles on the GL thread: it adds Bob's contact tile,
 * moves the Mail tile into the existing folder and moves a dock tile to column 2, saving both
 * walls. describe() turns each tile list into strings of class, cell, span and content, and each
 * folder shows its own contents. The lists are recorded, the activity is destroyed and a fresh one
 * starts with no intent. Only the saved files can rebuild the lists, which must then be equal.
 */
package com.welvono.fslkernel.walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.ContactTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutRestoreTest {

	@Test
	public void secondStartRestoresDesktopAndDockFromTheirFiles() throws Exception {
		Host.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Store");
		Host.installApp("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", "Mail");
		// These extras make the first start add an HD contact tile for contact 7, Ann, with the
		// given picture; it shows up below as "HDContactTile 2,0 4x4".
		ActivityController<FSL> first = Host.start(new Intent().putExtra("FSL_ACTION", "FSL_ADD_HD_CONTACT")
				.putExtra("FSL_FILE_PATH", "/sdcard/ann.png").putExtra("FSL_ID", 7L).putExtra("FSL_DISPLAY_NAME", "Ann"));
		// Thirty frames run before the edits, so the tiles looked up below already exist.
		Host.frames(30);
		Host.onGlThread(() -> {
			FSL.getWorkspace().addTile(new ContactTile(0, 0, new ContactInfo("Bob", 8)));
			FolderTile games = null;
			Tile mail = null;
			for (Tile t : FSL.getWorkspace().getDesktop().getTiles()) {
				if (t instanceof FolderTile) games = (FolderTile) t;
				// Mail is found as the application tile on row 2; once inside the folder it is
				// described at 0,0 of the folder wall.
				if (t instanceof ApplicationTile && t.cellY == 2) mail = t;
			}
			// If no FolderTile was found, games is null and this throws, failing the test.
			games.createFolderWith(mail);
			FSL.getWorkspace().getDesktop().save(FSL.getInstance());
			// Index 1 of the dock must be the dialer, since the check below expects DialerTile at
			// 2,0 after this move.
			FSL.getWorkspace().getBottomDock().getTiles().get(1).cellX = 2;
			// Desktop and dock are saved by different calls; both must run, or the restart
			// rebuilds a wall from an older file.
			FSL.getWorkspace().getBottomDock().saveTiles();
		});
		// The lists are described only after awaitTasks has returned.
		Host.awaitTasks();
		List<String> desktop = describe(FSL.getWorkspace().getDesktop().getTiles());
		List<String> dock = describe(FSL.getWorkspace().getBottomDock().getTiles());
		// The folder entry holds its nested list, so the checks look for substrings of the joined
		// text, not whole list elements.
		for (String kind : new String[] { "[ApplicationTile 0,0 1x1 com.google.android.gm]", "HDContactTile 2,0 4x4", "Bob 8" })
			assertTrue(desktop.toString(), desktop.toString().contains(kind));
		assertTrue(dock.toString(), dock.contains("DialerTile 2,0 1x1"));

		// A full teardown, then Host.start(null), so nothing from the first intent can add tiles
		// again.
		first.pause().stop().destroy();
		Host.start(null);
		Host.frames(30);

		// Exact list equality: order, cells, spans, packages, contact ids and folder contents must
		// all match.
		assertEquals(desktop, describe(FSL.getWorkspace().getDesktop().getTiles()));
		assertEquals(dock, describe(FSL.getWorkspace().getBottomDock().getTiles()));
		// Each restored tile must point back to the dock instance it now belongs to.
		for (Tile t : FSL.getWorkspace().getBottomDock().getTiles())
			assertSame(FSL.getWorkspace().getBottomDock(), t.getWall());
	}

	private static List<String> describe(List<Tile> tiles) {
		List<String> out = new ArrayList<>();
		for (Tile t : tiles) {
			String s = t.getClass().getSimpleName() + " " + t.cellX + "," + t.cellY + " " + t.getSpanX() + "x" + t.getSpanY();
			if (t instanceof ApplicationTile) s += " " + ((ApplicationTile) t).getAppInfo().getComponentName().getPackageName();
			if (t instanceof ContactTile) s += " " + t.getLabel() + " " + ((ContactTile) t).getContact().getContactId();
			// Recursion puts the folder's tiles in brackets through List.toString, e.g.
			// "FolderTile ... [ApplicationTile 0,0 1x1 com.google.android.gm]".
			if (t instanceof FolderTile) s += " " + describe(((FolderTile) t).getFolderWall().getTiles());
			out.add(s);
		}
		return out;
	}
}
