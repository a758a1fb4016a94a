package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' Polygon (the real library is not served here): a polygon added to the map, keeping a copy of its options' points and colours and a visible flag (true at first); nothing is drawn. */
public final class Polygon {
	private final List<LatLng> points;
	private final int strokeColor;
	private final float strokeWidth;
	private final int fillColor;
	private boolean visible = true;

	public Polygon(PolygonOptions options) {
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.strokeColor = options.getStrokeColor();
		this.strokeWidth = options.getStrokeWidth();
		this.fillColor = options.getFillColor();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
