/*
 * Test helpers that launch the reading screen, read its preferences, tap views, swipe the pager,
 * run pending main-thread work and find the shown page. The reading screen keeps its player and
 * pager in static fields, so start clears the player state first, and controller holds the most
 * recent launch for recreate, pause and stop.
 */
package com.alvolia.chaupaisahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the reading screen as the launcher does and acts on it as a user would. */
final class Screen {
	/**
	 * Replaced on every start; it always refers to the latest launch.
	 */
	static ActivityController<MyFragmentActivity> controller;

	/** The player state is static, so what an earlier test left is cleared before a launch. */
	static MyFragmentActivity start() {
		MyFragmentActivity.mediaPlayer = null;
		MyFragmentActivity.needsNewPlayer = true;
		MyFragmentActivity.playerActive = false;
		MyFragmentActivity.pausedByUser = false;
		MyFragmentActivity.audioManager = null;
		// setup runs create, start, resume and visible in order.
		controller = Robolectric.buildActivity(MyFragmentActivity.class).setup();
		// Runs the work those steps posted, such as page setup, before the activity is returned.
		idle();
		return controller.get();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.alvolia.chaupaisahib.pref_general",
				Context.MODE_PRIVATE);
	}

	static void tap(Activity activity, int id) {
		// Only the down event is sent; the app's controls act on it without an up event.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	/** A finger dragged from right to left across the pager. */
	static void swipeLeft() {
		CustomViewPager pager = MyFragmentActivity.pager;
		// The swipe runs along the pager's middle row.
		int y = pager.getHeight() / 2;
		// From x 300 to x 20, a 280-pixel drag to the left over 40 ms, one event every 10 ms.
		int[] xs = { 300, 260, 180, 100, 20 };
		for (int i = 0; i < xs.length; i++) {
			// The first event is DOWN, the last is UP and the rest are MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, xs[i], y, 0));
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text view of the page the pager shows. */
	static TextView shownPage() {
		CustomViewPager pager = MyFragmentActivity.pager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager keeps neighbouring pages as children too. The shown page is the one whose
			// left edge equals the scroll offset. Returns null if none matches.
			if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.section_label) != null) {
				return (TextView) page.findViewById(R.id.section_label);
			}
		}
		return null;
	}
}
