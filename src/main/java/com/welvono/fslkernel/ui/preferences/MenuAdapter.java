/*
 * Binds PreferenceItem objects to rows of the menuitemrow layout for a ListView. Each row's text
 * is set from the item title and its image from the item icon.
 */
package com.welvono.fslkernel.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.ui.PreferenceItem;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<PreferenceItem> {
	private final List<PreferenceItem> items;
	private final Context context;

	public MenuAdapter(Context context, List<PreferenceItem> items) {
		super(context, R.layout.menuitemrow, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Reuses the recycled row the list passes in, and inflates a new row only when there is
		// none to reuse.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.menuitemrow, null);
		}
		final PreferenceItem item = items.get(position);
		// A null item leaves a reused row showing its old contents. The icon view is cast without
		// a null check, so the layout must contain R.id.icon.
		if (item != null) {
			TextView tt = (TextView) rowView.findViewById(R.id.toptext);
			if (tt != null) {
				tt.setText(item.getTitle());
			}
			((ImageView) rowView.findViewById(R.id.icon)).setImageDrawable(item
					.getIcon());
		}
		return rowView;
	}
}
