package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' Polygon (the real library is not served here): a polygon added to the map, keeping a copy of its options' points and a visible flag (true at first); nothing is drawn. */
public final class Polygon {
	private final List<LatLng> points;
	private boolean visible = true;

	public Polygon(PolygonOptions options) {
		this.points = new ArrayList<LatLng>(options.getPoints());
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
