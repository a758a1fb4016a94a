package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' GroundOverlayOptions (the real library is not served here): the image and bounds of an overlay to add, set by chained calls. */
public final class GroundOverlayOptions {
	private BitmapDescriptor image;
	private LatLngBounds bounds;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public BitmapDescriptor getImage() {
		return image;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
