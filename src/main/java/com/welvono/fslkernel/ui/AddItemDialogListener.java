/*
 * Builds the add-item AlertDialog over an AddItemAdapter and turns the picked row into an action:
 * the shortcut dialog, the widget picker, the wallpaper chooser or the new-folder dialog.
 * createDialog must run before the dialog is used, since it creates the adapter and registers this
 * object for click, cancel, dismiss and show. Only the click callback does any work.
 */
package com.welvono.fslkernel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslsdk.util.DebugLog;

public class AddItemDialogListener implements OnCancelListener, OnClickListener, OnDismissListener, OnShowListener{
	private AddItemAdapter adapter;
	
	public Dialog createDialog(Context context, boolean folderAllowed) {
		this.adapter = new AddItemAdapter(context, folderAllowed);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(context.getString(R.string.menu_item_add_item));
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
		// `which` is the adapter position: 0 shortcuts, 1 widgets, 2 wallpapers, 3 folder (present
		// only when folders were allowed); any other value does nothing.
		switch (which) {
			case 0:
				FSL.showAddShortcutDialog();
				break;				
			case 1:
		        // A widget id is reserved from the host before the system picker launches and is
		        // passed as EXTRA_APPWIDGET_ID. The picker's result returns to FSL under request
		        // code 3.
		        final int appWidgetId = FSL.getInstance().getAppWidgetHost().allocateAppWidgetId();
		        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		        FSL.getInstance().startActivityForResult(pickIntent, 3);
				break;
			case 2:
				startWallpaperPicker();
				break;
			case 3:
				FSL.openNewFolderDialog();
				break;
		}
	}

	
	/**
	 * Wraps ACTION_SET_WALLPAPER in a chooser titled with chooser_wallpaper so the user picks the
	 * app. The result returns to FSL under request code 2.
	 */
	private void startWallpaperPicker() {
		
		FSL fsl = FSL.getInstance();
		Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				fsl.getText(R.string.chooser_wallpaper));
		
		FSL.getInstance().startActivityForResult(chooserIntent, 2);
	}
	
	public void onDismiss(DialogInterface dialog) {	}
	public void onShow(DialogInterface dialog) {	}
}
