// Stand-in for Google's ad SDK, which no registry here serves: only the members that the app calls.
package com.google.android.gms.ads;

/** Told by InterstitialAd when its ad is loaded and when it is closed. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
