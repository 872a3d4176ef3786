package com.welvono.fslkernel.ui.tileedit;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One row of the tile edit dialog: an id the dialog switches on, a title and an optional icon. The
 * resources are resolved once, when the row is built.
 */
public class TileEditItem {
	public final long itemId;
	public final CharSequence title;
	public final Drawable icon;

	public TileEditItem(Resources res, int titleRes, int iconRes, long itemId) {
		this.title = res.getString(titleRes);
		this.itemId = itemId;

		// Passing -1 as iconRes means no icon, and the row then shows only text.
		if (iconRes != -1) {
			this.icon = res.getDrawable(iconRes);
		} else {
			this.icon = null;
		}
	}

}
