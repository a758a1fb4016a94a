/*
 * Shared tuning values for the game, read statically by other classes: the 480x800 virtual canvas,
 * map zoom, speeds, Box2D fixture definitions, body tags, radar placement and the keys used for
 * preferences and intent extras.
 */
package com.dalrofen.savetheworld;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;

public class Constants {
	/**
	 * Virtual canvas size: the camera and the map view are both laid out at CW x CH, and
	 * GameActivity scales the map view by screen size divided by these values.
	 */
	public static final int CW = 480;
	public static final int CH = 800;

	public static final int ZOOM = 16;

	public static final int MAX_LEVELS_AVAIABLE = 1;

	public static final float SPEED_Y = 12f;
	public static final float INTRO_SPEED = 10f;

	/**
	 * Tags stored as the first element of a body's user data array; Helicopter stores
	 * BODY_HELICOPTER there together with itself.
	 */
	public static final String BODY_EXPLOSION = "explosion";
	public static final String BODY_ROCKET = "rocket";
	public static final String BODY_LASER = "laser";
	public static final String BODY_HELICOPTER = "helicopter";
	public static final String BODY_UFO = "ufo";
	public static final String BODY_WALL = "wall";

	/**
	 * PhysicsFactory.createFixtureDef takes density, elasticity, friction and isSensor; the laser,
	 * rocket and explosion fixtures are sensors, so they report overlaps but do not push other
	 * bodies.
	 */
	public static final FixtureDef UFO_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, false);
	public static final FixtureDef HELICOPET_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, false);
	public static final FixtureDef LASER_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, true);
	public static final FixtureDef ROCKET_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, true);
	public static final FixtureDef EXPLOSION_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, true);
	public static final FixtureDef WALL_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, false);
	public static final FixtureDef CEILLING_FIXTURE = PhysicsFactory.createFixtureDef(1, 0.0f, 1f, false);

	/**
	 * The scene spans -4000..4000 pixels on each axis and the map bounds span a square of roughly
	 * the same half-side in meters, so one scene pixel is about one meter of map.
	 */
	public static final long SCENE_RADIUS_IN_METERS = 4000;
	public static final long SCENE_RADIUS_IN_PIXEL = 4000;

	public static final int FPS_LIMIT = 60;
	
	/**
	 * KEY_LEVEL is also read as the intent extra that selects the level in GameActivity.
	 */
	public static final String KEY_HISCORE = "hiscore";
	public static final String KEY_LEVEL = "level_id";

	public static final String SOUNDS_ON = "sounds_on";
	public static final String MUSIC_ON = "music_on";

	/**
	 * Preference flag for whether target outlines and the radar are shown; it defaults to true
	 * when unset.
	 */
	public static final String MENU_VISIBLE = "menu_visible";

	public static final float LASER_SPEED = 5f;
	public static final float LASER_DAMAGE = 5f;

	public static final float ROCKET_SPEED = 6f;

	public static final float UFO_SPEED = 2f;

	public static final float HELICOPTER_ANGULAR_VELOCITY = 2f;
	public static final float HELICOPTER_SPEED = 3f;
	/**
	 * Radar centre on the HUD, and the radius onto which the full scene radius is scaled for the
	 * helicopter pointer.
	 */
	public static final float RADAR_POSITION_X = 240f;
	public static final float RADAR_POSITION_Y = 640f;
	public static final long RADAR_RADIUS_IN_PIXEL = 94;

	/**
	 * The helicopter's starting life, which is also the life bar's maximum and initial progress.
	 */
	public static final int HELICOPTER_MAX_LIVES = 20;
}
