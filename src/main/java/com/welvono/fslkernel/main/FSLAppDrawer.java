/*
 * Drawer variant of the launcher activity. Its onCreate picks a platform no-title theme by
 * wallpaper mode and then calls FSL.onCreate, which runs the full launcher setup. After that it
 * re-points instance and appContext, starts another widget host, and replaces workspace with a
 * MainRenderer built with true as its second argument. Finally it builds a new root layout and GL
 * view through initGlView, with the label bar added on top.
 */
package com.welvono.fslkernel.main;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslsdk.util.DebugLog;

public class FSLAppDrawer extends FSL 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		 DebugLog.debug("action onCreate= %s", getIntent().getAction());
		
		 WallpaperManager wm = WallpaperManager.getInstance(this);
		 
		 wallpaperMode = false;
		 if (wm != null)
		 	wallpaperMode = (wm.getWallpaperInfo() != null);

		 if (wallpaperMode == true)
			 setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
		 else
			 setTheme(android.R.style.Theme_NoTitleBar);

	     // This call runs FSL.onCreate in full, including initGlView and launch-intent handling,
	     // before any of the lines below execute.
	     super.onCreate(savedInstanceState);
	     instance = this;
	     appContext = this;
	     AppRegistry.getInstance(this);
	     Preferences.loadPreferences(this);
	     
	     wallLabel = new WallLabel(this);
	     
	     appWidgetManager = AppWidgetManager.getInstance(this);
	     appWidgetHost = new HomeWidgetHost(this, 1024);
	     appWidgetHost.startListening();
	     
	     DebugLog.logCaller();
	     // Replaces the renderer that FSL.onCreate created; from here on, static getWorkspace()
	     // callers get this one.
	     workspace = new MainRenderer(this, true);	     
		 workspace.start();

	     rootLayout = new FrameLayout(this);
		 initGlView();
	     rootLayout.addView(wallLabel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
