/*
 * Wraps an AppRegistry and a Context as a Runnable whose run asks that registry to query launcher
 * apps.
 */
package com.welvono.fslkernel.core;

import android.content.Context;

class AppLoadTask implements Runnable {
	final AppRegistry owner; 
	final Context    context;
	
	AppLoadTask(AppRegistry owner, Context context) { 
		this.owner = owner; 
	    this.context = context;
	}
	
    @Override
    public void run() {
    	owner.queryApps(context);
    }
}
