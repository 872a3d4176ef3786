/*
 * Reads contact data through the FSL instance's content resolver: one contact's photo as a Bitmap,
 * a cursor over contacts that have a phone number, and the phone numbers of one contact. The
 * methods are static and independent of each other.
 */
package com.welvono.fslkernel.core;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.infos.ContactInfo;
import com.welvono.fslkernel.main.FSL;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactPhotos {

	public static Bitmap loadContactPhoto(ContactInfo info) {
	    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, info.getContactId());
	    // The stream is null when the contact has no photo, and that case returns the bundled
	    // R.drawable.user image instead.
	    InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(FSL.getInstance().getContentResolver(), contactUri);
	    if(stream == null) {
	        return BitmapFactory.decodeResource(FSL.getInstance().getResources(), R.drawable.user);
	    } else {
	        return BitmapFactory.decodeStream(stream);
	    }
	}

	public static Cursor queryContacts() {
		String[] projection = new String[] {
		    Contacts._ID,
    		Contacts.DISPLAY_NAME
		}; 
	    Uri uri = Contacts.CONTENT_URI; 
	    // Keeps only contacts with at least one phone number, and sortOrder lists them by display
	    // name in ascending order.
	    String where = Contacts.HAS_PHONE_NUMBER+" > 0";
	    String sortOrder = Contacts.DISPLAY_NAME + " ASC"; 
	    return FSL.getInstance().getContentResolver().query(uri, projection, where, null, sortOrder);
	}

	
	public static ArrayList<String> getPhoneNumbers(long contactId) {
		ArrayList<String> numbers = new ArrayList<String>(); 
		Uri uri = Phone.CONTENT_URI; 
        // A null projection returns every column of the phone rows whose contact id equals
        // contactId; the loop below reads DATA1 from each row.
        Cursor cur = FSL.getInstance().getContentResolver().query(uri, null, Phone.CONTACT_ID + " = " + (contactId), null, null); 
        while (cur.moveToNext()) {
           numbers.add(cur.getString(cur.getColumnIndex("DATA1"))); 
        }
        cur.close();
        return numbers;
	}
}
