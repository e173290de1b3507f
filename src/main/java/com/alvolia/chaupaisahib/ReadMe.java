/*
 * Base screen for static text: it inflates a layout and styles its text and scroll view from the
 * reader's saved preferences.
 */
package com.alvolia.chaupaisahib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the text of its layout in the reader's saved theme and text size.
 */
public class ReadMe extends Activity {
	/**
	 * Package-private and non-final, so a subclass can replace it in its constructor, which runs
	 * before onCreate reads it.
	 */
	int layout = R.layout.activity_read_me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// The same preference file the reading screen writes its theme and size to.
		SharedPreferences pref = getSharedPreferences("com.alvolia.chaupaisahib.pref_general", Context.MODE_PRIVATE);
		// When nothing is saved, this falls back to the classic background, black text and size
		// 18.
		AppSettings.applyViewStyle((ScrollView) findViewById(R.id.scrollView1),
				pref.getInt("background", R.drawable.background_ek3), (TextView) findViewById(R.id.section_label),
				pref.getInt("textColor", R.color.black), pref.getFloat("font_size_check", 18.0f), getResources());
	}
}
