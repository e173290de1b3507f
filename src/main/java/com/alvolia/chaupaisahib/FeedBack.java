/*
 * Shows a feedback form and, on send, passes its text and the app's name to whatever app the user
 * picks.
 */
package com.alvolia.chaupaisahib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Hands the typed feedback to the user's own mail or chat app.
 */
public class FeedBack extends Activity implements View.OnClickListener {
	EditText feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		feedbackText = (EditText) findViewById(R.id.feedbackText);
		findViewById(R.id.sendFeedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Plain-text send intent with the app name as subject. An empty field is still sent as
		// empty text.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
		// Wrapping the intent in a chooser shows the picker every time, rather than using a
		// remembered default app.
		startActivity(Intent.createChooser(send, "Send feedback"));
	}
}
