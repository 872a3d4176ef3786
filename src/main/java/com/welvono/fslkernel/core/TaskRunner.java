/*
 * Worker loop for AppRegistry that runs queued tasks one at a time, oldest first, at background
 * priority. It shows FSL's progress indicator while work exists and hides it once a 500 ms idle
 * poll still finds the queue empty.
 */
package com.welvono.fslkernel.core;

import android.os.SystemClock;

import com.welvono.fslkernel.main.FSL;

class TaskRunner implements Runnable {
	final AppRegistry owner;
    TaskRunner(AppRegistry owner) { 
		this.owner = owner; 
	}

    @Override
    public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
		if (owner.pendingTasks.size()>0) {
			if (FSL.getInstance()!=null) FSL.getInstance().showProgress();
			Runnable task = owner.pendingTasks.get(0);
			owner.pendingTasks.remove(task);
			task.run();
		} else {
			SystemClock.sleep(500);
			if (owner.pendingTasks.size() == 0 && FSL.getInstance()!=null) FSL.getInstance().hideProgress();
		}
	   }
    }
}
