package com.welvono.fslkernel.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the launcher activity list. Loading runs on a background TaskRunner
 * thread that drains pendingTasks.
 */
public class AppRegistry {
    CopyOnWriteArrayList<Runnable> pendingTasks;

	private static AppRegistry instance = null;
	private List<ResolveInfo> mApps;
	private String semAllApplication = "semAllApplication";
	private volatile boolean loading;
	
	public static AppRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new AppRegistry();
			instance.init(context);
		}
		return instance;
	}
	
	
	/**
	 * The queue must exist before the worker thread starts, because TaskRunner reads pendingTasks
	 * straight away.
	 */
	private void init(Context context) {
		pendingTasks = new CopyOnWriteArrayList<Runnable>();
		Runnable r = new TaskRunner(this);
		new Thread(r).start();
        loadApps(context);		
	}

	public void loadApps(Context context) {
        // Not loaded from the request on, so a wall refilled meanwhile waits for the new list.
        loading = true;
        Runnable r = new AppLoadTask(this, context);
        enqueue(r);
    };
	
	/**
	 * Runs on the worker thread. loading stays true for the whole query and sort, so isLoaded
	 * reports false meanwhile.
	 */
	final void queryApps(Context context) {
		synchronized(semAllApplication) {
			loading = true;
			PackageManager pm = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mApps = pm.queryIntentActivities(mainIntent, 0);
			Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
			loading = false;
		}
	}
	
	/**
	 * Null until the first query finishes. Holding the lock makes callers wait out a query in
	 * progress.
	 */
	public List<ResolveInfo> getApps() {
		synchronized(semAllApplication) {
			return mApps;
		}
	}

	public void enqueue(final Runnable task) {
		pendingTasks.add(task);
	}
	
	/**
	 * False from a loadApps request until its query has finished.
	 */
	public boolean isLoaded() {
		return !loading;
	}
	
}
