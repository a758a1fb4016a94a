package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (the real library is not served here): keeps whether the my-location button is enabled (true at first). */
public final class UiSettings {
	private boolean myLocationButtonEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
