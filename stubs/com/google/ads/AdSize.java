// Ad-service stand-in that loads nothing: the banner size constant WallLabel passes.
package com.google.ads;

/**
 * Ad size; BANNER is the only one used.
 */
public final class AdSize {

	/**
	 * Carries no width or height, unlike the library's BANNER of 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
