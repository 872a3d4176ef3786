/*
 * Updates launcher data when packages change. On removal it drops the package's tiles from the
 * desktop and the bottom dock, then saves both. On an add or a removal it also reloads the app
 * registry and the all-apps wall. When FSL.getInstance() is null, it loads a temporary desktop and
 * dock from storage and clears the static dock afterwards.
 */
package com.welvono.fslkernel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.main.MainRenderer;
import com.welvono.fslkernel.walls.DesktopWall;
import com.welvono.fslkernel.walls.dockwall.BottomDockWall;
import com.welvono.fslkernel.walls.dockwall.Dock;
import com.welvono.fslkernel.walls.dockwall.DockSource;
import com.welvono.fslsdk.util.DebugLog;

/*
 * Action:android.intent.action.PACKAGE_ADDED, Intent data:package:com.dropbox.android, Bundle mapping:, 
 * Action:android.intent.action.PACKAGE_REPLACED, Intent data:package:com.dropbox.android, Bundle mapping:, 
 */
public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Set first, so code that reads FSL.appContext during this broadcast has a context even
		// when no launcher instance exists.
		FSL.appContext = context;
		DebugLog.logCaller();
		DebugLog.info("context = %s", context.toString());
		// ignore the remove/add broadcasts that are part of an update
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) || !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// The data URI has the form "package:<name>", so dropping the eight characters of
				// "package:" leaves the bare package name.
				String packageName = intent.getData().toString().substring(8);
				DesktopWall desktop = null;
				if(FSL.getInstance() != null){
					desktop = FSL.getWorkspace().getDesktop(); 
				}
				else{
					// With no running launcher, a fresh MainRenderer loads the saved desktop so
					// the removal can still be written to storage.
					MainRenderer renderer = new MainRenderer();
					renderer.initDesktop(context, true);
					desktop = renderer.getDesktop();
				}
				
				if(desktop != null){
					try {
						desktop.removePackage(packageName);
						desktop.save(context);
					} catch (Exception e) {
						DebugLog.error(e, "impossible de virer les icones du bureau");
					}
				}
				BottomDockWall bottomDock = null;
				if(FSL.getInstance() != null){
					bottomDock = FSL.getWorkspace().getBottomDock(); 
				}
				else{
					bottomDock = new BottomDockWall();
					bottomDock.setTileSource(new DockSource());
					// The dock is loaded into the static DockSource.dock, which the save and the
					// cleanup below both read.
					DockSource.dock = Dock.load(context, true);
					DockSource.getDock().getTiles();
				}
				if(bottomDock != null){
					bottomDock.removePackage(packageName);
					if(DockSource.getDock() != null){
						if(FSL.getInstance() != null)
							DockSource.getDock().save(FSL.getInstance());
						else
							DockSource.getDock().save(context);
					}
				}
				// Only the dock loaded for this broadcast is discarded; a running launcher keeps
				// its own.
				if(FSL.getInstance() == null){
					DockSource.dock = null;
				}
			}
			
			
			
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// Apps are reloaded only into a running launcher, since without one nothing is
				// held in memory.
				if(FSL.getInstance() != null){
					DebugLog.logCaller();
					AppRegistry.getInstance(FSL.getInstance()).loadApps(FSL.getInstance());
					FSL.getWorkspace().getAllAppsWall().reloadWall();
				}
			}
			System.out.println(intent.toString());
		}
	}
}
