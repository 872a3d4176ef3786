/*
 * FrameLayout subclass with only the context constructor, so it measures and lays out exactly as
 * FrameLayout does.
 */
package com.welvono.fslkernel.tiles;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a widget's host view for WidgetTile. Adds nothing to FrameLayout beyond the context
 * constructor.
 */
public class MyFrameLayout extends FrameLayout
{

	
	public MyFrameLayout(Context context) {
		super(context);
	}

}
