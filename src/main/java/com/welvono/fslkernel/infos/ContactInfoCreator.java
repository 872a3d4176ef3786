/*
 * Recreates ContactInfo by reading a string and then a long, the order ContactInfo.writeToParcel
 * uses; a different order would misread both fields.
 */
package com.welvono.fslkernel.infos;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactInfoCreator implements Parcelable.Creator {


	@Override
	public Object createFromParcel(Parcel source) {
		return readContactInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newContactInfoArray(size);
	}

	public ContactInfo readContactInfo(Parcel source) {
		String name = source.readString();
		long contactId = source.readLong();
		return new ContactInfo(name, contactId);
	}


	public ContactInfo[] newContactInfoArray(int size) {
		throw new UnsupportedOperationException();
	}

}
