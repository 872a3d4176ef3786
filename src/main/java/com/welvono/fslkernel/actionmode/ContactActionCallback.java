/*
 * Action-mode menu for a contact tile that builds Call, SMS and View items and turns a click into
 * an intent launched through FSL. Call and SMS are added only when the contact has at least one
 * phone number, and both use the first number. View opens the contact by id under
 * Contacts.CONTENT_URI.
 */
package com.welvono.fslkernel.actionmode;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.ContactPhotos;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.ContactTile;

import java.util.ArrayList;

public class ContactActionCallback implements Callback {
	protected ArrayList<String> phoneNumbers;
	protected ContactInfo contactInfo;
	private MenuItem callItem;
	private MenuItem viewContactItem;
	private MenuItem smsItem;

	/**
	 * The numbers are looked up once, when the callback is built, so the menu reflects them at
	 * that moment.
	 */
	public ContactActionCallback(ContactTile tile) {
		phoneNumbers = ContactPhotos
				.getPhoneNumbers(tile.getContact().getContactId());
		contactInfo = tile.getContact();
	}
	
	/**
	 * Leaves phoneNumbers and contactInfo null, so a subclass must assign both before
	 * onCreateActionMode runs, as HDContactActionCallback does.
	 */
	public ContactActionCallback(){}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		if (phoneNumbers.size() > 0){
			callItem = menu.add(FSL.getInstance().getString(R.string.abCall));
			callItem.setIcon(R.drawable.ic_action_phone).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			smsItem = menu.add(FSL.getInstance().getString(R.string.abSendSMS));
			smsItem.setIcon(R.drawable.ic_action_sendsms).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		viewContactItem = menu.add(FSL.getInstance().getString(R.string.abViewContact));
		viewContactItem.setIcon(R.drawable.ic_action_viewprofil).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the action mode that the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		// Items are matched by reference against the ones kept in onCreateActionMode, and any
		// other item is reported as unhandled.
		boolean handled = false;
		
		if (item == callItem) {
			if (phoneNumbers.size() > 0) {
				// Dials the first number only. The call item exists only when the list is
				// non-empty, and the size check repeats that guard.
				String uri = "tel:" + phoneNumbers.get(0);
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
				FSL.launchIntent(i);
			}
			handled = true;
		} else if (item == viewContactItem) {
			Intent i = new Intent(Intent.ACTION_VIEW);

			Uri u = Uri.withAppendedPath(Contacts.CONTENT_URI,
					String.valueOf(contactInfo.getContactId()));
			i.setData(u);
			FSL.launchIntent(i);
			handled = true;
		} else if (item == smsItem && phoneNumbers.size() > 0) {
			String uri = "smsto:" + phoneNumbers.get(0);
			Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			i2.putExtra("sms_body", "");
			// The number goes both in the smsto URI and in the address extra, with an empty body.
			i2.putExtra("address", phoneNumbers.get(0));
			i2.setType("vnd.android-dir/mms-sms");
			FSL.launchIntent(i2);
			
			handled = true;	
		}
		
		return handled;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

}
