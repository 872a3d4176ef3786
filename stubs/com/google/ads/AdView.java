// Ad-service stand-in that loads nothing: an empty view in place of the banner.
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Shows nothing and takes no space.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		// Hides itself and ignores size and publisher id; the library's AdView loads and shows a
		// banner.
		setVisibility(GONE);
	}
}
