/*
 * Checks the intro screen the app opens on start. On a first start it shows without the change
 * log. After a stored change-log version of 0 it opens on the change log page, and only once.
 * introOfStart starts the app and picks up the intent it started, and open builds the intro
 * activity from that intent. page walks up from a view to the page the ViewPager holds, so buttons
 * sharing one id on different pages can be told apart.
 */
package com.welvono.fslkernel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.Host;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.ui.preferences.PreferencesDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	/**
	 * Reads the application's default shared preferences, the store the tests also write before
	 * starting the app.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the launcher and returns the intro intent it started, or null. */
	private static Intent introOfStart() {
		FSL fsl = Host.start(null).get();
		Intent intent = Shadows.shadowOf(fsl).getNextStartedActivity();
		if (intent != null) assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static IntroActivity open(Intent intent) {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
		Host.idle();
		return intro;
	}

	/** The page of the pager that holds the view with this id. */
	private static View page(IntroActivity intro, int id) {
		View v = intro.findViewById(id);
		while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
		return v;
	}

	@Test
	public void firstStartShowsIntroWhoseButtonsWork() {
		Intent intent = introOfStart();
		// A first start asks for no change log and already records change-log version 1, so the
		// next start does not count as a new version.
		assertFalse(intent.getBooleanExtra("EXTRA_WITH_CHANGE_LOG", true));
		assertEquals(1, prefs().getInt("changeLogVersion", -1));

		IntroActivity intro = open(intent);
		IntroPagerAdapter adapter = (IntroPagerAdapter) ((ViewPager) page(intro, R.id.buttonViewVideo)
				.getParent()).getAdapter();
		assertEquals("Welcome", adapter.getTitle(0));
		assertEquals("Settings", adapter.getTitle(1));
		assertEquals("What's new", adapter.getTitle(2));

		// Clicking the checkbox writes showOnStartup as false straight away.
		intro.findViewById(R.id.CheckBoxShowStartup).performClick();
		assertFalse(prefs().getBoolean("showOnStartup", true));
		intro.findViewById(R.id.buttonViewVideo).performClick();
		assertEquals(Uri.parse("http://www.examplesoft.example/Video"),
				Shadows.shadowOf(intro).getNextStartedActivity().getData());
		intro.findViewById(R.id.buttonViewSettings).performClick();
		assertEquals(PreferencesDisplay.class.getName(),
				Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertFalse(intro.isFinishing());
		// Both the Settings page and the Welcome page hold a close button with the same id. page()
		// picks the one on the intended page, and either one finishes the activity.
		page(intro, R.id.buttonViewSettings).findViewById(R.id.buttonClose).performClick();
		assertTrue(intro.isFinishing());

		IntroActivity again = open(intent);
		page(again, R.id.CheckBoxShowStartup).findViewById(R.id.buttonClose).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void newVersionShowsChangeLogOnce() throws Exception {
		// With the startup flag off and a stored version of 0, the intro is still started, and its
		// intent asks for the change log.
		prefs().edit().putBoolean("showOnStartup", false).putInt("changeLogVersion", 0).commit();
		Intent intent = introOfStart();
		assertTrue(intent.getBooleanExtra("EXTRA_WITH_CHANGE_LOG", false));

		IntroActivity intro = open(intent);
		TextView log = intro.findViewById(R.id.textChangeLog);
		// The pager opens on index 2, the "What's new" page.
		assertEquals(2, ((ViewPager) page(intro, R.id.textChangeLog).getParent()).getCurrentItem());
		try (InputStream in = intro.getAssets().open("changelog.txt")) {
			// The "\\A" delimiter makes the Scanner return the whole asset as one token. Carriage
			// returns are stripped before the comparison with the shown text.
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertEquals(text.replace("\r", ""), log.getText().toString());
		}

		// The second start finds the version already recorded, so no intro is started and the
		// helper returns null.
		assertNull(introOfStart());
	}
}
