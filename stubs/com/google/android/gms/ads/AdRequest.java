package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest (the real library is not served here): an empty request made by its Builder. */
public final class AdRequest {
	private AdRequest() {
	}

	/** Builds an AdRequest; there are no options to set. */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
