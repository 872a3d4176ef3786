// Ad-service stand-in that loads nothing: the banner size constant WallLabel passes.
package com.google.ads;

/**
 * Ad size; a is the only one used.
 */
public final class f {

	public static final f a = new f();
}
