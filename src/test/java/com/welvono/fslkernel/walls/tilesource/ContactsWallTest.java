/*
 * Installs three contacts as rows of id, name and numbers, where Bob has none, and starts the
 * launcher. The test taps the contacts-with-phone-number tile on the desktop. The wall it opens
 * must list only Ann and Cy, in that order. Tapping Ann opens an action mode whose three items
 * each start an intent: Call and Send SMS use her first number, 555, and View contact uses her id,
 * 3. tap finds a tile's point on the current wall and taps there.
 */
package com.welvono.fslkernel.walls.tilesource;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.PointF;
import android.view.Menu;

import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.HostContacts;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.ContactsWithPhoneNumberTile;
import com.welvono.fslkernel.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsWallTest {

	@Test
	public void contactsWithNumbersBecomeTilesWhoseActionsUseTheFirstNumber() {
		HostContacts.install(new Object[] { 3L, "Ann", "555", "556" }, new Object[] { 4L, "Bob" },
				new Object[] { 5L, "Cy", "777" });
		FSL fsl = Host.start(null).get();
		Host.frames(60);
		for (Tile t : FSL.getWorkspace().getDesktop().getTiles())
			if (t instanceof ContactsWithPhoneNumberTile) tap(t);
		// Thirty frames are drawn before the new wall's tiles are read.
		Host.draw(30);

		List<String> labels = new ArrayList<>();
		for (Tile t : FSL.getWorkspace().getCurrentWall().getTiles()) labels.add(t.getLabel());
		assertEquals("[Ann, Cy]", labels.toString());
		tap(FSL.getWorkspace().getCurrentWall().getTiles().get(0));
		Menu menu = Host.actionModeMenu();
		assertEquals(3, menu.size());

		ShadowActivity shadow = Shadows.shadowOf(fsl);
		// Earlier starts are cleared so each item's intent is the next one taken.
		shadow.clearNextStartedActivities();
		Host.choose(menu, "Call");
		Intent call = shadow.getNextStartedActivity();
		// The call must use 555, the first of Ann's two numbers, not 556.
		assertEquals(Intent.ACTION_CALL + " tel:555", call.getAction() + " " + call.getDataString());
		Host.choose(menu, "Send SMS");
		Intent sms = shadow.getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms 555", sms.getType() + " " + sms.getStringExtra("address"));
		Host.choose(menu, "View contact");
		Intent view = shadow.getNextStartedActivity();
		// The view URI ends in the contact id, 3, not a number.
		assertEquals(Intent.ACTION_VIEW + " content://com.android.contacts/contacts/3", view.getAction() + " " + view.getDataString());
	}

	private static void tap(Tile tile) {
		PointF p = Host.pointOf(FSL.getWorkspace().getCurrentWall(), tile);
		Host.tap(p.x, p.y);
	}
}
