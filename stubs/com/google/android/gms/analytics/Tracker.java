// Stand-in for Google Analytics' tracker, which no registry serves whole. It sends nothing: each
// hit is logged with android.util.Log under the tag "Analytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;
	private boolean advertisingIdCollection;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * The flag is only logged, unlike Google's, which adds the advertising ID to hits.
	 */
	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void send(Map<String, String> hit) {
		Log.i(GoogleAnalytics.TAG, hit.get("hitType") + " " + screenName + " tracker '" + trackingId
				+ "' advertising id " + advertisingIdCollection);
	}
}
