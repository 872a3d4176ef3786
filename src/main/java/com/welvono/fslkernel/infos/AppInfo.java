/*
 * Parcelable wrapper around an ActivityInfo that also keeps the ComponentName built from the
 * activity's package and class names. Only the ActivityInfo is written to a parcel. AppInfoCreator
 * reads it back and calls the constructor, which rebuilds the component name. A value set through
 * setComponentName is therefore not carried across a parcel.
 */
package com.welvono.fslkernel.infos;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.welvono.fslsdk.util.DebugLog;

public class AppInfo implements Parcelable
{
    public static final Parcelable.Creator<AppInfo> CREATOR = new AppInfoCreator();
    private ActivityInfo activityInfo;
	private ComponentName componentName;
    
    /**
     * The ActivityInfo and its applicationInfo must be non-null, because the component name is
     * derived from them at once.
     */
    public AppInfo(ActivityInfo p_activityInfo)
    {
         activityInfo = p_activityInfo;
         setComponentName(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
         DebugLog.debug("COMPO : %s - %s", activityInfo.applicationInfo.packageName, activityInfo.name);
    }
    
    public ActivityInfo getActivityInfo()
    {
         return activityInfo;
    }

	public void setComponentName(ComponentName p_componentName) {
		this.componentName = p_componentName;
	}

	public ComponentName getComponentName() {
		return componentName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(activityInfo);		
	}
    
}
