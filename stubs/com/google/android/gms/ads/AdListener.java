package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (the real library is not served here): ad events to override; every method does nothing. */
public class AdListener {
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
