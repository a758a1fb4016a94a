package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor (the real library is not served here): names the drawable resource of an image; nothing is decoded. */
public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
