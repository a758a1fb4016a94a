package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings (the real library is not served here): the map's controls, which no one sees here. */
public final class UiSettings {
	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
