/*
 * Sends the add-HD-contact intent both at start and later through newIntent, then checks that both
 * contact tiles land on the desktop as 4x4 tiles in the order they came. The first sits at cell
 * 2,0 and the later one at -4,0. Tapping one opens an action mode with a single item, and that
 * item views the contact by its id.
 */
package com.welvono.fslkernel.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.PointF;
import android.view.Menu;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.HostContacts;
import com.welvono.fslkernel.tiles.HDContactTile;
import com.welvono.fslkernel.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HdContactIntentTest {

	@Test
	public void intentAtStartAndLaterPlacesHdContactTilesThatOpenTheContactActions() {
		// Two contacts in the fake provider, one with a phone number and one without; ids 7 and 8
		// match the intents.
		HostContacts.install(new Object[] { 7L, "Ann", "555" }, new Object[] { 8L, "Bob" });
		ActivityController<FSL> controller = Host.start(addHdContact(8L, "Bob"));
		Host.frames(30);
		controller.newIntent(addHdContact(7L, "Ann"));
		Host.draw(30);

		List<String> placed = new ArrayList<>();
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof HDContactTile)
				placed.add(((HDContactTile) t).getContact().getName() + " " + t.cellX + "," + t.cellY + " " + t.getSpanX() + "x" + t.getSpanY());
		assertEquals(2, placed.size());
		assertEquals("Bob 2,0 4x4", placed.get(0));
		assertEquals("Ann -4,0 4x4", placed.get(1));

		// Index 6 in the tile list is taken to be the tile added first, id 8, whose content URI is
		// checked below.
		Tile bob = FSL.getWorkspace().getDesktop().getTiles().get(6);
		PointF p = Host.pointOf(FSL.getWorkspace().getCurrentWall(), bob);
		Host.tap(p.x, p.y);
		Menu menu = Host.actionModeMenu();
		assertEquals(1, menu.size());
		// Clears what was started so far, so the next activity read is the one the menu item
		// starts.
		Shadows.shadowOf(controller.get()).clearNextStartedActivities();
		Host.choose(menu, "View contact");
		assertEquals("content://com.android.contacts/contacts/8",
				Shadows.shadowOf(controller.get()).getNextStartedActivity().getDataString());
	}

	/**
	 * Builds the launch intent with the extras the launcher reads: the action name, an image path
	 * named after the contact, the contact id and the display name.
	 */
	private static Intent addHdContact(long id, String name) {
		return new Intent(Intent.ACTION_MAIN).putExtra("FSL_ACTION", "FSL_ADD_HD_CONTACT")
				.putExtra("FSL_FILE_PATH", "/sdcard/" + name + ".png").putExtra("FSL_ID", id).putExtra("FSL_DISPLAY_NAME", name);
	}
}
