/*
 * Main scrollable desktop wall. load restores it from a Parcel file on disk; on any failure it
 * builds a default set of tiles and saves them. save hands the wall to a DesktopWallSaver queued
 * on the AppRegistry. The scroller runs from 0 to maxOffset and computeScale sets the scale to 1
 * minus the scroller's progress. As a result, enterWallMode animates the wall in from maxOffset
 * and exitWallMode animates it out. The touch strategy and placement solver come from Preferences
 * both at construction and in reloadPreferences.
 */
package com.welvono.fslkernel.walls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.core.AppRegistry;
import com.welvono.fslkernel.core.Preferences;
import com.welvono.fslkernel.infos.AppInfo;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.StorageUtils;
import com.welvono.fslkernel.storage.DeviceUtils;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.ContactsWithPhoneNumberTile;
import com.welvono.fslkernel.tiles.FolderTile;
import com.welvono.fslkernel.tiles.GetProTile;
import com.welvono.fslkernel.tiles.SettingsTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.TryFSCITile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.ui.preferences.PreferencesMain;
import com.welvono.fslsdk.util.DebugLog;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class DesktopWall extends MovableWall {

	/**
	 * Starts true for each newly constructed wall and is cleared on the first draw, so
	 * enterWallMode runs only once.
	 */
	private boolean firstDraw = true;


	private float savedZoomFraction;

	@Override
	public void drawWallWithReflection(GL10 gl, float elapsedTime) {
		super.drawWallWithReflection(gl, elapsedTime);
		// Runs after the superclass has drawn the first frame, so the entry scroll starts with the
		// wall already on screen.
		if (firstDraw) {
			firstDraw = false;
			enterWallMode();
		}
	}

	/**
	 * Scroll range is 0 to 5 (maxOffset). It starts at 0, and draw later snaps it through
	 * enterWallMode.
	 */
	public DesktopWall() {
		maxOffset = 5;
		getScroller().setSpeed(6);
		getScroller().setBounds(0f, maxOffset);
		getScroller().setPosition(0);
		// Both strategies are chosen from the current Preferences; reloadPreferences repeats these
		// two lines when settings change.
		touch = Preferences.createDesktopStrategy();
		layout = Preferences.createPlacementSolver(this);
	}

	public void storeScale() {
		// Captures the touch strategy's current zoom fraction into savedZoomFraction.
		savedZoomFraction = touch.getZoomFraction();
	}

	/***
	 * Force les WidgetTile à un relayout.
	 */
	public void relayoutWidgets() {
		for (Tile tile : getTiles()) {
			if (tile instanceof WidgetTile) {
				WidgetTile widgetTile = (WidgetTile) tile;
				widgetTile.relayout();
			}
		}
	}

	/**
	 * Returns the restored wall, or a newly built default wall when the file is missing or any
	 * restore step throws. In wizard mode the wall is not registered with the workspace. On the
	 * default path, tiles added through the workspace are skipped, but tiles added directly with
	 * addTile still land on the wall.
	 */
	public static DesktopWall load(Context context, boolean wizardMode) {
		DesktopWall desktopWall = null;
		DebugLog.info("Chargement du bureau");

		try {
			File file = new File(StorageUtils.getDesktopInfoPath(context));
			// Throwing here sends a missing file down the same default-desktop path as a corrupt
			// one.
			if (!file.exists()) {
				throw new Exception();
			}

			byte[] data = StorageUtils.readFile(file);

			// The file holds raw Parcel bytes. Resetting the position to 0 makes readValue start
			// at the beginning. A value that is not a DesktopWall fails the cast and is caught
			// below.
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			desktopWall = (DesktopWall) parcel.readValue(DesktopWall.class
					.getClassLoader());
			parcel.recycle();

			// In wizard mode no workspace may exist: the caller takes the returned wall, and tile
			// loading and making it the active wall are skipped.
			if (!wizardMode) {
				// The wall is registered as the desktop before its tiles load. Bounds are updated
				// last, after initTiles may have released tiles that failed to load.
				FSL.getWorkspace().setDesktopWall(desktopWall);
				desktopWall.initTiles();
				FSL.getWorkspace().setWall(desktopWall);
				desktopWall.updateBounds();
			}


		} catch (Exception e) {
			// Any failure above, including a missing file, arrives here and builds a fresh default
			// desktop.
			DebugLog.error(e, "erreur de restauration de bureau");
			desktopWall = new DesktopWall();
			// Complete like a restored desktop, so getScrollOffset follows the pan.
			desktopWall.filled = true;
			if (!wizardMode) {
				FSL.getWorkspace().setDesktopWall(desktopWall);
				FSL.getWorkspace().setWall(desktopWall);
			}

			Tile t = null;

			// Each default tile is loaded only when an FSL instance exists. A load failure is only
			// logged, and the tile is still added.
			t = new AllApplicationsTile(0, 0);
			if (FSL.getInstance() != null) {
				try { t.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
			}
			if (!wizardMode) {

				FSL.getWorkspace().addTileToWall(t);
			}
			t = new SettingsTile(-2, 0);
			if (FSL.getInstance() != null) {
				try { t.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
			}
			if (!wizardMode) {
				FSL.getWorkspace().addTileToWall(t);
			}
			t = new ContactsWithPhoneNumberTile(0, 0);
			if (FSL.getInstance() != null) {
				try { t.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
			}
			if (!wizardMode) {
				FSL.getWorkspace().addTileToWall(t);
			}

			// The folder tile is not loaded here, and in wizard mode it is not added anywhere.
			t = new FolderTile(6, 0, "Games");
	
			if (!wizardMode) {
				FSL.getWorkspace().addTileToWall(t);
			}

			// These two tiles are added only when DeviceUtils.isFree reports true. They go
			// straight onto the wall with addTile, bypassing the workspace, so wizard mode adds
			// them too.
			if (DeviceUtils.isFree(context)) {
				t = new GetProTile(1, 3);
				if (FSL.getInstance() != null) {
					try { t.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				}
				desktopWall.addTile(t);
				

				t = new TryFSCITile(1, 1);
				if (FSL.getInstance() != null) {
					try { t.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				}
				desktopWall.addTile(t);
			}

			// Each of the two application tiles is added only if the package manager resolves its
			// fixed component name. A lookup or load failure is swallowed and that tile is left
			// out, because load here is not wrapped separately.
			PackageManager pm = context.getPackageManager();

			try {
				ComponentName cp = new ComponentName("com.android.vending",
						"com.android.vending.AssetBrowserActivity");
				ActivityInfo ai = pm.getActivityInfo(cp, 0);
				AppInfo appInfo = new AppInfo(ai);
				t = new ApplicationTile(appInfo, 6, 1, 1, 1);
				if (FSL.getInstance() != null) {
					t.load();
				}
				desktopWall.addTile(t);
			} catch (Exception e2) {
			}

			try {
				ComponentName cp = new ComponentName("com.google.android.gm",
						"com.google.android.gm.ConversationListActivityGmail");
				ActivityInfo ai = pm.getActivityInfo(cp, 0);
				AppInfo appInfo = new AppInfo(ai);
				t = new ApplicationTile(appInfo, 6, 2, 1, 1);
				if (FSL.getInstance() != null) {
					t.load();
				}
				desktopWall.addTile(t);
			} catch (Exception e2) {
			}

			// The built default desktop is queued for saving in both modes.
			desktopWall.save(context);
		}
		return desktopWall;
	}

	public void save(Context context) {
		DebugLog.info("Sauvegarde du bureau");
		// Saving is delegated rather than done here: a DesktopWallSaver holding this wall and the
		// context is enqueued on the AppRegistry.
		AppRegistry.getInstance(context).enqueue(
				new DesktopWallSaver(this, context));
	}

	@Override
	public void disposeTile(Tile t) {
		super.disposeTile(t);
		// saveTiles saves the workspace, so the removal is persisted.
		saveTiles();
	}

	// Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable creator picked up by Parcel.readValue, as in load, to rebuild a wall from saved
	 * bytes.
	 */
	public static final Parcelable.Creator<DesktopWall> CREATOR = new DesktopWallCreator();

	@Override
	public void enterWallMode() {
		// Jumps to the fully scrolled-out end, then scrolls toward 0, so computeScale grows the
		// wall during the scroll.
		getScroller().setPosition(maxOffset);
		getScroller().scrollTo(0);
	}

	@Override
	public void exitWallMode() {
		// Scrolls back out to maxOffset, the reverse of enterWallMode.
		getScroller().scrollTo(maxOffset);
	}

	@Override
	protected float computeScale() {
		// Example: a scroller progress of 0.25 gives a scale of 0.75, and a progress of 0 gives
		// full size 1.
		return 1 - getScroller().getProgress();
	}

	@Override
	public void updateDockSource() {
		FSL.getWorkspace().getBottomDock().setTileSource(FSL.getWorkspace().getDockSource());
	}

	public void initTiles() {
		// Loads every tile; a tile whose load throws is passed to releaseTile instead of being
		// kept loaded.
		for (Tile t : getTiles()) {
			try {
				t.load();
			} catch (Exception e1) {
				releaseTile(t);
			}
		}

	}

	@Override
	public void updateActionBar(ActionBar mActionBar) {
		super.updateActionBar(mActionBar);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	public boolean createOptionsMenu(
			com.actionbarsherlock.view.Menu menu) {

		// The item ids are the keys onOptionsItemSelected switches on. They are added in display
		// order, not id order, so the preferences entry with id 0 appears fifth.
		menu.add(Menu.NONE, 1, Menu.NONE, FSL.getInstance().getString(R.string.menu_syssettings)).setIcon(R.drawable.pref_syssettings).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(Menu.NONE, 2, Menu.NONE, FSL.getInstance().getString(R.string.menu_wallpaper)).setIcon(R.drawable.pref_photo_camera).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 3, Menu.NONE, FSL.getInstance().getString(R.string.menu_clear_cache)).setIcon(R.drawable.pref_clear_cache).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	
		menu.add(Menu.NONE, 4, Menu.NONE, FSL.getInstance().getString(R.string.menu_contact)).setIcon(R.drawable.pref_attachment).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 0, Menu.NONE, FSL.getInstance().getString(R.string.pref_title)).setIcon(R.drawable.pref_process).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 6, Menu.NONE, FSL.getInstance().getString(R.string.menu_help)).setIcon(R.drawable.ic_menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 5, Menu.NONE, FSL.getInstance().getString(R.string.menu_translate)).setIcon(R.drawable.pref_translate).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	
		return super.createOptionsMenu(menu);
	}

	@Override
	public void onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Any unlisted id does nothing. Every handled id calls through FSL.getInstance(), which
		// must be non-null.
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(FSL.getInstance(), PreferencesMain.class);
			FSL.getInstance().startActivity(intent);
			break;

		case 1:
			FSL.getInstance().openSystemSettings();
			break;
		case 2:
			FSL.getInstance().chooseWallpaper();
			break;
		case 3:
			FSL.getInstance().clearCaches();
			break;
		case 4:
			FSL.getInstance().openFeedback();
			break;
		case 5:
			FSL.getInstance().openTranslatePage();
			break;
		case 6:
			FSL.getInstance().showIntro(false);
			break;
		}
		
	}

	public void reloadPreferences() {
		// Rebuilds both strategies from current Preferences the same way the constructor does, so
		// changed settings apply without recreating the wall.
		touch = Preferences.createDesktopStrategy();
		layout = Preferences.createPlacementSolver(this);

	}
}
