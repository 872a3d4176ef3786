/*
 * Row data for the add-shortcut list, resolved once in the constructor: label string, optional
 * icon, the row's index and the adapter that built it.
 */
package com.welvono.fslkernel.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ShortcutEntry {
    public final CharSequence label;
    public final Drawable icon;
    public final int index;
    final AddShortcutAdapter adapter;

    public ShortcutEntry(AddShortcutAdapter parent, Resources res, int labelRes, int iconRes, int index) {
    	adapter = parent;
        label = res.getString(labelRes);
        
        // An iconRes of -1 yields a null icon, so the row has no left drawable.
        if (iconRes != -1) {
        	icon = res.getDrawable(iconRes);
        } else {
        	icon = null;
        }
        
        this.index = index;
    }
}
