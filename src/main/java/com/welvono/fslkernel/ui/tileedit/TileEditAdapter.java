/*
 * Feeds the tile edit dialog with the edit actions the workspace's pending tile offers. The item
 * list is filled once, in the constructor, by handing it to the tile. The counts, items and row
 * views all come from that fixed list. Each row is a TextView that shows the action's title and
 * its icon on the left.
 */
package com.welvono.fslkernel.ui.tileedit;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.tiles.Tile;

import java.util.ArrayList;

public class TileEditAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Filled only in the constructor and never changed afterward. A later change to the pending
	 * tile is not reflected.
	 */
	private final ArrayList<TileEditItem> items = new ArrayList<TileEditItem>();

	public TileEditAdapter() {
		Context ctx = FSL.getInstance();
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = ctx.getResources();

		Tile tile = FSL.getWorkspace().getPendingTile();
		// With no pending tile the list stays empty, so the dialog shows no rows.
		if (tile != null) {
			// The tile decides which actions to add, and their ids.
			tile.addEditActions(items, res);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Returns the action id chosen by the tile, not the position. TileEditDialog switches on
		// this value.
		return items.get(position).itemId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TileEditItem item = (TileEditItem) getItem(position);

		TextView tv;
		if (convertView == null) {
			// The row layout's root must be a TextView, because it is cast directly.
			tv = (TextView) inflater.inflate(R.layout.add_list_item, parent, false);
		} else {
			tv = (TextView) convertView;
		}

		// Tagging the row with its item lets code holding only the view recover the action.
		tv.setTag(item);
		tv.setText(item.title);
		tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		return tv;
	}

}
