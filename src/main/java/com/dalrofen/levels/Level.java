/*
 * Holds one level's settings and progress, and parses its text fields on construction. The initial
 * position "lat,lon" becomes a LatLng, and the ufos string of "|"-separated "x,y" pairs becomes a
 * list of two-float arrays. Whitespace is stripped before each number is parsed. getScore combines
 * the remaining time with the damage taken.
 */
package com.dalrofen.levels;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.regex.Pattern;

	public class Level {
	private final long MAX_SCORE_PER_LEVEL = 1000;
	public int level_id;
	public String level_name;
	public int rockets;
	public long max_time_in_millis;
	public long completed_time_rimanents;
	public boolean submitted;
	public String achievement_id;
	public float damages;
	public LatLng initial_position;
	public LinkedList<float[]> ufos_position_xy;
	public float[] initial_position_xy;
	public LinkedList<Target> targets;
	private static final Pattern LINE = Pattern.compile("\\|");
	private static final Pattern VIRGOLA = Pattern.compile("\\,");
	public Level(int level_id,String level_name, String initial_position_string,
			String ufos_position_string, int rockets, long max_time_in_millis,
			long completed_time, boolean submitted, String achievement_id, float damages) {
		this.level_id = level_id;
		this.level_name = level_name;
		this.rockets = rockets;
		this.max_time_in_millis = max_time_in_millis;
		this.completed_time_rimanents = completed_time;
		this.submitted = submitted;
		this.achievement_id = achievement_id;
		this.damages = damages;
		
		// "45.1, 9.2" gives LatLng(45.1, 9.2). A value with fewer than two parts or a non-numeric
		// part throws.
		String[] initial_position_array  = VIRGOLA.split(initial_position_string);
		float latitude = Float.parseFloat(initial_position_array[0].replaceAll("\\s", ""));
		float longitude = Float.parseFloat(initial_position_array[1].replaceAll("\\s", ""));
		this.initial_position = new LatLng(latitude,longitude);

		this.ufos_position_xy = new LinkedList<float[]>();
		// "1,2|3,4" gives [{1,2},{3,4}].
		String[] ufos  = LINE.split(ufos_position_string);
		for(int i=0;i<ufos.length;i++)
		{
			String[] x_y  = VIRGOLA.split(ufos[i]);
		  float ufo_x = Float.parseFloat(x_y[0].replaceAll("\\s", ""));
		  float ufo_y = Float.parseFloat(x_y[1].replaceAll("\\s", ""));
		  ufos_position_xy.add(new float[]{ufo_x,ufo_y});
		}
		
	}
	
	  public long getScore()
	  {
		  // With damages 0.25, completed time 30000 and max 60000, the score is
		  // 0.75*30000*1000/60000 = 375, so zero damage and a full remaining time reach
		  // MAX_SCORE_PER_LEVEL. The math is done in float before the cast to long.
		  return (long) (((1.0f-damages)*completed_time_rimanents*MAX_SCORE_PER_LEVEL)/max_time_in_millis);
	  }
}
