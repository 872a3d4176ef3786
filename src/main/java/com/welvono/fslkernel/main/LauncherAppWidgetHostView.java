/*
 * AppWidgetHostView subclass that only forwards its context constructor and adds no behaviour.
 */
package com.welvono.fslkernel.main;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

public class LauncherAppWidgetHostView extends AppWidgetHostView {

	public LauncherAppWidgetHostView(Context context) {
		super(context);
		
	}

}
