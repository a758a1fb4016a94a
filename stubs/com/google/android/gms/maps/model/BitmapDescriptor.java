package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor (the real library is not served here): an image from a drawable resource; nothing is decoded. */
public final class BitmapDescriptor {

	BitmapDescriptor(int resourceId) {
	}
}
