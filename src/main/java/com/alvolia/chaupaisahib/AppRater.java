/*
 * Counts app launches in a private preferences file and, from the fourth launch once two days have
 * passed since the first, shows a dialog built in code that asks the user to rate the app.
 * trackLaunch does the counting and passes its open editor to showRateDialog. The dialog's buttons
 * either set the dontshowagain flag, which stops all later counting, or clear the file so the wait
 * starts over. Both methods catch any exception and hand it to the shared logger instead of
 * throwing.
 */
package com.alvolia.chaupaisahib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AppRater {
	

	/**
	 * Shared by both methods; the "Remind me later" button reassigns it to the same file.
	 */
	static SharedPreferences prefs;
	static ExceptionLogger logger = new ExceptionLogger();
	

	public static void trackLaunch(Context context) {
		try{
		prefs = context.getSharedPreferences("com.alvolia.chaupaisahib.apprater",
				Context.MODE_PRIVATE);
		// Once this flag is true nothing is counted or shown again, unless the file is cleared.
		if (!prefs.getBoolean("dontshowagain", false)) {

			SharedPreferences.Editor editor = prefs.edit();

			// Increment launch counter
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// Zero means the key was never written, so the current launch becomes the first-launch
			// time.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Wait at least 4 launches and 2 days before opening
			if (launch_count >= 4) {
				// Two days is 2 * 86,400,000 = 172,800,000 ms, which still fits in int arithmetic;
				// e.g. a first launch at time T lets the fourth or later launch show the dialog
				// only at T + 172,800,000 or after.
				if (System.currentTimeMillis() >= date_firstLaunch
						+ (2 * (1000 * 60 * 60 * 24))) {
					showRateDialog(context, editor);
				}
			}

			// Runs after show() returns, since the dialog does not block, so the new count is
			// saved even while the dialog is open.
			editor.commit();
		}
		}catch(Exception e){
			logger.logException("com.alvolia.chaupaisahib.apprater", "app_launched", e);
		}
	}

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		try {
			
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(ll.getContext().getResources()
				.getColor(R.color.actionbar_text));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);

		TextView tv = new TextView(context);
		tv.setText("If you like using Chaupai Sahib App, please take a moment to rate it. "+"\n\n"+"Thanks for your support!"+"\n");
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setLayoutParams(params);
		
		ll.addView(tv);

		Button b1 = new Button(context);
		b1.setText("Rate Chaupai Sahib App");
		b1.setLayoutParams(params);
		b1.setBackgroundColor(b1.getContext().getResources()
				.getColor(R.color.actionbar_background_text));
		b1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					String appPackage = AppSettings.loadPackageName(context);
					// If no activity can open the market URI, startActivity throws, the flag is
					// not set and the toast below is shown instead.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appPackage)));
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
				}catch(Exception e){
					Toast t = Toast.makeText(context, "Could not connect to Play store", Toast.LENGTH_SHORT);
				    t.setGravity(Gravity.CENTER, 0, 0);
				    t.show();
				    dialog.dismiss();
				}

			}
		});
		

		ll.addView(b1);

		Button b2 = new Button(context);
		b2.setText("Remind me later");
		b2.setLayoutParams(params);
		b2.setBackgroundColor(b1.getContext().getResources()
				.getColor(R.color.actionbar_background_text));
		b2.setTextColor(b2.getContext().getResources()
				.getColor(R.color.seekbar_classic));
		b2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				prefs = context.getSharedPreferences("com.alvolia.chaupaisahib.apprater",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Clearing the whole file resets launch_count and date_firstlaunch, so four more
				// launches and two more days are needed before the dialog returns.
				editor.clear();
				editor.commit();
				dialog.dismiss();
				
			}
		});

		ll.addView(b2);

		Button b3 = new Button(context);
		b3.setText("No, thanks");
		b3.setLayoutParams(params);
		b3.setBackgroundColor(b1.getContext().getResources()
				.getColor(R.color.actionbar_background_text));
		b3.setTextColor(b3.getContext().getResources()
				.getColor(R.color.seekbar_classic));
		b3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
		}catch(Exception e){
			logger.logException("com.alvolia.chaupaisahib.apprater", "showRateDialog", e);
		}
	}
}
