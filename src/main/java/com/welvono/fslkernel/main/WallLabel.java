/*
 * Horizontal bar placed on top of the launcher's root layout. It holds a centred white bold label
 * sized to the action-bar height from WallLayout, followed by an ad banner in free packages only.
 * It reads resources through FSL.getInstance(), so it can only be built after FSL.onCreate has set
 * the instance.
 */
package com.welvono.fslkernel.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.welvono.fslkernel.core.WallLayout;
import com.welvono.fslkernel.storage.DeviceUtils;

public class WallLabel extends LinearLayout {

	private TextView label;
	private LinearLayout textContainer;
	private AdView adView;

	public WallLabel(Context context) {
		super(context);

		Resources r = FSL.getInstance().getResources();
		// Converts the 10 dp horizontal padding to pixels, so density 1.5 gives 15 px; the 2 px
		// vertical padding is not scaled.
		final float scale = r.getDisplayMetrics().density;

		this.setOrientation(HORIZONTAL);
		this.setMinimumHeight(WallLayout.getInstance().getActionBarHeight(context));
			
		textContainer = new LinearLayout(context);
		this.addView(textContainer, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, WallLayout.getInstance().getActionBarHeight(context)));

		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		this.setGravity(Gravity.CENTER);
		label.setPadding((int) (10 * scale), 2, (int) (10 * scale), 2);
		label.setMinimumHeight(WallLayout.getInstance().getActionBarHeight(context));

		label.setTextColor(Color.WHITE);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		// A size given without a unit is taken as scaled pixels.
		label.setTextSize(18);
		textContainer.addView(label);
		
		// isFree is false for kernel packages, so only packages named with "free" get the banner;
		// the banner size and the id string are passed as they are.
		if (DeviceUtils.isFree(context)) {
		// Création de la vue avec l'unité publicitaire
		adView = new AdView(FSL.getInstance(),
				com.google.ads.AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		this.addView(adView);
		}
     }
	

}
