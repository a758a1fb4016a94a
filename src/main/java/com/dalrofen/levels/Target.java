/*
 * A named polygon of map points, built either from a "|"-separated list of "lat,lon" pairs or from
 * an existing list. contains tests whether a LatLng lies inside the polygon. The destroyed,
 * polygon and centroid fields are not set by this code.
 */
package com.dalrofen.levels;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Target {

	public boolean destroyed = false;
	public ArrayList<LatLng> polygon_points;
	public Polygon polygon;
	public float centroid_x;
	public float centroid_y;
	public String name;
	private static final Pattern LINE = Pattern.compile("\\|");
	private static final Pattern VIRGOLA = Pattern.compile("\\,");
	public Target(String name,String points_string) {
		this.name = name;
		polygon_points = new ArrayList<LatLng>();
		String[] points  = LINE.split(points_string);
		for(int i=0;i<points.length;i++)
		{
			String[] lat_lng  = VIRGOLA.split(points[i]);
		  float ufo_latitude = Float.parseFloat(lat_lng[0].replaceAll("\\s", ""));
		  float ufo_longitude = Float.parseFloat(lat_lng[1].replaceAll("\\s", ""));
		  polygon_points.add(new LatLng(ufo_latitude,ufo_longitude));
		}
	}
	
    public Target(String name, ArrayList<LatLng> polygon_points) {
		
    	this.name = name;
	    // The caller's list is stored by reference, so later changes to it show up here.
	    this.polygon_points = polygon_points;
	}

	// Ray casting: toggles on every polygon edge crossed by the ray from the test point
	public boolean contains(LatLng test) {
		

	   boolean result = false;
	   // j trails i and starts at the last vertex, so the closing edge from the last point back to
	   // the first is also tested.
	   for (int i = 0, j = polygon_points.size() - 1; i < polygon_points.size(); j = i++) {
	     // An edge counts only if its ends straddle the test longitude, which also keeps the
	     // divisor nonzero. The test point must then lie below the edge's latitude at that
	     // longitude.
	     if ((polygon_points.get(i).longitude > test.longitude) != (polygon_points.get(j).longitude > test.longitude) &&
	         (test.latitude < (polygon_points.get(j).latitude - polygon_points.get(i).latitude) * (test.longitude - polygon_points.get(i).longitude) / (polygon_points.get(j).longitude - polygon_points.get(i).longitude) + polygon_points.get(i).latitude)) {
	       result = !result;
	      }
	   }
	   return result;
	}
}
