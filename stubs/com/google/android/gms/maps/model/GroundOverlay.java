package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' GroundOverlay (the real library is not served here): an overlay added to the map, keeping its bounds; nothing is drawn. */
public final class GroundOverlay {
	private final LatLngBounds bounds;

	public GroundOverlay(GroundOverlayOptions options) {
		this.bounds = options.getBounds();
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
