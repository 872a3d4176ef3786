/*
 * Immutable value object for one menu row; title, icon, summary and id are all fixed in the
 * constructor.
 */
package com.welvono.fslkernel.ui;

import android.graphics.drawable.Drawable;

/**
 * One row of the main preferences menu. The id (0 display, 1 behaviour, 2 system) is what
 * MenuItemClickListener switches on.
 */
public class PreferenceItem {
	private final String title;
	private final Drawable icon;
	private final String summary;
	private final int id;

	/**
	 * Nothing is validated, so a null title, icon or summary is stored as given.
	 */
	public PreferenceItem(String title, Drawable icon, String summary, int id) {
		this.title = title;
		this.icon = icon;
		this.summary = summary;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}
}
