/*
 * Runs one level: a satellite Google MapView is laid under a transparent AndEngine render surface,
 * with a horizontal life bar on top. onCreate loads the level chosen by the intent extra, builds
 * square map bounds around its start, then converts targets and UFO positions into scene pixels in
 * the range -4000..4000. pixselToCoordinate and CoordinateToPixels translate between scene pixels
 * and map coordinates through those bounds, and moveCamera and addCrater depend on them. Menu,
 * music and sound flags live in the default SharedPreferences, and a tracker module supplies
 * looping background music. The back key shows an interstitial ad when one is loaded, otherwise it
 * finishes.
 */
package com.dalrofen.savetheworld;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.SphericalUtil;
import com.dalrofen.levels.DatabaseHelper;
import com.dalrofen.levels.Level;
import com.peculiargames.andmodplug.MODResourcePlayer;
import com.peculiargames.andmodplug.PlayerThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.ConfigChooserOptions;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity
{
	public MapView mapView;
	public LatLngBounds bounds;
	private GoogleMap map;
	public Level level;
	SharedPreferences prefs;
	Random random = new Random();
	private BoundCamera camera;
	public ProgressBar progressBar;
	private BitmapDescriptor bitmap;
	private DatabaseHelper databaseHelper;

	GameScene gameScene;

	public InterstitialAd interstitial;
	
	private MODResourcePlayer resplayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// This must run first, because the base activity builds the engine here through
		// onCreateEngineOptions and onCreateEngine. That step sets prefs, resplayer and
		// mRenderSurfaceView, which the lines below use.
		super.onCreate(savedInstanceState);

		// Create an ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));

		AdRequest.Builder builder = new AdRequest.Builder();

		interstitial.loadAd(builder.build());

		// Once the interstitial opens, the activity is finished so that closing the ad does not
		// return to the game.
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
				interstitial.show();
				finish();
			}
		});

		// LEVEL SELECTION
		databaseHelper = new DatabaseHelper(this);

		// getInt returns 0 when the key is absent, but the extras bundle itself must be present.
		int level_number = getIntent().getExtras().getInt(Constants.KEY_LEVEL);

		level = databaseHelper.getLevel(level_number);

		// The bounds must be set before initLevel, because every pixel/coordinate conversion reads
		// them.
		bounds = convertCenterAndRadiusToBounds(level.initial_position, Constants.SCENE_RADIUS_IN_METERS);
		mapView = new MapView(this);

		mapView.onCreate(savedInstanceState);

		// The MapView needs the activity lifecycle forwarded to it by hand. Here it is resumed
		// immediately; onResume, onPause, onLowMemory and onDestroy forward the rest.
		mapView.onResume();

		mapView.setBackgroundColor(Color.TRANSPARENT);

		map = mapView.getMap();

		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		map.getUiSettings().setMyLocationButtonEnabled(false);

		// Needs to call MapsInitializer before doing any CameraUpdateFactory call
		try
		{
			// The exception is only logged. The CameraUpdateFactory call below relies on this
			// having succeeded.
			MapsInitializer.initialize(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.crater);

		CameraUpdate UPDATE_ALL = CameraUpdateFactory.newLatLngZoom(level.initial_position, Constants.ZOOM);
		map.moveCamera(UPDATE_ALL);

		// The map is laid out at the 480x800 virtual size and then stretched to the display. For
		// example, on a 1080x1920 screen scaleX is 2.25 and scaleY is 2.4.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(Constants.CW, Constants.CH, Gravity.CENTER);
		addContentView(mapView, frameLayoutParams);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		mapView.setScaleY((float) height / Constants.CH);
		mapView.setScaleX((float) width / Constants.CW);

		mapView.setBackgroundColor(Color.TRANSPARENT);

		// The GL surface sits above the map and is created with an alpha channel, so its
		// transparent areas show the map beneath.
		mRenderSurfaceView.setZOrderMediaOverlay(true);
		mRenderSurfaceView.setZOrderOnTop(true);
		mRenderSurfaceView.bringToFront();

		// initLevel needs both the map, because it draws polygons on it, and the bounds.
		// updatePolygons needs the polygons that initLevel creates.
		initLevel();

		updatePolygons();

		// The life bar starts full at HELICOPTER_MAX_LIVES.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(Constants.HELICOPTER_MAX_LIVES);
		progressBar.setProgress(Constants.HELICOPTER_MAX_LIVES);

		FrameLayout.LayoutParams frameLayoutParamsProgressBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		addContentView(progressBar, frameLayoutParamsProgressBar);
		progressBar.setPadding(20, 0, 20, 0);

	}

	/**
	 * Converts the level's geographic data into scene pixels. UFO positions are stored as
	 * fractions of the scene radius and are scaled in place, so 0.5 becomes 2000. This must run
	 * only once per loaded level, or the positions are scaled again.
	 */
	private void initLevel()
	{
		level.initial_position_xy = CoordinateToPixels(level.initial_position);

		for (int i = 0; i < level.ufos_position_xy.size(); i++)
		{
			level.ufos_position_xy.get(i)[0] = level.ufos_position_xy.get(i)[0] * Constants.SCENE_RADIUS_IN_PIXEL;
			level.ufos_position_xy.get(i)[1] = level.ufos_position_xy.get(i)[1] * Constants.SCENE_RADIUS_IN_PIXEL;
		}

		for (int i = 0; i < level.targets.size(); i++)
		{
			// Each target gets its map polygon and its centroid in scene pixels; addCrater later
			// reports that centroid to the scene.
			level.targets.get(i).polygon = drawPolygon(level.targets.get(i).polygon_points);

			LatLng c = centroid(level.targets.get(i).polygon_points);
			float[] cc = CoordinateToPixels(c);

			level.targets.get(i).centroid_x = cc[0];
			level.targets.get(i).centroid_y = cc[1];
		}

	}

	/**
	 * Adds the outline to the map with a red 2 px stroke and a yellow fill at alpha 30 of 255,
	 * then returns the Polygon so its visibility can be toggled.
	 */
	public Polygon drawPolygon(ArrayList<LatLng> arrayPoints)
	{

		PolygonOptions polygonOptions = new PolygonOptions();
		polygonOptions.addAll(arrayPoints);

		polygonOptions.strokeColor(Color.RED);
		polygonOptions.strokeWidth(2.0f);
		polygonOptions.fillColor(Color.argb(30, 255, 255, 0));

		return map.addPolygon(polygonOptions);
	}

	/**
	 * Returns the plain mean of the vertices, not the area centroid: (0,0), (2,0), (2,2) gives
	 * (1.333, 0.667). A repeated closing vertex is counted twice, and an empty list gives NaN from
	 * 0/0.
	 */
	public LatLng centroid(ArrayList<LatLng> arrayPoints)
	{
		float[] centroid = new float[]
		{ 0.0f, 0.0f };
		for (int i = 0; i < arrayPoints.size(); i++)
		{
			centroid[0] += arrayPoints.get(i).latitude;
			centroid[1] += arrayPoints.get(i).longitude;
		}
		int totalPoints = arrayPoints.size();
		centroid[0] = centroid[0] / totalPoints;
		centroid[1] = centroid[1] / totalPoints;
		return new LatLng(centroid[0], centroid[1]);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// The menu key toggles overlays instead of passing the event on.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			switchStatus();
			ret = true;
		}
		else
		{
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	/**
	 * Flips the stored menu flag and applies it to both the target polygons and the radar.
	 * gameScene must already exist, so this only works after onCreateScene.
	 */
	public void switchStatus()
	{
		boolean b = getMenuStatus();
		setMenuStatus(!b);
		updatePolygons();
		gameScene.radar_enabled = !b;
	}

	/**
	 * Shows or hides every target polygon according to the stored flag. It requires initLevel to
	 * have run.
	 */
	public void updatePolygons()
	{
		boolean b = getMenuStatus();
		for (int i = 0; i < level.targets.size(); i++)
		{
			level.targets.get(i).polygon.setVisible(b);
		}

	}

	public void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	public void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onBackPressed()
	{
		showInterstitialAndFinish();
	}

	public void showInterstitialAndFinish()
	{
		try
		{
			// If the ad is loaded it is shown, and the listener finishes the activity when the ad
			// opens. Otherwise, or on any exception, the activity finishes at once.
			if (interstitial.isLoaded())
				interstitial.show();
			else
				finish();
		}
		catch (Exception e)
		{
			finish();
		}

	}

	/**
	 * getScore is read before and after the level's fields are overwritten. The database is
	 * written only when the new score is higher, but the in-memory level keeps the new values
	 * either way.
	 */
	public void updateCompleteLevelTime(long score_in_seconds, float damages)
	{
		long old_score = level.getScore();
		level.completed_time_rimanents = score_in_seconds;
		level.damages = damages;

		if (old_score < level.getScore())
		{
			databaseHelper.updateLevelTime(level.level_id, score_in_seconds, damages);
		}
	}

	@Override
	protected void onSetContentView()
	{
		// the surface view
		mRenderSurfaceView = new RenderSurfaceView(this);
		// The 8-bit alpha channel is what lets transparent parts of the scene show the map
		// underneath.
		mRenderSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mRenderSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		mRenderSurfaceView.setRenderer(mEngine, this);

		setContentView(mRenderSurfaceView, createSurfaceViewLayoutParams());
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{

		// The player is created even when music is off, because onPauseGame and onDestroy call it
		// without checking.
		resplayer	= new MODResourcePlayer(this);
		resplayer.LoadMODResource(R.raw.digital4);
		resplayer.setPlayerListener(new PlayerThread.PlayerListener(){
			@Override
			public void onPlayerEvent(int what)
			{
				switch (what)
				{
					
					// playback finished: reload and loop the track
					case 4:
						
						resplayer.PausePlay();
						resplayer.LoadMODResource(R.raw.digital4);
						resplayer.UnPausePlay();
						
					break;
				} // End of switch
			} // End of onPlayerEvent()
		});
		if(getMusicStatus())
			resplayer.start();

		// Frame rate is capped at FPS_LIMIT.
		return new LimitedFPSEngine(pEngineOptions,Constants.FPS_LIMIT);
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// prefs is assigned here, so every get/set status method depends on this callback having
		// run.
		prefs = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);

		// The camera bounds of -R..R on both axes match the pixel range produced by
		// CoordinateToPixels.
		camera = new BoundCamera(0, 0, Constants.CW, Constants.CH, -Constants.SCENE_RADIUS_IN_PIXEL, Constants.SCENE_RADIUS_IN_PIXEL, -Constants.SCENE_RADIUS_IN_PIXEL, Constants.SCENE_RADIUS_IN_PIXEL);
		camera.setBoundsEnabled(true);
		IResolutionPolicy resolutionPolicy = new FillResolutionPolicy();
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, resolutionPolicy, camera);

		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);

		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);

		// gl
		final ConfigChooserOptions configChooserOptions = engineOptions.getRenderOptions().getConfigChooserOptions();

		configChooserOptions.setRequestedRedSize(8);
		configChooserOptions.setRequestedGreenSize(8);
		configChooserOptions.setRequestedBlueSize(8);
		configChooserOptions.setRequestedAlphaSize(8);
		configChooserOptions.setRequestedDepthSize(16);

		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException
	{
		// The singleton must be given the activity, engine and camera before its load methods run;
		// the font is loaded before game resources.
		ResourceManager.getInstance().create(this, getEngine(), camera, getVertexBufferObjectManager());
		ResourceManager.getInstance().loadFont();
		ResourceManager.getInstance().loadGameResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException
	{
		gameScene = new GameScene();
		pOnCreateSceneCallback.onCreateSceneFinished(gameScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException
	{
		pScene.reset();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	public synchronized void onResumeGame()
	{
		super.onResumeGame();
		gameScene.resume();
		// Music resumes only if the user has it enabled, but onPauseGame pauses it regardless.
		if (getMusicStatus())
		{
			resplayer.UnPausePlay();
		}

	}

	public synchronized void onPauseGame()
	{
		super.onPauseGame();
		gameScene.pause();
		resplayer.PausePlay();
	}

	public void onLowMemory()
	{
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onDestroy()
	{
		// The player is stopped and released before the map view is destroyed and the base
		// teardown runs.
		resplayer.StopAndClose();
		resplayer	= null;
		mapView.onDestroy();
		super.onDestroy();
	}

	public void setMenuStatus(boolean do_insert)
	{
		// commit writes the preference synchronously before returning.
		SharedPreferences.Editor settingsEditor = prefs.edit();
		settingsEditor.putBoolean(Constants.MENU_VISIBLE, do_insert);
		settingsEditor.commit();
	}

	public boolean getMenuStatus()
	{
		return prefs.getBoolean(Constants.MENU_VISIBLE, true);
	}

	public void setMusicStatus(boolean do_insert)
	{
		SharedPreferences.Editor settingsEditor = prefs.edit();
		settingsEditor.putBoolean(Constants.MUSIC_ON, do_insert);
		settingsEditor.commit();
	}

	public boolean getMusicStatus()
	{
		return prefs.getBoolean(Constants.MUSIC_ON, true);
	}

	public void setSoundsStatus(boolean do_insert)
	{
		SharedPreferences.Editor settingsEditor = prefs.edit();
		settingsEditor.putBoolean(Constants.SOUNDS_ON, do_insert);
		settingsEditor.commit();
	}

	public boolean getSoundsStatus()
	{
		return prefs.getBoolean(Constants.SOUNDS_ON, true);
	}

	/**
	 * Maps scene pixels linearly onto the bounds. x = -4000 gives the southwest longitude, 0 the
	 * midpoint and 4000 the northeast longitude; y maps onto latitude the same way.
	 */
	public LatLng pixselToCoordinate(float x, float y)
	{
		LatLng northeast = bounds.northeast;
		LatLng southwest = bounds.southwest;

		double latitude = southwest.latitude + (northeast.latitude - southwest.latitude) * (Constants.SCENE_RADIUS_IN_PIXEL * 0.5f + y * 0.5f) / Constants.SCENE_RADIUS_IN_PIXEL;
		double longitude = southwest.longitude + (northeast.longitude - southwest.longitude) * (Constants.SCENE_RADIUS_IN_PIXEL * 0.5f + x * 0.5f) / Constants.SCENE_RADIUS_IN_PIXEL;

		return new LatLng(latitude, longitude);

	}

	/**
	 * Inverse of pixselToCoordinate. A latitude equal to the southwest corner gives y = (0 - 2000)
	 * * 2 = -4000, and the northeast corner gives (4000 - 2000) * 2 = 4000.
	 */
	public float[] CoordinateToPixels(LatLng location)
	{
		double latitude = location.latitude;
		double longitude = location.longitude;

		LatLng northeast = bounds.northeast;
		LatLng southwest = bounds.southwest;

		float y = (float) ((Constants.SCENE_RADIUS_IN_PIXEL * (latitude - southwest.latitude) / (northeast.latitude - southwest.latitude) - Constants.SCENE_RADIUS_IN_PIXEL * 0.5) * 2f);
		float x = (float) ((Constants.SCENE_RADIUS_IN_PIXEL * (longitude - southwest.longitude) / (northeast.longitude - southwest.longitude) - Constants.SCENE_RADIUS_IN_PIXEL * 0.5) * 2f);
		return new float[]
		{ x, y };

	}

	public void moveCamera(float x, float y)
	{
		CameraUpdate UPDATE_ALL = CameraUpdateFactory.newLatLngZoom(pixselToCoordinate(x, y), Constants.ZOOM);
		// Animates the map over 59 ms at the fixed zoom so that it follows the given scene point.
		map.animateCamera(UPDATE_ALL, 59, null);
	}

	public void addCrater(float x, float y)
	{
		LatLng center = pixselToCoordinate(x, y);
		// The radius is 50..99 because nextInt(50) yields 0..49; it is passed on as meters.
		float radius_pixel = random.nextInt(50) + 50;

		LatLngBounds bnd = convertCenterAndRadiusToBounds(center, radius_pixel);

		map.addGroundOverlay(new GroundOverlayOptions().image(bitmap).positionFromBounds(bnd));

		// Each target whose polygon contains the crater centre is marked destroyed and reported to
		// the scene at its stored pixel centroid.
		for (int i = 0; i < level.targets.size(); i++)
		{
			if (level.targets.get(i).contains(center))
			{
				level.targets.get(i).destroyed = true;
				gameScene.targetDestroyed(level.targets.get(i).centroid_x, level.targets.get(i).centroid_y);
			}
		}

	}

	/**
	 * Offsetting by r·√2 toward 225° and 45° gives the diagonal corners of a square with half-side
	 * of about r. For r = 100 the corners lie about 141 m from the centre.
	 */
	public LatLngBounds convertCenterAndRadiusToBounds(LatLng center, double radius)
	{
		LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
		LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
		return new LatLngBounds(southwest, northeast);
	}

}
