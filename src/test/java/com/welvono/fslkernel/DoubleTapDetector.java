/*
 * Shadows GestureDetector so that a double-tap listener reaches both Robolectric's shadow and the
 * real detector's own field, which lets the real touch handling report double taps.
 */
package com.welvono.fslkernel;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.GestureDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGestureDetector;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host part: Robolectric's GestureDetector shadow keeps a double-tap listener to itself, so the
 * real detector never reports a double tap. This one also hands it to the detector.
 */
@Implements(GestureDetector.class)
public class DoubleTapDetector extends ShadowGestureDetector {
	@RealObject
	private GestureDetector real;

	@Implementation
	protected void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		super.setOnDoubleTapListener(listener);
		// The @Direct reflector calls the real GestureDetector method past this shadow. Calling
		// real.setOnDoubleTapListener instead would come straight back into this method.
		reflector(Detector.class, real).setOnDoubleTapListener(listener);
	}

	@ForType(GestureDetector.class)
	interface Detector {
		@Direct
		void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener);
	}
}
