/*
 * Contact action mode for HD contact tiles. It reuses every menu item and click handler of
 * ContactActionCallback and fills that class's phone numbers and contact info from the HD tile
 * through the no-argument parent constructor.
 */
package com.welvono.fslkernel.actionmode;

import com.actionbarsherlock.view.ActionMode.Callback;
import com.welvono.fslkernel.core.ContactPhotos;
import com.welvono.fslkernel.tiles.HDContactTile;

public class HDContactActionCallback extends ContactActionCallback implements
		Callback {
	public HDContactActionCallback(HDContactTile tile) {
		phoneNumbers = ContactPhotos.getPhoneNumbers(tile.getContact()
				.getContactId());
		contactInfo = tile.getContact();
	}

}
