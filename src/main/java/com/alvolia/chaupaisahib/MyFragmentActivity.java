/*
 * Runs a paged reader for the text with a bundled audio recitation, plus settings dialogs, ads and
 * analytics. A CustomViewPager fed by SectionsPagerAdapter shows the pages, and each page change
 * saves its index so that onCreate can restore it on the next launch. Play, pause, stop, focus
 * changes and release all work on one static MediaPlayer, and static flags track whether the next
 * play needs a new player and whether the user or a focus loss paused it. While audio plays,
 * paging is disabled. A Handler reruns updateProgress every second to move the seek bar and save
 * the playback position, and the next new player seeks to that position.
 */
package com.alvolia.chaupaisahib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyFragmentActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener,
		AudioManager.OnAudioFocusChangeListener, ViewPager.OnPageChangeListener, View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Preference key for the playback position in milliseconds. updateProgress writes it while
	 * audio plays, each newly created player seeks to it, and stopAudio resets it to 0.
	 */
	static String AUDIO_POSITION_KEY = "audio_position_db";
	String TAG = "chaupaisahibActivity";
	/**
	 * This field is static, so it is shared across activity instances, and onCreate assigns it
	 * again each time.
	 */
	static CustomViewPager pager;

	ContextHolder contextHolder = new ContextHolder(this);
	Handler handler = new Handler();
	static Toast toast;
	AdView adView;
	ImageView playPauseButton;
	static MediaPlayer mediaPlayer;
	static AudioManager audioManager;
	/**
	 * needsNewPlayer true means the next play creates a fresh player from the raw resource at the
	 * stored position. It becomes false after creation and true again on stop, release or destroy.
	 * playerActive is read in onCreate to pick the play or pause icon, and because it is static it
	 * carries over from an earlier instance.
	 */
	static boolean needsNewPlayer = true, playerActive, unusedFlag, audioPlaying;
	/**
	 * pathResumed is true after a fresh player or a stop and false after a pause, and
	 * togglePlayPause uses it to choose between the "playing" and "resumed" toasts. pausedByUser
	 * is set only by a user pause and stops a focus regain from restarting playback.
	 */
	static boolean pathResumed, pausedByUser;
	/**
	 * Stays null until the font size dialog or setFontSize assigns it.
	 */
	private static Float fontSize;
	/**
	 * Shared preferences handle. onCreate reassigns it twice and onPageSelected once more; its
	 * last value in onCreate is the general settings file.
	 */
	static SharedPreferences prefs;
	static SectionsPagerAdapter pagerAdapter;
	/**
	 * Holds the most recently built choice dialog so that its own item listener can dismiss it. It
	 * is assigned before show(), so it is set before any click can arrive.
	 */
	AlertDialog alertDialog;
	AdHelper adManager;
	ExceptionLogger errorLogger = new ExceptionLogger();
	private static InterstitialAd interstitialAd;
	/**
	 * Its progress is treated as a percentage of the track, both in updateProgress and in
	 * onStopTrackingTouch.
	 */
	static SeekBar progressBar;
	static LinearLayout playerLayout;

	/**
	 * updateProgress reposts this Runnable, so removing it from handler ends the once-per-second
	 * loop.
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();

		}
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		errorLogger = new ExceptionLogger();
		try {
			// The page index is committed synchronously so that restorePage can read it on the
			// next onCreate.
			prefs = getSharedPreferences("com.alvolia.chaupaisahib.pref_general", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("page_num", position);
			edit.commit();

		} catch (NullPointerException e) {
			errorLogger.logException("MyFragmentActivity", "onPageSelected", e);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * shouldRetainPage comes from the "retainpage" preference: 1 restores the saved page, and any
	 * other value leaves the pager where the adapter put it.
	 */
	void restorePage(int shouldRetainPage, int pageNumber) {
		if (shouldRetainPage == 1) {
			// A saved last page (index 11) goes back to the first page
			if (pageNumber == 11) {
				// When the saved index is 11, the pager moves to index 1 and then to index 0, so
				// it ends on the first page.
				pager.setCurrentItem(1, false);
				pager.setCurrentItem(0, false);
			} else {
				pager.setCurrentItem(pageNumber, false);
			}
		}
	}

	/**
	 * Sets whether the next launch restores the saved page. Yes commits 1 and No commits 0 under
	 * "retainpage", and Cancel writes nothing. The message shown depends on the current setting.
	 */
	public void showContinueDialog() {
		try {
			final SharedPreferences.Editor editor = prefs.edit();
			AlertDialog.Builder dialog = new AlertDialog.Builder(MyFragmentActivity.this);
			dialog.setTitle(" Continue from last page");
			// The default of 1 means a fresh install restores the page, which matches the default
			// read in onCreate.
			int retainPage = prefs.getInt("retainpage", 1);
			if (retainPage == 0) {
				dialog.setMessage(Html.fromHtml(getString(R.string.lastSeenPageNo)));
			} else {
				dialog.setMessage(Html.fromHtml(getString(R.string.lastSeenPageYes)));
			}
			dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putInt("retainpage", 1);
					editor.commit();
				}
			});
			dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putInt("retainpage", 0);
					editor.commit();
				}
			});
			dialog.setNeutralButton("Cancel", null);
			dialog.show();
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "displayPageRetainAlert", e);
		}
	}

	/**
	 * The chosen index is written to two keys. "language" drives showTranslatedPage (0 and 1 pick
	 * a font, 2 picks the English array), and "currentLanguage" preselects the item the next time
	 * the dialog opens. After that, refresh redraws the pages.
	 */
	private void showLanguageDialog(final SharedPreferences.Editor editor) {
		try {
			int choice = prefs.getInt("currentLanguage", 0);
			AlertDialog.Builder androidBuilder = new AlertDialog.Builder(MyFragmentActivity.this);
			androidBuilder.setTitle("Select Language");
			androidBuilder.setSingleChoiceItems(AppSettings.languageLabels, choice,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							editor.putInt("language", which);
							editor.putInt("currentLanguage", which);
							editor.commit();
							pagerAdapter.refresh();
							alertDialog.dismiss();

						}
					});

			alertDialog = androidBuilder.create();

			alertDialog.show();
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "getLanguage", e);
		}
	}

	/**
	 * Each theme writes three keys: "background" holds a color or drawable resource id,
	 * "textColor" holds a color id, and "seekbarcolor" holds a color id. The seek bar is
	 * recoloured at once, while onCreate applies the stored colour on later launches.
	 */
	private void showThemeDialog(final SharedPreferences.Editor editor) {
		try {
			// The default index 3 is the classic drawable background, the same theme that onCreate
			// sets on first run.
			int choice = prefs.getInt("choiceLayout", 3);
			AlertDialog.Builder androidBuilder = new AlertDialog.Builder(MyFragmentActivity.this);
			androidBuilder.setTitle("Select Theme");
			androidBuilder.setSingleChoiceItems(AppSettings.colorThemeLabels, choice,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For example, choosing index 2 stores a black background, white text
							// and a gray seek bar.
							switch (which) {
							case 0:
								editor.putInt("background", R.color.beige);
								editor.putInt("textColor", R.color.black);
								editor.putInt("seekbarcolor", R.color.actionbar_text);
								progressBar.setBackgroundColor(getResources().getColor(R.color.actionbar_text));
								break;
							case 1:
								editor.putInt("background", R.color.white);
								editor.putInt("textColor", R.color.black);
								editor.putInt("seekbarcolor", R.color.seekbar_white);
								progressBar.setBackgroundColor(getResources().getColor(R.color.seekbar_white));
								break;
							case 2:
								editor.putInt("background", R.color.black);
								editor.putInt("textColor", R.color.white);
								editor.putInt("seekbarcolor", R.color.gray);
								progressBar.setBackgroundColor(getResources().getColor(R.color.gray));
								break;
							case 3:
								editor.putInt("background", R.drawable.background_ek3);
								editor.putInt("textColor", R.color.black);
								editor.putInt("seekbarcolor", R.color.seekbar_classic);
								progressBar.setBackgroundColor(getResources().getColor(R.color.seekbar_classic));
								break;
							case 4:
								editor.putInt("background", R.color.gray);
								editor.putInt("textColor", R.color.white);
								editor.putInt("seekbarcolor", R.color.seekbar_silver);
								progressBar.setBackgroundColor(getResources().getColor(R.color.seekbar_silver));
								break;

							}
							// Stored so that the dialog can preselect the current theme next time.
							editor.putInt("choiceLayout", which);
							editor.commit();
							pagerAdapter.refresh();
							alertDialog.dismiss();

						}
					});

			alertDialog = androidBuilder.create();

			alertDialog.show();
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "getLayOut", e);
		}

	}

	public static void setFontSize(Float size) {
		fontSize = size;
	}

	public static Float getFontSize() {
		return fontSize;
	}

	/**
	 * The previous toast is cancelled before a new one is made, so quick repeated messages replace
	 * each other instead of queuing.
	 */
	public static void showToast(String msg, final Context context) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Maps the chosen item to a size in sp, so index 0 gives 30, index 3 gives 18 and index 4
	 * gives 14. The size goes into the static fontSize and into "font_size_check", which
	 * showTranslatedPage reads.
	 */
	private void showFontSizeDialog(final SharedPreferences.Editor editor) {
		try {
			// The default index 3 equals 18sp, the same size onCreate gives the pager adapter.
			int choice = prefs.getInt("currentFontSize", 3);
			AlertDialog.Builder androidBuilder = new AlertDialog.Builder(MyFragmentActivity.this);
			androidBuilder.setTitle("Select Text Size");
			androidBuilder.setSingleChoiceItems(AppSettings.textSizeLabels, choice,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Looks up the section label through the activity's view hierarchy, so
							// only the first matching view gets the new size directly. The other
							// pages pick it up through refresh.
							TextView textView = (TextView) findViewById(R.id.section_label);
							switch (which) {
							case 0:
								fontSize = 30f;
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								break;
							case 1:
								fontSize = 25f;
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								break;
							case 2:
								fontSize = 21f;
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								break;
							case 3:
								fontSize = 18f;
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								break;
							case 4:
								fontSize = 14f;
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
								break;
							default:
								break;
							}
							editor.putInt("currentFontSize", which);
							editor.putFloat("font_size_check", fontSize);
							editor.commit();
							textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
							pagerAdapter.refresh();
							alertDialog.dismiss();

						}
					});

			alertDialog = androidBuilder.create();

			alertDialog.show();
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "getFontSizeUpdate", e);
		}
	}

	/**
	 * Unlike stopAudio, this keeps the stored audio position, so the next play resumes where
	 * updateProgress last saved it. Paging is enabled again and the pages are refreshed.
	 */
	void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Initialize playerActive to its original state
		needsNewPlayer = true;
		playerActive = false;
		CustomViewPager.setPagingEnabled(true);
		pagerAdapter.refresh();
	}

	/**
	 * Returns false only when no activity can handle the intent, which lets openMarketPage fall
	 * back to the next option.
	 */
	private boolean startActivitySafely(Intent intent) {
		try {

			startActivity(intent);
			return true;

		} catch (ActivityNotFoundException e) {

			return false;

		}

	}

	/**
	 * Tries the store app's search first, then the same search on the web with the same intent
	 * object, and shows a toast only when neither can be opened.
	 */
	private void openMarketPage() {
		// Try Market app
		final Uri MARKET_APP_INTENT_URI = Uri.parse("market://search?q=pub:ExamplePublisher");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(MARKET_APP_INTENT_URI);
		if (!startActivitySafely(intent)) {
			// Try Browser
			final String APP_BROWSER_URI = "https://play.google.com/store/search?q=pub:ExamplePublisher";
			intent.setData(Uri.parse(APP_BROWSER_URI));
			if (!startActivitySafely(intent)) {
				// Otherwise fail
				Toast.makeText(this, "Could not open Android market.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The dialog opens only while paging is enabled, meaning audio is not playing. Every path
	 * returns false.
	 */
	private boolean showGoToPageDialog() {
		try {
			if (CustomViewPager.pagingEnabled) {
				final EditText input;
				AlertDialog.Builder dialog = new AlertDialog.Builder(MyFragmentActivity.this);
				dialog.setTitle("Go to page");
				dialog.setMessage("Please enter page number between 1 to 12");
				input = new EditText(this);
				AppSettings.setupNumericInput(input, 0);
				dialog.setView(input);
				dialog.setPositiveButton("Go", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Page numbers are 1-based and pager items are 0-based, so entering 5
							// selects item 4. Empty input leaves i at 0, which triggers the range
							// toast. Non-numeric input throws inside the try, is only logged, and
							// shows no toast.
							int i = 0;
							String pageText = input.getText().toString();
							if (pageText != null && !pageText.equals(""))
								i = Integer.parseInt(pageText);
							if (i >= 1 && i <= 12) {
								pager.setCurrentItem(i - 1, false);
							} else
								showToast("Please provide number between 1 to 12", MyFragmentActivity.this);
							MyFragmentActivity.this.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						} catch (Exception e) {
							errorLogger.logException("MyFragmentActivity", "Go button", e);
						}
					}
				});
				dialog.setNegativeButton("Cancel", null).show();

			} else {
				showToast("Go button is disabled while Path is playing.", MyFragmentActivity.this);
			}
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "Go Option", e);
		}
		return false;
	}

	/**
	 * Shows the current page's translation in a dialog styled with the stored background, text
	 * colour and size. Text between '#' tokens gets a custom typeface span.
	 */
	private void showTranslatedPage() {
		try {
			// The font and string set before the switch apply to any language value outside 0 to
			// 2. In case 2 (English), spans also keep the gurblipi font.
			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/gurblipi.ttf");
			int currentPage = pager.getCurrentItem();
			int background = prefs.getInt("background", R.drawable.background_ek3);
			int textcolor = prefs.getInt("textColor", R.color.black);
			float fontSize = prefs.getFloat("font_size_check", 18f);
			int language = prefs.getInt("language", 0);
			CharSequence translatedString = getResources().getStringArray(R.array.translationsPageArray)[currentPage];

			switch (language) {
			case 0: // Punjabi font
				font = Typeface.createFromAsset(getAssets(), "fonts/gurblipi.ttf");
				translatedString = getResources().getStringArray(R.array.translationsPageArray)[currentPage];
				break;
			case 1: // For Hindi Translation
				font = Typeface.createFromAsset(getAssets(), "fonts/gurbanihindi.ttf");
				translatedString = getResources().getStringArray(R.array.translationsPageArray)[currentPage];
				break;
			case 2: // English Translation
				translatedString = getResources().getStringArray(R.array.translationsEnglishPageArray)[currentPage];

			}
			// The matcher is rebuilt after each replacement because translatedString becomes a new
			// sequence and the old matcher is still bound to the previous one. The loop continues
			// while a '#' remains.
			Pattern pattern = Pattern.compile("[#]");
			Matcher matching = pattern.matcher(translatedString);
			while (matching.find()) {
				translatedString = AppSettings.setSpanBetweenTokens(translatedString, "#",
						new CustomTypefaceSpan("", font));
				matching = pattern.matcher(translatedString);
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(MyFragmentActivity.this);
			dialog.setMessage(translatedString);
			dialog.setPositiveButton("OK", null);
			AlertDialog alertDialog = dialog.show();
			TextView text = (TextView) alertDialog.findViewById(android.R.id.message);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			// setBackgroundResource accepts the stored id whether the theme saved a color or a
			// drawable.
			text.setBackgroundResource(background);// use preference to store background value
			text.setTextColor(getResources().getColor(textcolor));
			// With the classic drawable background, the OK button gets a solid colour; every other
			// theme gives the button the same background as the text.
			if (background == R.drawable.background_ek3){
				Button btn = (Button) alertDialog.findViewById(android.R.id.button1);
				btn.setBackgroundResource(R.color.actionbar_background_text);
			}
			else{
				Button btn = (Button) alertDialog.findViewById(android.R.id.button1);
				btn.setBackgroundResource(background);
			}
			Button btn = (Button) alertDialog.findViewById(android.R.id.button1);
			btn.setTextColor(getResources().getColor(textcolor));

		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "getTranslatePage", e);
		}
	}

	// Pauses on focus loss and resumes only playback that a focus loss paused, without toasts
	private boolean toggleOnFocusChange(MyFragmentActivity activity, ImageView playPauseButton) {
		// Builds a player at the stored position when none is usable, the same way togglePlayPause
		// does. Unlike togglePlayPause, it shows no toast and does not change paging.
		try {
			if (needsNewPlayer) {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = MediaPlayer.create(activity, R.raw._jap);
				int mp3_position = prefs.getInt(AUDIO_POSITION_KEY, 0);
				mediaPlayer.seekTo(mp3_position);
				needsNewPlayer = false;
				pathResumed = true;
			}
			// A focus loss pauses playback and clears pausedByUser, which marks this pause as one
			// that a later focus gain may undo.
			if (mediaPlayer.isPlaying()) {
				playPauseButton.setImageResource(R.drawable.play);
				mediaPlayer.pause();
				audioPlaying = false;
				playerActive = false;
				pathResumed = false;
				pausedByUser = false;
				return false;
			}
			// Playback restarts only when the user did not pause it. After a user pause, a focus
			// gain falls through to return false and does nothing.
			if (!pausedByUser) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				playPauseButton.setImageResource(R.drawable.pause);
				mediaPlayer.start();
				audioPlaying = true;
				playerActive = true;
				progressBar.setEnabled(true);
				playerLayout.setVisibility(View.VISIBLE);
				return false;
			}
		} catch (Exception e) {
			errorLogger.logException("Audio", "getPlay_PauseTouch", e);
		}
		return false;
	}

	/**
	 * The first tap after launch creates the player and seeks to the stored position, for example
	 * 90000 ms, and pathResumed becomes true, so the toast says "Path is playing". A second tap
	 * pauses and clears pathResumed. A third tap starts again and the toast says "Path is
	 * resumed". Every path returns false.
	 */
	public boolean togglePlayPause(FragmentActivity activity, ImageView playPauseButton) {
		try {

			if (needsNewPlayer) {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;

				}
				// Create a new player instance
				mediaPlayer = MediaPlayer.create(activity, R.raw._jap);
				int mp3_position = prefs.getInt(AUDIO_POSITION_KEY, 0);
				mediaPlayer.seekTo(mp3_position);
				needsNewPlayer = false;
				pathResumed = true;
			}
			if (mediaPlayer.isPlaying()) {
				playPauseButton.setImageResource(R.drawable.play);
				mediaPlayer.pause();
				audioPlaying = false;
				playerActive = false;
				pathResumed = false;
				// This flag tells toggleOnFocusChange not to resume this pause when focus comes
				// back.
				pausedByUser = true;
				showToast("Path is paused", this);
			} else {
				// Focus is requested before each start, so this activity receives focus changes
				// while playing.
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
				playPauseButton.setImageResource(R.drawable.pause);
				mediaPlayer.start();
				audioPlaying = true;
				playerActive = true;
				progressBar.setEnabled(true);
				playerLayout.setVisibility(View.VISIBLE);
				// Paging stays off until stopAudio or releaseMediaPlayer turns it back on.
				CustomViewPager.setPagingEnabled(false);
				if (pathResumed) {
					showToast("Path is playing", this);

				} else if (!pathResumed) {
					showToast("Path is resumed", this);

				} else {
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			errorLogger.logException("Audio", "getPlay_PauseTouch", e);
		}
		return false;

	}

	/**
	 * Stops and releases the player, hides the player bar and resets the stored position to 0, so
	 * the next play starts from the beginning. When no player exists, it shows "Path is not
	 * playing" but still resets the flags and the position.
	 */
	public boolean stopAudio(ImageView playPauseButton) {
		try {
			pathResumed = true;
			playPauseButton.setImageResource(R.drawable.play);
			if (mediaPlayer == null) {
				showToast("Path is not playing", this);
			}
			if (audioManager != null) {
				// Focus is given up before the player stops, so no later focus change restarts
				// this audio.
				audioManager.abandonAudioFocus(this);
			}
			// stop mediaplayer
			if (mediaPlayer != null) {
				// stop mediaplayer if it is playing
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}

				// Seeking to 0 before release matters only for this instance; the next player gets
				// its start point from the stored position, which is reset below.
				mediaPlayer.seekTo(0);
				progressBar.setEnabled(false);
				playerLayout.setVisibility(View.GONE);
				mediaPlayer.release();
				mediaPlayer = null;
				showToast("Path is stopped", this);
			}
			needsNewPlayer = true;
			playerActive = false;
			CustomViewPager.setPagingEnabled(true);
			// Reset the stored audio position
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(AUDIO_POSITION_KEY, 0);
			editor.commit();
		} catch (Exception e) {
			errorLogger.logException("Audio", "getStopMP3Touch", e);
		}
		return false;

	}

	/**
	 * Focus values other than the two losses and the full gain, such as ducking, match neither
	 * branch and are ignored.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Loss and gain call the same toggle. A loss reaches it only while the path plays, and a
		// gain resumes only what a loss paused, never a pause by the user.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			// Pause playback
			if (mediaPlayer != null && mediaPlayer.isPlaying())
				toggleOnFocusChange(this, playPauseButton);
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			toggleOnFocusChange(this, playPauseButton);
			// Resume playback
		}
	}

	@Override
	public void onBackPressed() {
		// Besides the normal back handling, this shows the interstitial, clears everything posted
		// to handler (which ends the progress loop), cancels the toast and releases the player.
		super.onBackPressed();
		AdHelper.showInterstitial(interstitialAd);
		handler.removeCallbacks(progressUpdater);
		handler.removeCallbacksAndMessages(null);
		if (toast != null) {
			toast.cancel();
		}
		releaseMediaPlayer();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fragment_layout);
		// Show the Up button in the action bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		prefs = getSharedPreferences("com.alvolia.dukhbhanjanisahib.apprater", Context.MODE_PRIVATE);
		prefs.edit();
		// The seek bar stays disabled until togglePlayPause starts playback.
		progressBar = (SeekBar) findViewById(R.id.seekBar1);
		progressBar.setOnSeekBarChangeListener(this);
		progressBar.setEnabled(false);
		AppRater.trackLaunch(this);
		CustomViewPager.setPagingEnabled(true);

		prefs = getSharedPreferences("com.alvolia.chaupaisahib.pref_general", Context.MODE_PRIVATE);

		String[] pageContent = getResources().getStringArray(R.array.page_content);
		String[] englishPage = getResources().getStringArray(R.array.page_content_english);
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), pageContent, englishPage, 18f);
		pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);

		// "page_num" defaults to 0 and "retainpage" defaults to 1, so on a first launch the pager
		// shows the first page.
		int pageNumber = prefs.getInt("page_num", 0);
		int shouldRetainPage = prefs.getInt("retainpage", 1);
		restorePage(shouldRetainPage, pageNumber);

		ImageView previousButton = (ImageView) findViewById(R.id.imageViewPrevious);
		ImageView forwardButton = (ImageView) findViewById(R.id.imageViewForward);
		playerLayout = (LinearLayout) findViewById(R.id.playerlayout);
		playerLayout.setVisibility(View.GONE);
		playPauseButton = (ImageView) findViewById(R.id.imageViewPlayPause);

		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.footerlayout);
		ImageView translateButton = (ImageView) findViewById(R.id.translate);
		ImageView stopButton = (ImageView) findViewById(R.id.imageViewStop);
		ImageView menuImage = (ImageView) findViewById(R.id.menu_items);

		previousButton.setOnTouchListener(this);
		forwardButton.setOnTouchListener(this);
		playPauseButton.setOnTouchListener(this);
		translateButton.setOnTouchListener(this);
		stopButton.setOnTouchListener(this);
		menuImage.setOnTouchListener(this);

		// playerActive is static, so it reflects playback from an earlier instance of this
		// activity.
		if (playerActive) {// If the player is already playing then change the play button icon
			playPauseButton.setImageResource(R.drawable.pause);
		}
		if (!playerActive) {
			playPauseButton.setImageResource(R.drawable.play);
		}

		adManager = new AdHelper();
		RelativeLayout my_layout = (RelativeLayout) findViewById(R.id.relativelayoutActivityOfFragmetns);
		adView = (AdView) findViewById(R.id.ad);
		adView.setAdListener(new AdHelper(this, adViewLayout, adView));
		adManager.loadAd(adView);
		interstitialAd = new InterstitialAd(this);
		adManager.loadInterstitial(interstitialAd);

		// To check if the app is opened for the first time and if yes, choose ek-3 initially.
		final SharedPreferences.Editor edit = prefs.edit();
		// Starts the once-per-second progress loop. It runs until onBackPressed, home navigation
		// or onDestroy removes the callbacks.
		updateProgress();
		// "updateseven" defaults to 1, so this block runs once: it stores the classic theme and
		// then commits 0.
		if (prefs.getInt("updateseven", 1) == 1) {
			// for updateseven == 1, make ek_3 theme
			edit.putInt("background", R.drawable.background_ek3);
			edit.putInt("textColor", R.color.black);
			edit.putInt("seekbarcolor", R.color.seekbar_classic);
			progressBar.setBackgroundColor(getResources().getColor(R.color.seekbar_classic));
			edit.putInt("updateseven", 0);
			edit.commit();
			pagerAdapter.refresh();
		}
		// The seek bar takes the colour that the theme dialog stored.
		progressBar.setBackgroundColor(getResources().getColor(prefs.getInt("seekbarcolor", R.color.seekbar_classic)));
		// Google Analytics
		// Get tracker.
        Tracker t = ((MyApplication) getApplication()).getTracker(
				MyApplication.TrackerType.APP_TRACKER);
		// Set screen name.
        t.setScreenName(TAG);
		// Enable Advertising Features
		t.enableAdvertisingIdCollection(true);
		// Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			// The two menu resources use different item ids, so onOptionsItemSelected branches on
			// the same API level check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				inflater.inflate(R.menu.my_fragment_activity_menu, menu);
			} else {
				inflater.inflate(R.menu.my_fragment_activity_menu_oldversion, menu);
			}
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "onCreateOptionsMenu", e);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// After the ad view is destroyed, this releases the player the same way releaseMediaPlayer
		// does, but without touching the pager or adapter. It then stops the progress loop and
		// gives up audio focus.
		adView.destroy();
		super.onDestroy();

		// Release the mediaPlayer.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;

		}
		needsNewPlayer = true;
		playerActive = false;

		handler.removeCallbacks(progressUpdater);
		handler.removeCallbacksAndMessages(null);

		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {

			Intent intent;
			EditText input = new EditText(getBaseContext());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				input.setOnTouchListener(this);
			}
			// The editor is handed to the dialogs, and each dialog commits only when an item is
			// clicked.
			SharedPreferences.Editor editor = prefs.edit();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				switch (item.getItemId()) {
				case android.R.id.home:
					// After navigating up, this does the same cleanup as onBackPressed.
					NavUtils.navigateUpFromSameTask(this);
					handler.removeCallbacks(progressUpdater);
					handler.removeCallbacksAndMessages(null);
					if (toast != null) {
						toast.cancel();
					}
					AdHelper.showInterstitial(interstitialAd);
					releaseMediaPlayer();
					return true;
				case R.id.readMe:
					intent = new Intent(this, ReadMe.class);
					startActivity(intent);
					return true;
				case R.id.aboutChaupai:
					intent = new Intent(this, AboutChaupaiSahibJi.class);
					startActivity(intent);
					return true;

				case R.id.feedback:
					intent = new Intent(this, FeedBack.class);
					startActivity(intent);
					return true;

				case R.id.moreapps:
					openMarketPage();
					return true;

				case R.id.more:
					return true;

				case R.id.continueLastPage:
					showContinueDialog();
					return true;

				case R.id.go:
					showGoToPageDialog();
					return true;

				case R.id.layout:
					showThemeDialog(editor);
					return true;
				case R.id.language:
					showLanguageDialog(editor);
					return true;
				case R.id.privacy:
					final Uri PRIVACY_POLICY_URI_EASTERN_FONTS = Uri
							.parse("https://apps.example/privacy-policy/");
					startActivity(new Intent(Intent.ACTION_VIEW, PRIVACY_POLICY_URI_EASTERN_FONTS));
					return true;

				// This case falls through to the return true after the switch, as do ids that no
				// case matches.
				case R.id.font_size_change:
					showFontSizeDialog(editor);

				}
				return true;
			} else {
				switch (item.getItemId()) {
				case R.id.readMe_old:
					intent = new Intent(this, ReadMe.class);
					startActivity(intent);
					return true;
				case R.id.aboutChaupai_old:
					intent = new Intent(this, AboutChaupaiSahibJi.class);
					startActivity(intent);
					return true;

				case R.id.feedback_old:
					intent = new Intent(this, FeedBack.class);
					startActivity(intent);
					return true;

				case R.id.moreapps_old:
					openMarketPage();
					return true;

				case R.id.continueLastPage_old:
					showContinueDialog();
					return true;

				case R.id.go_old:
					showGoToPageDialog();
					return true;
				case R.id.layout_old:
					showThemeDialog(editor);
					return true;
				case R.id.language_old:
					showLanguageDialog(editor);
					return true;
				case R.id.font_size_change_old:
					showFontSizeDialog(editor);

				}
				return true;
			}
		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "onOptionsItemSelected", e);
		}
		return true;

	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.set_layout);
		// The network check runs on every resume, and the result shows or hides both the ad view
		// and its container.
		int status = adManager.isNetworkAvailable(getApplicationContext()) ? View.VISIBLE : View.GONE;
		adView.setVisibility(status);
		adViewLayout.setVisibility(status);
		adView.resume();

	}

	@Override
	public void onStart() {
		super.onStart();
		/* Google Analytics */
		try {
			// Paired with reportActivityStop in onStop, so analytics sees when the activity is
			// visible.
			GoogleAnalytics.getInstance(this).reportActivityStart(this);

		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "onStart", e);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {

			GoogleAnalytics.getInstance(this).reportActivityStop(this);

		} catch (Exception e) {
			errorLogger.logException("MyFragmentActivity", "onStop", e);
		}
	}

	// Update the seekbar progress value
	private void updateProgress() {

		// Saving happens only while audio is playing, so a paused or stopped player keeps the last
		// saved position. For example, 45000 ms into a 180000 ms track gives 25.0 percent and a
		// progress of 25.
		if (mediaPlayer != null) {
			// (mediaPlayer.getDuration()) gives the song's total duration
			
			if (mediaPlayer.isPlaying()) {
				int mp3_position = mediaPlayer.getCurrentPosition();

				// Using percentages
				Double percentage = ((double) mp3_position / mediaPlayer.getDuration()) * 100;
				int progress = percentage.intValue();
				progressBar.setProgress(progress);
				//Store the audio position to be used later for continue from last played option_menu
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(AUDIO_POSITION_KEY, mp3_position);
				// The position is committed at most once per second, and a new player in
				// togglePlayPause seeks to it.
				editor.commit();
				
			}
		}

		/* Again setup handler for next update */
		handler.postDelayed(progressUpdater, 1000);
	}

	/**
	 * The end of the track is handled as a stop, so the stored position goes back to 0 and the
	 * player is released.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {

		stopAudio(playPauseButton);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// The percentage becomes whole seconds before the seek. A duration of 183400 ms gives 183
		// s, so progress 50 becomes 91 s and the player seeks to 91000 ms, dropping the fraction
		// of a second.
		int totalTime = mediaPlayer.getDuration()/1000;
		int currentPosition = (int) (((double) seekBar.getProgress() / 100) * totalTime);
		mediaPlayer.seekTo(currentPosition * 1000);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		switch (view.getId()) {
		case R.id.imageViewPrevious:
			if (CustomViewPager.pagingEnabled) {
				// Moves one page back or forward and refreshes the pages. The move happens only
				// while paging is enabled.
				pager.setCurrentItem(pager.getCurrentItem() - 1, false);
				pagerAdapter.refresh();
			} else {
				showToast("Previous button is disabled while Path is playing", this);
			}
			break;
		case R.id.imageViewForward:
			if (CustomViewPager.pagingEnabled) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, false);
				pagerAdapter.refresh();
			} else {
				showToast("Next button is disabled while Path is playing", this);
			}
			break;
		case R.id.imageViewPlayPause:
			togglePlayPause(this, playPauseButton);
			// The completion listener is set after the toggle because the toggle may have just
			// created a new player.
			mediaPlayer.setOnCompletionListener(this);
			break;
		case R.id.imageViewStop:
			stopAudio(playPauseButton);
			break;
		case R.id.menu_items:
			openOptionsMenu();
			break;
		case R.id.translate:
			showTranslatedPage();
			break;

		default:
			break;
		}
		return false;
	}

}
