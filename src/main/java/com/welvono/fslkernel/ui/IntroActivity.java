/*
 * Shows a three-page intro in a ViewPager, with a title indicator above it. The pages are a
 * startup page (show-on-startup checkbox, video and close buttons), a settings page, and a
 * changelog page read from assets. IntroPagerAdapter calls the three create methods to build each
 * page on demand. The listeners those methods attach hold this activity so they can finish it or
 * start other screens. The EXTRA_WITH_CHANGE_LOG intent extra opens the intro directly on the
 * changelog page.
 */
package com.welvono.fslkernel.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.storage.StorageUtils;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.IOException;
import java.io.InputStream;

public class IntroActivity extends Activity{
	public View createStartupView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.intro1, null);
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		CheckBox showStartupBox = (CheckBox)view.findViewById(R.id.CheckBoxShowStartup);
		// The box starts checked when the preference has never been saved. Its listener writes the
		// new state on each click.
		showStartupBox.setChecked(sharedPrefs.getBoolean("showOnStartup", true));
		showStartupBox.setOnClickListener(new SaveStartupPreferenceListener(IntroActivity.this, sharedPrefs, showStartupBox));
		Button buttonViewVideo = (Button)view.findViewById(R.id.buttonViewVideo);
		buttonViewVideo.setOnClickListener(new ViewVideoButtonListener(this));
		Button buttonClose1 = (Button)view.findViewById(R.id.buttonClose);
		buttonClose1.setOnClickListener(new CloseIntroButtonListener(this));
		return view;
	}
	
	public View createSettingsView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.intro2, null);
		
		Button buttonViewSettings = (Button)view.findViewById(R.id.buttonViewSettings);
		buttonViewSettings.setOnClickListener(new OpenSettingsButtonListener(this));
		Button buttonClose2 = (Button)view.findViewById(R.id.buttonClose);
		buttonClose2.setOnClickListener(new CloseSettingsButtonListener(this));	
		
		return view;
	}
	
	public View createChangelogView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.intro3, null);

		// build the changelog content
		String changelogText = "";
		// If the asset cannot be opened or read, the stack trace is printed and the page shows
		// empty text.
		AssetManager assetManager = getAssets();
		try {
			InputStream inputStream = assetManager.open("changelog.txt");
			changelogText = StorageUtils.readStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		TextView changelogView = (TextView)view.findViewById(R.id.textChangeLog);
		// Carriage returns are stripped so that CRLF text shows single line breaks.
		changelogView.setText(changelogText.replaceAll("\r", ""));
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean withChangeLog = getIntent().getBooleanExtra("EXTRA_WITH_CHANGE_LOG", false);

		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new IntroPagerAdapter(this));
		
		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setOrientation(LinearLayout.VERTICAL);	
		
		// The indicator sits above the pager. IntroPagerAdapter implements TitleProvider, which
		// supplies the titles it shows.
		TitlePageIndicator titleIndicator = new TitlePageIndicator(this);
		titleIndicator.setViewPager(pager);
		linLayout.addView(titleIndicator);
		linLayout.addView(pager);
		
		linLayout.setBackgroundColor(Color.BLACK);
		
		if (withChangeLog) {
			// Page 2 is the changelog. It is selected on a pager that already has its adapter,
			// before setContentView.
			pager.setCurrentItem(2, true);
		}

		// set ui content
		setContentView(linLayout);
		setTitle(R.string.startup_title);
	}	
}
