/*
 * Hosts app widgets so that every widget view AppWidgetHost asks for is built by createHostView as
 * a MyAppWidgetHostView.
 */
package com.welvono.fslkernel.main;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.welvono.fslkernel.tiles.MyAppWidgetHostView;

public class HomeWidgetHost extends AppWidgetHost {
    @Override
  	protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
  			AppWidgetProviderInfo appWidget) {
  		return createHostView(context, appWidgetId, appWidget);
  	}
    
	public HomeWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}
	
	/**
	 * Factory for widget views: the widget id and provider info go unused, and a subclass can
	 * override this to return its own MyAppWidgetHostView.
	 */
	protected MyAppWidgetHostView createHostView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new MyAppWidgetHostView(context);
	}
}
