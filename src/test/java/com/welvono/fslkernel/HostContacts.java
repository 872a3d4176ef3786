/*
 * A contacts provider that serves two queries from a static table filled by install: the contacts
 * list, where the has_phone_number selection keeps only rows that carry numbers, and the phones of
 * one contact, found by an exact "contact_id = N" selection. Any other path gives null, and writes
 * change nothing.
 */
package com.welvono.fslkernel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * The host's contacts provider, which Robolectric lacks: contacts by id and name, each with its
 * phone numbers, answering the contacts list (with or without has_phone_number > 0) and the phones
 * of one contact_id. Photos it has none.
 */
public class HostContacts extends ContentProvider {
	/**
	 * Static and shared by every instance. install replaces it, so rows from one install stay
	 * until the next.
	 */
	private static Object[][] contacts = {};

	/** Each contact is { id, name, numbers... }, given in display name order. */
	public static void install(Object[]... rows) {
		contacts = rows;
		Robolectric.buildContentProvider(HostContacts.class).create("com.android.contacts");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<String> path = uri.getPathSegments();
		if (path.equals(Arrays.asList("contacts"))) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name" });
			for (Object[] c : contacts)
				if (c.length > 2 || !"has_phone_number > 0".equals(selection)) cursor.addRow(new Object[] { c[0], c[1] });
			return cursor;
		}
		if (path.equals(Arrays.asList("data", "phones"))) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "contact_id", "data1" });
			for (Object[] c : contacts)
				for (int i = 2; i < c.length && ("contact_id = " + c[0]).equals(selection); i++)
					cursor.addRow(new Object[] { c[0], c[i] });
			return cursor;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
