/*
 * Shadows SystemClock.sleep. On the main looper it only advances the host clock, as Robolectric
 * does, while any other thread really sleeps and restores its interrupt flag if woken early.
 */
package com.welvono.fslkernel;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host part: Robolectric's SystemClock.sleep only moves its clock, so AppRegistry's polling
 * thread would spin and flood the UI thread. Off the main thread a sleep here really sleeps.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
