/*
 * Checks the rating prompt's rules by seeding the rater's preference file, launching the reading
 * screen and inspecting the latest dialog. The launch helper sets the stored launch count and
 * first-launch time before each start. The click helper then presses a dialog button by its
 * position to check what each answer stores.
 */
package com.alvolia.chaupaisahib;

import static com.alvolia.chaupaisahib.Screen.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	/**
	 * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, more than the two-day minimum.
	 */
	private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;
	private final SharedPreferences rater = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.alvolia.chaupaisahib.apprater", Context.MODE_PRIVATE);

	/** Launches the app as the given launch, the first one made the given time ago. */
	private Dialog launch(long launchesBefore, long firstLaunchAgo) {
		// commit writes synchronously, so the activity sees the seeded values when it starts right
		// after.
		rater.edit().putLong("launch_count", launchesBefore)
				.putLong("date_firstlaunch", System.currentTimeMillis() - firstLaunchAgo).commit();
		// Without this reset, an older dialog would be returned when this launch shows none.
		ShadowDialog.reset();
		start();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses the button-th child of the dialog's inner layout; the tests use 1, 2 and 3 for rate,
	 * later and no thanks.
	 */
	private static void click(Dialog dialog, int button) {
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
	}

	@Test
	public void promptComesOnlyAfterFourLaunchesAndTwoDays() {
		// Three days have passed, but the count only reaches 3, so there is no prompt.
		assertNull(launch(2, THREE_DAYS));
		// The count reaches 4, but no time has passed, so there is still no prompt.
		assertNull(launch(3, 0));
		assertNotNull(launch(3, THREE_DAYS));
		// Each launch adds one to the stored count: 3 becomes 4.
		assertEquals(4, rater.getLong("launch_count", 0));
	}

	@Test
	public void rateOpensTheStoreAndLaterAndNoThanksDecideWhetherItReturns() {
		click(launch(3, THREE_DAYS), 1);
		assertEquals("market://details?id=com.alvolia.chaupaisahib",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(rater.getBoolean("dontshowagain", false));

		rater.edit().clear().commit();
		// "Later" removes the count, so counting starts over, and it leaves the never-again flag
		// unset.
		click(launch(3, THREE_DAYS), 2);
		assertFalse(rater.contains("launch_count"));
		assertFalse(rater.getBoolean("dontshowagain", false));

		click(launch(3, THREE_DAYS), 3);
		assertTrue(rater.getBoolean("dontshowagain", false));
		// Once the flag is set, even a high count past the time limit shows nothing.
		assertNull(launch(10, THREE_DAYS));
	}
}
