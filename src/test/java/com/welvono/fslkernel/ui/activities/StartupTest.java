/*
 * Checks that the Startup activity, built from an explicit intent and set up, puts exactly one
 * view into the content area, and that this view's class is FrameLayout itself, not a subclass.
 */
package com.welvono.fslkernel.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void showsItsLayout() {
		Startup startup = Robolectric.buildActivity(Startup.class,
				new Intent(RuntimeEnvironment.getApplication(), Startup.class)).setup().get();
		ViewGroup content = startup.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
	}
}
