/*
 * Starts banner and interstitial ad loads, and tells whether a network is up. Registered as a
 * banner's listener, it sets the visibility of the banner and its container once a load ends. The
 * loading methods only start the request, and the result comes back later through onAdLoaded or
 * onAdFailedToLoad. Both callbacks need the two fields, so only an instance built with the
 * three-argument constructor can serve as a listener.
 */
package com.alvolia.chaupaisahib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the ads. As the banner's listener it shows the banner and its layout once an ad has loaded,
 * and hides both when loading fails.
 */
public class AdHelper extends AdListener {
	private LinearLayout layout;
	private AdView adView;

	/**
	 * Leaves layout and adView null, so an instance made here suits only the loading and network
	 * methods, not the listener callbacks.
	 */
	public AdHelper() {
	}

	/**
	 * Stores the banner and the layout whose visibility the callbacks set.
	 */
	public AdHelper(Activity activity, LinearLayout layout, AdView adView) {
		this.layout = layout;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		setAdVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		setAdVisibility(View.GONE);
	}

	/**
	 * Sets the same visibility on both views, so a failed load collapses the surrounding layout
	 * too and leaves no empty gap.
	 */
	private void setAdVisibility(int visibility) {
		adView.setVisibility(visibility);
		layout.setVisibility(visibility);
	}

	/**
	 * Loads into the banner passed in, not the stored field; the outcome arrives later through
	 * that banner's listener.
	 */
	public void loadAd(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void loadInterstitial(InterstitialAd interstitialAd) {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Does nothing when no ad has finished loading, so an early call skips the ad rather than
	 * waiting for it.
	 */
	public static void showInterstitial(InterstitialAd interstitialAd) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so this returns false.
		return network != null && network.isConnected();
	}
}
