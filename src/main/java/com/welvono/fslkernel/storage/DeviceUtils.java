/*
 * Static helpers that classify the running package by its name and normalise display names.
 */
package com.welvono.fslkernel.storage;

import android.content.Context;

import com.welvono.fslfree.R;

public class DeviceUtils {
	
	/**
	 * Null until the first isKernel call; after that it holds the answer for the life of the
	 * process.
	 */
	private static Boolean kernelCache = null;

	/**
	 * A null name gives "?". Otherwise the name is trimmed, lower-cased in the default locale, and
	 * stripped of / \ ; : . * " ' | < [ ] >, so "  My.Folder: A " becomes "myfolder a".
	 */
	public static String sanitize(String name)
	{
		if (name == null) return "?"; 
		name = name.trim();
		name = name.toLowerCase();
		name = name.replaceAll("[/\\\\;:.*\"'|<\\[\\]>]", "");
		return name;
	}

	public static boolean isKernel(Context context) {
	
		if (kernelCache == null) {
			String pkg = context.getApplicationContext().getPackageName().toLowerCase();
			kernelCache = pkg.contains("kernel");
		}
		return kernelCache;
	}

	/**
	 * A package counts as free only if its name contains "free" and does not contain "kernel".
	 */
	public static boolean isFree(Context context) {
		if (isKernel(context)) return false;

		String pkg = context.getApplicationContext().getPackageName().toLowerCase();
		return pkg.contains("free");
	}

	public static String getAppName(Context context) {
		if (isFree(context)) {
			return context.getString(R.string.app_name_free);
		} else {
			return context.getString(R.string.app_name);
		}

	}
}
