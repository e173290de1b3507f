/*
 * Exercises the reading screen: the opening page, page turning and storing, go-to-page limits, the
 * continue option, theme, language and size choices, the translation dialog, the banner and
 * analytics. Each test starts the screen through the shared helper and reads the shown page by its
 * position in the pager. Preferences are seeded or read straight from the general preference file.
 */
package com.alvolia.chaupaisahib;

import static com.alvolia.chaupaisahib.Screen.prefs;
import static com.alvolia.chaupaisahib.Screen.shownPage;
import static com.alvolia.chaupaisahib.Screen.start;
import static com.alvolia.chaupaisahib.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreenTest {

	private static int current() {
		return MyFragmentActivity.pager.getCurrentItem();
	}

	@Test
	public void opensOnPageOneInTheClassicTheme() {
		start();
		// The title is the one-based page number over the total of 12.
		assertEquals("1/12", MyFragmentActivity.pagerAdapter.getPageTitle(current()));
		TextView page = shownPage();
		assertEquals("Page 1: the first page of the path.", page.getText().toString());
		assertEquals(Color.BLACK, page.getCurrentTextColor());
		// The classic theme draws the page's parent from the background_ek3 drawable.
		assertEquals(R.drawable.background_ek3, shadowOf(((View) page.getParent()).getBackground()).getCreatedFromResId());
	}

	@Test
	public void reopensTheSavedPageOnlyWhenContinueIsOn() {
		// Continue is on when retainpage is unset, so the stored index 4 reopens.
		prefs().edit().putInt("page_num", 4).commit();
		start();
		assertEquals(4, current());
		// A stored 11 instead opens page index 0, and the stored value is rewritten to 0.
		prefs().edit().putInt("page_num", 11).commit();
		start();
		assertEquals(0, current());
		assertEquals(0, prefs().getInt("page_num", -1));
		// With retainpage 0, the stored page is ignored.
		prefs().edit().putInt("page_num", 4).putInt("retainpage", 0).commit();
		start();
		assertEquals(0, current());
	}

	@Test
	public void nextAndPreviousTurnAndStoreThePage() {
		MyFragmentActivity activity = start();
		// Forward both turns the page and saves its index.
		tap(activity, R.id.imageViewForward);
		assertEquals(1, current());
		assertEquals(1, prefs().getInt("page_num", -1));
		assertEquals("Page 2: the second page of the path.", shownPage().getText().toString());
		tap(activity, R.id.imageViewPrevious);
		assertEquals(0, prefs().getInt("page_num", -1));
	}

	@Test
	public void swipingTurnsThePage() {
		start();
		// A swipe saves the page just as the buttons do.
		Screen.swipeLeft();
		assertEquals(1, current());
		assertEquals(1, prefs().getInt("page_num", -1));
	}

	/**
	 * Opens the go dialog, types the number and confirms; idle lets the page change run.
	 */
	private static void goToPage(MyFragmentActivity activity, String number) {
		shadowOf(activity).clickMenuItem(R.id.go);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle();
	}

	@Test
	public void goToPageOpensOnlyPagesOneToTwelve() {
		MyFragmentActivity activity = start();
		// The entry is one-based: "5" opens index 4.
		goToPage(activity, "5");
		assertEquals(4, current());
		// An empty entry and 13 are both refused with the same toast, and the page stays at index
		// 4.
		for (String wrong : new String[] { "", "13" }) {
			// Cleared so the check sees this attempt's toast and not the one before.
			ShadowToast.reset();
			goToPage(activity, wrong);
			assertEquals(4, current());
			assertEquals("Please provide number between 1 to 12", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void continueNoIsStoredAndKeepsPageOneOnTheNextLaunch() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewForward);
		shadowOf(activity).clickMenuItem(R.id.continueLastPage);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Continue is on by default, so the message describes the current setting as Yes.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("now Yes"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screen.idle();
		// "No" stores 0, so the next launch opens page one even though page index 1 was saved.
		assertEquals(0, prefs().getInt("retainpage", -1));
		start();
		assertEquals(0, current());
	}

	private static void choose(MyFragmentActivity activity, int menuItem, int choice) {
		shadowOf(activity).clickMenuItem(menuItem);
		// Picks the choice-th entry of the list dialog the menu item opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		Screen.idle();
	}

	@Test
	public void themeChangesTheOpenPageAndSurvivesARelaunch() {
		// Theme entry 2 gives white text on black and a grey seek bar. The loop checks it once,
		// then again after a relaunch.
		choose(start(), R.id.layout, 2);
		for (int launch = 0; launch < 2; launch++) {
			TextView page = shownPage();
			assertEquals(Color.WHITE, page.getCurrentTextColor());
			assertEquals(Color.BLACK, ((ColorDrawable) ((View) page.getParent()).getBackground()).getColor());
			assertEquals(0xFF616161, ((ColorDrawable) MyFragmentActivity.progressBar.getBackground()).getColor());
			start();
		}
	}

	@Test
	public void languageSetsThePageFont() {
		MyFragmentActivity activity = start();
		// Language entry 1 is stored and loads that font file onto the page.
		choose(activity, R.id.language, 1);
		assertEquals(1, prefs().getInt("language", -1));
		assertEquals("fonts/gurbanihindi.ttf", shadowOf(shownPage().getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void textSizeIsKeptForLaterPagesAndLaunches() {
		MyFragmentActivity activity = start();
		// Size entry 0 gives size 30, which later pages and a new launch keep.
		choose(activity, R.id.font_size_change, 0);
		assertEquals(30f, shownPage().getTextSize(), 0.01f);
		tap(activity, R.id.imageViewForward);
		assertEquals(30f, shownPage().getTextSize(), 0.01f);
		start();
		assertEquals(30f, shownPage().getTextSize(), 0.01f);
	}

	@Test
	public void translationShowsThePageTranslationWithTheMarkedPartInThePageFont() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewForward);
		// The translation is taken from page 2, the one shown after one forward tap.
		tap(activity, R.id.translate);
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		Spanned text = (Spanned) message.getText();
		assertEquals("Page 2 translation of the second page.", text.toString());
		CustomTypefaceSpan[] spans = text.getSpans(0, text.length(), CustomTypefaceSpan.class);
		assertEquals(1, spans.length);
		// Only the marked opening part gets the page font; the marker tokens are removed from the
		// text.
		assertEquals("Page 2", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals(Color.BLACK, message.getCurrentTextColor());
		// With no saved theme, the dialog uses the default black text and size 18.
		assertEquals(18f, message.getTextSize(), 0.01f);
	}

	@Test
	public void bannerShowsOnlyWithANetworkAndAFailedLoadHidesItsLayout() {
		MyFragmentActivity activity = start();
		// The default environment reports a connected network, so the banner and its layout show;
		// the footer stays hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.set_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.footerlayout).getVisibility());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Pausing and resuming re-checks the network. With none, both views are hidden.
		Screen.controller.pause().resume();
		assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.set_layout).getVisibility());
	}

	@Test
	public void analyticsGetsOneScreenViewAndTheStartAndStop() {
		start();
		Screen.controller.pause().stop();
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			sent.add(item.msg);
		}
		// Exactly one screen view goes out at creation, plus the start and stop reports, in that
		// order.
		assertEquals(Arrays.asList("screenview chaupaisahibActivity tracker '' advertising id true",
				"start MyFragmentActivity", "stop MyFragmentActivity"), sent);
	}
}
