package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptorFactory (the real library is not served here): makes a BitmapDescriptor that keeps the resource id. */
public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
