/*
 * Rebuilds AppInfo from a parcel: createFromParcel reads back the single value written by
 * AppInfo.writeToParcel and passes it to the AppInfo constructor.
 */
package com.welvono.fslkernel.infos;

import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoCreator implements Parcelable.Creator {
	
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readAppInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAppInfoArray(size);
	}

	public AppInfo readAppInfo(Parcel source) {
		// readValue uses the ActivityInfo class loader to find and instantiate the parcelled
		// object.
		ActivityInfo activityInfo = (ActivityInfo) source.readValue(ActivityInfo.class.getClassLoader());
		return new AppInfo(activityInfo);
	}


	public AppInfo[] newAppInfoArray(int size) {
		throw new UnsupportedOperationException();
	}

}
