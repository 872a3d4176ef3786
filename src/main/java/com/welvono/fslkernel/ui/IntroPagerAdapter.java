/*
 * Pager adapter for the intro. It reports three fixed pages, hands the building of each page's
 * view to IntroActivity, and names the pages for the title indicator. Each page object is the view
 * itself, so isViewFromObject is an identity check and destroyItem just removes the view.
 */
package com.welvono.fslkernel.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.welvono.fslfree.R;
import com.viewpagerindicator.TitleProvider;

class IntroPagerAdapter extends PagerAdapter implements TitleProvider {
	final IntroActivity activity;

	public IntroPagerAdapter(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	public String getTitle(int page) {
		// Pages outside 0 to 2 get an empty title.
		String title = "";
		switch(page) { 
		case 0: 
			title = activity.getString(R.string.intro1title);
			break; 
		case 1: 
			title = activity.getString(R.string.intro2title);
			break; 
		case 2: 
			title = activity.getString(R.string.intro3title);
			break; 
		}
		return title;
	}

	@Override
	public boolean isViewFromObject(View page, Object obj) {
		return page==obj;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View parentView;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		switch(position) { 
		case 0: 
			parentView = activity.createStartupView(inflater);
			break; 
		case 1: 
			parentView = activity.createSettingsView(inflater);
			break;
		// Any position past 1 gets the changelog view; with a count of 3, that is only position 2.
		default: 
			parentView = activity.createChangelogView(inflater);
			break; 
		}

		((ViewPager) container).addView(parentView);
		return parentView;
	}
}
