/*
 * Top-level settings activity that shows a plain ListView of three entries and starts the matching
 * preference screen on tap. createContentView builds the list in code, and onCreate fills items
 * and attaches a MenuAdapter. MenuItemClickListener later reads items back by position to choose
 * the activity.
 */
package com.welvono.fslkernel.ui.preferences;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.welvono.fslfree.R;
import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.ui.PreferenceItem;

import java.util.ArrayList;
import java.util.List;

public class PreferencesMain extends SherlockActivity {

	List<PreferenceItem> items = null;

	@Override
	protected void onCreate(Bundle bundle) {

		// Sets the shared application context to this activity before the superclass setup runs.
		FSL.appContext = this;
		super.onCreate(bundle);
		// Must run before the adapter is attached, since createContentView is what assigns
		// listView.
		setContentView(createContentView());

		// the ids 0, 1 and 2 are matched in MenuItemClickListener
		items = new ArrayList<PreferenceItem>();
		items.add(new PreferenceItem(getString(R.string.pref_look_title),
				getResources().getDrawable(R.drawable.pref_paint_brush), null,
				0));

		items.add(new PreferenceItem(getString(R.string.pref_feel_title),
				getResources().getDrawable(R.drawable.pref_games), null,
				1));

		items.add(new PreferenceItem(getString(R.string.pref_system_title),
				getResources().getDrawable(R.drawable.pref_process), null,
				2));

		MenuAdapter adapter = new MenuAdapter(this, items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}


	private ListView listView;

	/**
	 * Built during construction with this activity. It reads items only at click time, after
	 * onCreate has filled the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(
			this);

	private View createContentView() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listView = new ListView(this);
		listView.setBackgroundColor(Color.BLACK);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Gives the list the framework's standard list id, so lookups by android.R.id.list find
		// it.
		listView.setId(android.R.id.list);

		linearLayout.addView(listView);
		return linearLayout;
	}
}
