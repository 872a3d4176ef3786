package com.welvono.fslkernel.ui.tileedit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;
import com.welvono.fslkernel.tiles.WidgetTile;
import com.welvono.fslkernel.ui.activities.PaddingActivity;
import com.welvono.fslkernel.ui.activities.RenameActivity;
import com.welvono.fslsdk.util.DebugLog;

/**
 * Builds the list dialog of edit actions for the workspace's pending tile and handles the chosen
 * row. createDialog must run first, because it creates the adapter that onClick reads. The rename
 * action opens RenameActivity with request code 6. The padding action opens PaddingActivity with
 * request code 7 and the tile's current padding. Both results go back to the activity from
 * FSL.getInstance(), which must handle those codes. The show, dismiss and cancel callbacks only
 * log who called them.
 */
public class TileEditDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	private TileEditAdapter adapter;

	public Dialog createDialog() {
		adapter = new TileEditAdapter();
		// The builder uses the main FSL activity as its context, so the dialog belongs to that
		// activity's window.
		final AlertDialog.Builder builder = new AlertDialog.Builder(FSL.getInstance());
		builder.setTitle(FSL.getInstance().getString(R.string.tile_edit_title));
		// Passing this as the click listener is what routes row taps to onClick below.
		builder.setAdapter(adapter, this);

		builder.setInverseBackgroundForced(true);

		final AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		dialog.setOnShowListener(this);
		return dialog;
	}

	public void onShow(DialogInterface dialog) {
		DebugLog.logCaller();
	}

	public void onDismiss(DialogInterface dialog) {
		DebugLog.logCaller();
	}

	public void onCancel(DialogInterface dialog) {
		DebugLog.logCaller();
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row's position. Its item carries the action id that the switch uses.
		TileEditItem item = (TileEditItem) adapter.getItem(which);
		// Only ids 0 and 1 start a screen. Any other id falls through and does nothing.
		switch ((int) item.itemId) {

		case 0: {
			Tile tile = FSL.getWorkspace().getPendingTile();
			Intent intent = new Intent(FSL.getInstance(), RenameActivity.class);
			intent.putExtra("TITLE", FSL.getInstance().getString(R.string.tile_edit_rename_dialog));
			intent.putExtra("INFO", FSL.getInstance().getString(R.string.tile_edit_rename_info));
			// Prefills the rename field with the current label. The edited text comes back under
			// "RESULTAT".
			intent.putExtra("VALUE", tile.getLabel());
			FSL.getInstance().startActivityForResult(intent, 6);
			break;
		}

		case 1: {
			// This action assumes the pending tile is a WidgetTile, because it reads padding
			// values that only that cast makes available.
			WidgetTile tile = (WidgetTile) FSL.getWorkspace().getPendingTile();
			Intent intent = new Intent(FSL.getInstance(), PaddingActivity.class);
			intent.putExtra("TITLE", FSL.getInstance().getString(R.string.tile_edit_padding_dialog));
			intent.putExtra("INFO", FSL.getInstance().getString(R.string.tile_edit_padding_info));
			// These keys match the ones PaddingActivity reads and returns, so the result can be
			// applied straight back to the tile.
			intent.putExtra("VALUE_LEFT", tile.getPaddingLeft());
			intent.putExtra("VALUE_RIGHT", tile.getPaddingRight());
			intent.putExtra("VALUE_TOP", tile.getPaddingTop());
			intent.putExtra("VALUE_BOTTOM", tile.getPaddingBottom());

			FSL.getInstance().startActivityForResult(intent, 7);
			break;
		}

		}
	}

}
