/*
 * Builds one pager page that shows a section's text. newInstance packs the text, the English text
 * and a text size for a zero-based index into arguments. onCreateView reads them back together
 * with the saved language, font size, background and text color preferences. It also sets a touch
 * listener on the activity's shared pager that warns the user while paging is disabled. Failures
 * in either step are logged, and a fragment or view is still returned.
 */
package com.alvolia.chaupaisahib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class SectionFragment extends android.support.v4.app.Fragment {
	/**
	 * Static and created in newInstance, so every instance shares the most recently created
	 * logger.
	 */
	static ExceptionLogger logger;

	View rootView;
	/**
	 * Field initializers run during construction, before the fragment is attached, so
	 * getActivity() returns null here.
	 */
	ContextHolder contextHolder = new ContextHolder(getActivity());

	/**
	 * index is zero-based, and section_number is stored as index + 1. If the lookups or the
	 * unboxing of non_default_textsize throw, the error is logged and the fragment is returned
	 * without setArguments(args) applied.
	 */
	public static android.support.v4.app.Fragment newInstance(int index,String[] titles, String[] englishTitles, Float non_default_textsize) {
		logger = new ExceptionLogger();
		android.support.v4.app.Fragment fragment = new SectionFragment();
		Bundle args = new Bundle();

		try {

			args.putInt("section_number", index + 1);

			args.putString("text", titles[index]);
			args.putString("textEnglish", englishTitles[index]);
			args.putFloat("default_textsize", non_default_textsize);
			fragment.setArguments(args);
		} catch (Exception e) {
			logger.logException("SectionFragmentApp", "newFragment", e);
		}
		return fragment;
	}

	/**
	 * Kept public and empty because the framework recreates fragments through this constructor and
	 * restores their arguments itself.
	 */
	public SectionFragment() {
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my_fragment_layout,
				container, false);

		try {
			
			String text = null;
			int language;
			TextView textView1 = (TextView) rootView.findViewById(R.id.section_label);
			SharedPreferences pref = getActivity().getSharedPreferences("com.alvolia.chaupaisahib.pref_general", Context.MODE_PRIVATE);
			// Gurmukhi is set first, so a stored language outside 0 to 2 keeps this font and the
			// Gurmukhi text.
			textView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurblipi.ttf"));
			language = pref.getInt("language", 0);
			text = getArguments().getString("text");
			switch (language) {
			case 0:
				textView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurblipi.ttf"));
				break;
			case 1:
				textView1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurbanihindi.ttf"));
				break;
			case 2:
				text = getArguments().getString("textEnglish");
				textView1.setTypeface(Typeface.DEFAULT);
				break;
			}
			float font_size = pref.getFloat("font_size_check", 18.0f);
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, font_size);

			ScrollView scrollView = (ScrollView) rootView
					.findViewById(R.id.scrollView1);
			// The stored values are resource ids, with a drawable resource and a color resource as
			// defaults.
			int background = pref.getInt("background",R.drawable.background_ek3);
			scrollView.setBackgroundResource(background);
			int textColor = pref.getInt("textColor", R.color.black);
			textView1.setTextColor(getResources().getColor(textColor));
			textView1.setText(text);

			// setOnTouchListener replaces any earlier listener, so the pager keeps only the one
			// set by the most recently created view.
			MyFragmentActivity.pager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!CustomViewPager.pagingEnabled) {
						MyFragmentActivity
								.showToast("Manual Swipe is disabled when path is in play/pause mode,"
												+ "\n\n"
												+ "Please stop path to enable manual swipe ",
										getActivity());

					}
					return false;// the touch is not consumed, so the pager
									// still handles it
				}
			});

		} catch (Exception e) {
			logger.logException("SectionFragmentApp", "onCreateView", e);
		}
		return rootView;
	}
}
