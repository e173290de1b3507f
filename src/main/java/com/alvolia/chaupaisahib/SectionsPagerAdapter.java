package com.alvolia.chaupaisahib;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Always 12 pages, so both title arrays need at least 12 entries.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter{
	private String[] titles;
	private String[] englishTitles;
	
	public SectionsPagerAdapter(FragmentManager fragmentManager, String[] allTitles, String[] allEnglishTitles, float default_text_size) {
		super(fragmentManager);
		this.titles = allTitles;
		// The size is stored statically here and read back for every fragment created.
		MyFragmentActivity.setFontSize(default_text_size);
		this.englishTitles = allEnglishTitles;
		
		
	}

	/**
	 * Makes the open pages again from the saved settings.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/*
	 * Returns POSITION_NONE for every item, so the ViewPager recreates
	 * its pages whenever the data set changes.
	 */
	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {

		return SectionFragment.newInstance(position, titles,englishTitles,MyFragmentActivity.getFontSize());

	}

	@Override
	public int getCount() {
		// Fixed at 12, matching the "/12" in the page titles.
		return 12;
	}

	/**
	 * This method may be called by the ViewPager to obtain a title string to
	 * describe the specified page.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Position 0 gives "1/12".
		return (position + 1) + "/12";

	}
}
