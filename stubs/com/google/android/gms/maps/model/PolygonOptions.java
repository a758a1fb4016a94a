package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' PolygonOptions (the real library is not served here): the points of a polygon to add; its colours only matter to a renderer, set by chained calls. */
public final class PolygonOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolygonOptions addAll(Iterable<LatLng> newPoints) {
		for (LatLng point : newPoints) {
			points.add(point);
		}
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
