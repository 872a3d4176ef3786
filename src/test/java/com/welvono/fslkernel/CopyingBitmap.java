/*
 * Shadows Bitmap so that cutting a whole mutable bitmap, with no transform, out of itself returns
 * an immutable copy instead of the source; every other createBitmap call goes to the legacy
 * shadow.
 */
package com.welvono.fslkernel;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Host fix: on a device, Bitmap.createBitmap(source) of a whole mutable bitmap (e.g. a view's
 * drawing cache) is a new bitmap; Robolectric's legacy bitmaps hand back the source itself, which
 * the view recycles when its drawing cache is dropped.
 */
@Implements(Bitmap.class)
public class CopyingBitmap extends ShadowLegacyBitmap {
	@Implementation
	protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m,
			boolean filter) {
		// All of these must hold. A partial region, an immutable source or a non-identity matrix
		// falls through to the legacy behaviour unchanged.
		if (source.isMutable() && x == 0 && y == 0 && width == source.getWidth()
				&& height == source.getHeight() && (m == null || m.isIdentity()))
			return source.copy(source.getConfig(), false);
		return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, m, filter);
	}
}
