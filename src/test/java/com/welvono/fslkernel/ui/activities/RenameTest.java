/*
 * Checks the rename screen, reached from a folder's action mode and from a contact tile's edit
 * dialog. Each test long-presses a tile and clicks an action item, then takes the activity the app
 * started for result. It runs the rename screen on that intent, hands the screen's result back to
 * the app, and draws frames so the change lands. Setup waits for the desktop info file so tests
 * can delete it and watch it being written again.
 */
package com.welvono.fslkernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.widget.EditText;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.HostContacts;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.tiles.ContactTile;
import com.welvono.fslkernel.tiles.ContactsWithPhoneNumberTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 9: the rename screen, from the folder action mode and from the tile edit dialog. */
@RunWith(RobolectricTestRunner.class)
public class RenameTest {
	private FSL fsl;
	private File saved;

	@Before
	public void start() throws Exception {
		fsl = Host.start(null).get();
		Host.frames(60);
		// The desktop info file must exist before a test deletes it; a later rewrite then shows
		// that the change was saved.
		saved = Host.awaitFile(StorageUtils.getDesktopInfoPath(fsl));
	}

	private FolderTile games() {
		// Returns the first folder tile on the desktop, or null when there is none; the tests
		// expect it to be labelled "Games".
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof FolderTile) return (FolderTile) t;
		return null;
	}

	private void longPressAndClick(AbstractWall wall, Tile tile, String item) {
		PointF p = Host.cellPoint(wall, tile.cellX, tile.cellY);
		Host.longPress(p.x, p.y);
		Host.clickActionItem(fsl, item);
	}

	private Intent renameRequest() {
		// The rename screen must have been started for result, and its request code is checked so
		// the result can be delivered back under the same request.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(fsl).getNextStartedActivityForResult();
		assertEquals(6, started.requestCode);
		return started.intent;
	}

	/** Runs the rename screen for the request, types the text, presses the button and returns. */
	private RenameActivity rename(Intent request, String text, int button) {
		RenameActivity screen = Robolectric.buildActivity(RenameActivity.class, request).setup().get();
		// A null text leaves the field as the screen filled it.
		if (text != null) ((EditText) screen.findViewById(R.id.editText1)).setText(text);
		screen.findViewById(button).performClick();
		ShadowActivity result = Shadows.shadowOf(screen);
		assertTrue(screen.isFinishing());
		// The result is passed back by hand: the test built the screen itself, so it is not
		// delivered to the app on its own.
		Shadows.shadowOf(fsl).receiveResult(request, result.getResultCode(), result.getResultIntent());
		Host.draw(2);
		return screen;
	}

	@Test
	public void folderRenameShowsTheNameAndOkSetsTheNewOneAndSaves() throws Exception {
		FolderTile games = games();
		longPressAndClick(FSL.getWorkspace().getDesktop(), games, "Rename");
		Intent request = renameRequest();
		// Deleting the saved file before OK means only a save caused by the rename can bring it
		// back.
		assertTrue(saved.delete());

		RenameActivity screen = Robolectric.buildActivity(RenameActivity.class, request).setup().get();
		assertEquals(fsl.getString(R.string.tile_edit_rename_dialog), screen.getTitle().toString());
		assertEquals(fsl.getString(R.string.tile_edit_rename_info),
				((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Games", ((EditText) screen.findViewById(R.id.editText1)).getText().toString());

		rename(request, "Fun", R.id.ok);
		assertEquals("Fun", games.getLabel());
		assertTrue(Host.awaitFile(saved.getPath()).exists());
		assertTrue(drawsTitle(games));
	}

	/** True when frames draw with the folder's title texture bound. */
	private static boolean drawsTitle(FolderTile folder) {
		List<Object[]> calls = new ArrayList<>();
		// Records every GL call, as name and argument array, over ten drawn frames.
		Host.draw(Host.recording((name, args) -> calls.add(new Object[] { name, args })), 10);
		int bound = -1;
		for (Object[] c : calls) {
			// glBindTexture's second argument is the texture name, so bound tracks the last bound
			// texture. Any draw call made while the folder's overlay texture is bound counts as
			// drawing the title.
			if (c[0].equals("glBindTexture")) bound = (int) ((Object[]) c[1])[1];
			if (c[0].equals("glDrawElements") && bound == folder.overlay.textureId) return true;
		}
		return false;
	}

	@Test
	public void cancelChangesNothing() {
		FolderTile games = games();
		longPressAndClick(FSL.getWorkspace().getDesktop(), games, "Rename");
		// Cancel goes through the same result path, yet the label stays as it was.
		rename(renameRequest(), "Fun", R.id.cancel);
		assertEquals("Games", games.getLabel());
	}

	@Test
	public void tileEditDialogRenamesAContact() {
		// Installs one contact, given as id, name and phone number.
		HostContacts.install(new Object[] { 1L, "Ann", "555-0100" });
		Tile tile = null;
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof ContactsWithPhoneNumberTile) tile = t;
		PointF p = Host.cellPoint(FSL.getWorkspace().getDesktop(), tile.cellX, tile.cellY);
		// Tapping the contacts tile and drawing sixty frames makes the contacts wall current, and
		// the single contact is its first tile.
		Host.tap(p.x, p.y);
		Host.draw(60);
		AbstractWall contacts = FSL.getWorkspace().getCurrentWall();
		ContactTile ann = (ContactTile) contacts.getTiles().get(0);

		longPressAndClick(contacts, ann, fsl.getString(R.string.tile_edit_title));
		// The first row of the edit dialog leads to the rename screen, whose request carries the
		// current name in the VALUE extra.
		Host.pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
		Intent request = renameRequest();
		assertEquals("Ann", request.getStringExtra("VALUE"));
		rename(request, "Bob", R.id.ok);
		assertEquals("Bob", ann.getLabel());
	}
}
