/*
 * Builds the add-shortcut AlertDialog over an AddShortcutAdapter and turns the picked row into a
 * workspace change. Five of the six rows create a tile at (0, 0), try to load it, and add it to
 * the workspace. The contact-picker row instead replaces the current wall with a contacts wall.
 * createDialog must be called first so the adapter exists and this object is registered; the
 * cancel, dismiss and show callbacks are empty.
 */
package com.welvono.fslkernel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.AllApplicationsTile;
import com.welvono.fslkernel.tiles.BrowserTile;
import com.welvono.fslkernel.tiles.ContactsWithPhoneNumberTile;
import com.welvono.fslkernel.tiles.DialerTile;
import com.welvono.fslkernel.tiles.SettingsTile;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.walls.AbstractWall;
import com.welvono.fslkernel.walls.tilesource.ContactTileSource;
import com.welvono.fslsdk.util.DebugLog;

public class AddShortcutDialogListener implements OnCancelListener, OnClickListener, OnDismissListener, OnShowListener{
	private AddShortcutAdapter adapter;
	
	public Dialog createDialog(Context context) {
		this.adapter = new AddShortcutAdapter(context);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(context.getString(R.string.menu_add_shortcut));
        dialogBuilder.setAdapter(adapter, this);
        dialogBuilder.setInverseBackgroundForced(true);
        Dialog d = dialogBuilder.create();
        d.setOnCancelListener(this);
        d.setOnDismissListener(this);
        d.setOnShowListener(this);
        return d;
	}
	
	public void onCancel(DialogInterface dialog) {	}

	public void onClick(DialogInterface dialog, int which) {
		DebugLog.logCaller();
		
		Tile tile;
		// `which` is the adapter position. Values outside 0 to 5 leave tile unset and change
		// nothing.
		switch (which) {				
			case 0:
				tile = new AllApplicationsTile(0, 0);
				// A load failure is only logged. The tile is still added to the workspace in
				// whatever state load left it.
				try { tile.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				FSL.getWorkspace().addTile(tile);
				break;
			case 1:
				tile = new ContactsWithPhoneNumberTile(0, 0);
				try { tile.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				FSL.getWorkspace().addTile(tile);
				break;
			case 2:
				tile = new SettingsTile(0, 0);
				try { tile.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				FSL.getWorkspace().addTile(tile);
				break;
			case 3:
				// This row shows a wall rather than a tile. A ShortcutActionBarConfig is fed by
				// ContactTileSource, given the contacts-with-phone title, and set as the
				// workspace's wall.
				AbstractWall config = new ShortcutActionBarConfig();
				config.setTileSource(new ContactTileSource());
				config.setTitle(FSL.getInstance().getString(R.string.wall_contacts_with_phone));
				FSL.getWorkspace().setWall(config);
				break;
			case 4:
				tile = new BrowserTile(0, 0);
				try { tile.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				FSL.getWorkspace().addTile(tile);
				break;
			case 5:
				tile = new DialerTile(0, 0);
				try { tile.load(); } catch (Exception ex) { DebugLog.error(ex, "load"); }
				FSL.getWorkspace().addTile(tile);
				break;

		}
	}
	
	public void onDismiss(DialogInterface dialog) {	}
	public void onShow(DialogInterface dialog) {	}
}
