package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' GroundOverlay (the real library is not served here): an overlay added to the map, keeping its image and bounds; nothing is drawn. */
public final class GroundOverlay {
	private final BitmapDescriptor image;
	private final LatLngBounds bounds;

	public GroundOverlay(GroundOverlayOptions options) {
		this.image = options.getImage();
		this.bounds = options.getBounds();
	}

	public BitmapDescriptor getImage() {
		return image;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
