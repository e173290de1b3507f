/*
 * Holds the app-wide analytics trackers, creating each one on first request and caching it for the
 * life of the process.
 */
package com.alvolia.chaupaisahib;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {
	/** The owner's analytics property id; none is given here. */
	private static final String PROPERTY_ID = "";

	public enum TrackerType {
		APP_TRACKER
	}

	/**
	 * At most one tracker per enum constant; there is only APP_TRACKER.
	 */
	private final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	/**
	 * Synchronized so that concurrent first calls cannot create two trackers for one type. Later
	 * calls return the cached instance.
	 */
	public synchronized Tracker getTracker(TrackerType type) {
		if (!trackers.containsKey(type)) {
			trackers.put(type, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return trackers.get(type);
	}
}
