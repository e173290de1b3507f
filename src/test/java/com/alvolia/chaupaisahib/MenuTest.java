/*
 * Checks the overflow menu: opening it, where each entry leads, how unreachable links are handled,
 * and how up and back leave the screen. The choose helper clicks a menu item and returns the
 * intent the activity then started, or null if it started none. The themed ReadMe and the feedback
 * form are also built on their own to check their content.
 */
package com.alvolia.chaupaisahib;

import static com.alvolia.chaupaisahib.Screen.prefs;
import static com.alvolia.chaupaisahib.Screen.start;
import static com.alvolia.chaupaisahib.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static Intent choose(Activity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuImageOpensTheOptionsMenu() {
		MyFragmentActivity activity = start();
		// Before the tap, only the activity's own window exists.
		assertEquals(1, WindowManagerGlobal.getInstance().getViewRootNames().length);
		tap(activity, R.id.menu_items);
		String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
		assertEquals(2, windows.length);
		// The tap adds a second window, the menu's panel.
		assertTrue(windows[1].startsWith("AtchDlg:"));
	}

	@Test
	public void menuEntriesOpenTheirScreensAndLinks() {
		MyFragmentActivity activity = start();
		Intent readMe = choose(activity, R.id.readMe);
		// Starting ReadMe from the returned intent checks that the entry leads to a screen showing
		// the readme text.
		TextView text = (TextView) Robolectric.buildActivity(ReadMe.class, readMe).setup().get().findViewById(R.id.section_label);
		assertEquals(activity.getString(R.string.readme_text), text.getText().toString());
		Intent about = choose(activity, R.id.aboutChaupai);
		text = (TextView) Robolectric.buildActivity(AboutChaupaiSahibJi.class, about).setup().get().findViewById(R.id.section_label);
		assertEquals(activity.getString(R.string.about_text), text.getText().toString());
		assertEquals(FeedBack.class.getName(), choose(activity, R.id.feedback).getComponent().getClassName());
		assertEquals("https://apps.example/privacy-policy/", choose(activity, R.id.privacy).getDataString());
		assertEquals("market://search?q=pub:ExamplePublisher", choose(activity, R.id.moreapps).getDataString());
	}

	@Test
	public void linksWithNoAppToOpenThemLeaveTheScreenOpen() {
		MyFragmentActivity activity = start();
		// With activity checking on, starting an intent that no installed activity handles throws,
		// as on a device without a browser or store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.privacy);
		// The privacy entry catches that failure and the screen stays open.
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.moreapps);
		assertEquals("Could not open Android market.", ShadowToast.getTextOfLatestToast());
		String browser = "https://play.google.com/store/search?q=pub:ExamplePublisher";
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "browser";
		info.activityInfo.name = "Browser";
		// Registers a browser for the store's web search link, so the fallback has somewhere to
		// go.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser)), info);
		// When the store app is missing, the entry falls back to the web link.
		assertEquals(browser, choose(activity, R.id.moreapps).getDataString());
	}

	@Test
	public void readMeShowsItsTextInTheSavedTheme() {
		// Seeds a black background, white text and size 25, which ReadMe must read back.
		prefs().edit().putInt("background", R.color.black).putInt("textColor", R.color.white)
				.putFloat("font_size_check", 25f).commit();
		ReadMe readMe = Robolectric.setupActivity(ReadMe.class);
		TextView text = (TextView) readMe.findViewById(R.id.section_label);
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		assertEquals(25f, text.getTextSize(), 0.01f);
		// A colour resource as the background becomes a ColorDrawable, so its colour can be
		// compared directly.
		assertEquals(Color.BLACK, ((ColorDrawable) readMe.findViewById(R.id.scrollView1).getBackground()).getColor());
	}

	@Test
	public void feedbackSendHandsTheTypedTextOn() {
		FeedBack feedBack = Robolectric.setupActivity(FeedBack.class);
		((EditText) feedBack.findViewById(R.id.feedbackText)).setText("Page 3 is hard to read");
		feedBack.findViewById(R.id.sendFeedback).performClick();
		Intent chooser = shadowOf(feedBack).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Page 3 is hard to read", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void upAndBackLeaveTheScreenAndReleaseThePlayer() {
		// A 60-second track, so the player can be started before leaving the screen.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Runs the same checks once for up and once for back.
		for (boolean up : new boolean[] { true, false }) {
			MyFragmentActivity activity = start();
			tap(activity, R.id.imageViewPlayPause);
			if (up) {
				// Up starts the reading screen itself as the parent and finishes this one.
				Intent parent = choose(activity, android.R.id.home);
				assertEquals(MyFragmentActivity.class.getName(), parent.getComponent().getClassName());
			} else {
				activity.onBackPressed();
			}
			assertTrue(activity.isFinishing());
			// Both ways of leaving release the static player and turn paging back on.
			assertNull(MyFragmentActivity.mediaPlayer);
			assertTrue(CustomViewPager.pagingEnabled);
		}
	}
}
