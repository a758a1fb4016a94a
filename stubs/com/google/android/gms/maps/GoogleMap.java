package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (the real library is not served here): keeps the map type,
 * the camera and the polygons and ground overlays added, in order; no tiles are fetched or drawn.
 * Camera moves, animated or not, take effect at once. The camera starts at (0,0), zoom 0.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_SATELLITE = 2;

	/** Told when an animated camera move ends. */
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
	// 1 is a normal (road) map, the type until one is set.
	private int mapType = 1;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);

	GoogleMap() {
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.getTarget(), update.getZoom());
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		return polygon;
	}

	public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
		GroundOverlay overlay = new GroundOverlay(options);
		groundOverlays.add(overlay);
		return overlay;
	}

	/** The polygons added so far, oldest first (read-only). */
	public List<Polygon> getPolygons() {
		return Collections.unmodifiableList(polygons);
	}

	/** The ground overlays added so far, oldest first (read-only). */
	public List<GroundOverlay> getGroundOverlays() {
		return Collections.unmodifiableList(groundOverlays);
	}
}
