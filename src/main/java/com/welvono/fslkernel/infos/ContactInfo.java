/*
 * Holds a contact's name and id, and moves them through Parcels by value; FSL.addHdContact builds
 * one from intent extras.
 */
package com.welvono.fslkernel.infos;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslkernel.storage.DeviceUtils;

/**
 * Parcelable holder for a contact's display name and id.
 */
public class ContactInfo implements Parcelable {

	public static final Parcelable.Creator<ContactInfo> CREATOR = new ContactInfoCreator();

	String name;
	private long contactId;

	public ContactInfo(String name, long contactId) {
		this.name = name;
		this.contactId = contactId;
	}



	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getContactId() {
		return contactId;
	}

	/**
	 * Normalised through DeviceUtils.sanitize, so a null name gives "?".
	 */
	public String getSanitizedName() {
		return DeviceUtils.sanitize(name);
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(contactId);
	}

}
