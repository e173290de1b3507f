/*
 * Drives the recitation player through taps, clock advances and audio-focus calls, and checks the
 * toasts, icons, seek bar, stored position and static player fields. Before each test, the media
 * shadow reports a track of 180,500 ms. The play helper moves the main looper's clock so that the
 * progress updates and the completion callback run as they would in real time.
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

import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioPathTest {
	/**
	 * Track length used both by the media shadow and by the progress arithmetic below.
	 */
	private static final int TRACK_MS = 180500;

	/** The host's part: the decoder's answer for the placeholder track, as a device would give it. */
	@Before
	public void describeTheTrack() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
	}

	/**
	 * Advancing the looper runs every callback posted within that span, including the periodic
	 * position saves.
	 */
	private static void play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void playPauseResumeAndStop() {
		MyFragmentActivity activity = start();
		View player = activity.findViewById(R.id.playerlayout);
		ImageView button = (ImageView) activity.findViewById(R.id.imageViewPlayPause);
		tap(activity, R.id.imageViewPlayPause);
		assertEquals("Path is playing", toast());
		assertEquals(View.VISIBLE, player.getVisibility());
		assertTrue(MyFragmentActivity.progressBar.isEnabled());
		assertEquals(R.drawable.pause, shadowOf(button.getDrawable()).getCreatedFromResId());
		// Five seconds of playback, so the resume can be checked against position 5000.
		play(5000);
		tap(activity, R.id.imageViewPlayPause);
		assertEquals("Path is paused", toast());
		assertFalse(MyFragmentActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());
		tap(activity, R.id.imageViewPlayPause);
		assertEquals("Path is resumed", toast());
		assertEquals(5000, MyFragmentActivity.mediaPlayer.getCurrentPosition());
		// Stop hides the player and saves position 0, so the next play starts from the start.
		tap(activity, R.id.imageViewStop);
		assertEquals("Path is stopped", toast());
		assertEquals(View.GONE, player.getVisibility());
		assertEquals(0, prefs().getInt(MyFragmentActivity.AUDIO_POSITION_KEY, -1));
		tap(activity, R.id.imageViewPlayPause);
		assertEquals("Path is playing", toast());
		assertEquals(0, MyFragmentActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void seekBarFollowsThePathAndANewPlayerStartsFromTheStoredPosition() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewPlayPause);
		play(36000);
		int stored = prefs().getInt(MyFragmentActivity.AUDIO_POSITION_KEY, -1);
		// The position is saved periodically, so the last save lands within the final second
		// rather than at exactly 36000.
		assertTrue(stored > 35000 && stored <= 36000);
		// Progress is an integer percentage: 36000 × 100 / 180500 = 19 with integer division.
		assertEquals(stored * 100 / TRACK_MS, MyFragmentActivity.progressBar.getProgress());
		// Back releases the static player and nulls it.
		activity.onBackPressed();
		assertNull(MyFragmentActivity.mediaPlayer);
		// A fresh launch builds a new player that starts from the saved position.
		tap(start(), R.id.imageViewPlayPause);
		assertEquals(stored, MyFragmentActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void draggingTheSeekBarSeeksToThatShareOfTheTrack() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewPlayPause);
		MyFragmentActivity.progressBar.setProgress(25);
		// Setting the progress alone does not seek; the seek happens when tracking stops, and idle
		// lets it run.
		activity.onStopTrackingTouch(MyFragmentActivity.progressBar);
		Screen.idle();
		assertEquals(45000, MyFragmentActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void theEndOfTheTrackStopsThePath() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewPlayPause);
		// Running past the end fires completion, which stops the path, releases the player and
		// turns paging back on.
		play(TRACK_MS + 1000);
		assertEquals("Path is stopped", toast());
		assertNull(MyFragmentActivity.mediaPlayer);
		assertTrue(CustomViewPager.pagingEnabled);
	}

	@Test
	public void losingAudioFocusPausesAndRegainingItResumesOnlyWhatTheLossPaused() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewPlayPause);
		// A transient loss and then a full loss while playing both count as pauses caused by focus
		// loss.
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(MyFragmentActivity.mediaPlayer.isPlaying());
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(MyFragmentActivity.mediaPlayer.isPlaying());
		// The user pauses first, so the later regain of focus must not restart playback.
		tap(activity, R.id.imageViewPlayPause);
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(MyFragmentActivity.mediaPlayer.isPlaying());
		activity.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertFalse(MyFragmentActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void playWorksAgainAfterTheScreenIsRecreated() {
		tap(start(), R.id.imageViewPlayPause);
		MyFragmentActivity activity = Screen.controller.recreate().get();
		Screen.idle();
		ImageView button = (ImageView) activity.findViewById(R.id.imageViewPlayPause);
		assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());
		tap(activity, R.id.imageViewPlayPause);
		assertTrue(MyFragmentActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void pagesDoNotTurnWhileThePathPlaysOrIsPaused() {
		MyFragmentActivity activity = start();
		tap(activity, R.id.imageViewPlayPause);
		tap(activity, R.id.imageViewForward);
		assertEquals("Next button is disabled while Path is playing", toast());
		tap(activity, R.id.imageViewPrevious);
		assertEquals("Previous button is disabled while Path is playing", toast());
		shadowOf(activity).clickMenuItem(R.id.go);
		assertEquals("Go button is disabled while Path is playing.", toast());
		Screen.swipeLeft();
		assertTrue(toast().startsWith("Manual Swipe is disabled when path is in play/pause mode"));
		tap(activity, R.id.imageViewPlayPause);
		// Paused rather than stopped, so neither the swipe nor forward moves off page index 0.
		Screen.swipeLeft();
		tap(activity, R.id.imageViewForward);
		assertEquals(0, MyFragmentActivity.pager.getCurrentItem());
		tap(activity, R.id.imageViewStop);
		tap(activity, R.id.imageViewForward);
		assertEquals(1, MyFragmentActivity.pager.getCurrentItem());
	}
}
