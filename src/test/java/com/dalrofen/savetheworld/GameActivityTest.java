/*
 * Drives whole levels through GameActivity in real time. Each test launches a level, then steers
 * it the way a player would, by touching the surface view at stick and button positions. The
 * helpers move UFOs on the engine's update thread between ticks and wait for the scene's state
 * machine to reach NEW, PLAY, PAUSED, WIN or GAMEOVER. The assertions then read the scene, the map
 * view, the life bar, the sound play counts and the stored results. The static helpers are shared
 * with GameRulesTest.
 */
package com.dalrofen.savetheworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalrofen.levels.DatabaseHelper;
import com.dalrofen.levels.Level;
import com.dalrofen.levels.LevelColumns;
import com.dalrofen.levels.Target;
import com.dalrofen.savetheworld.launcher.GameActivityStart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.peculiargames.andmodplug.MODResourcePlayer;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class GameActivityTest extends GameTestSupport {

	/** A touch on the stick at a knob value from -1 to 1 each way. */
	static void stick(GameActivity game, int action, float valueX, float valueY) {
		// A knob value v maps to the local offset size/2·(1+v): -1 is the base's left or bottom
		// edge, 0 is its centre and 1 is its far edge. So (1, 0) touches the middle of the right
		// edge. The local point is then converted to scene coordinates, which touch expects.
		Sprite base = game.gameScene.analogOnScreenControl.getControlBase();
		float[] point = base.convertLocalToSceneCoordinates(base.getWidth() / 2 * (1 + valueX), base.getHeight() / 2 * (1 + valueY));
		touch(game, action, point[0], point[1]);
	}

	/** Touches the stick without moving it: the clock starts and the helicopter stays. */
	static void startPlay(GameActivity game) {
		// Touching and releasing at the centre leaves the knob at rest, so the only effect is
		// leaving NEW.
		stick(game, MotionEvent.ACTION_DOWN, 0, 0);
		stick(game, MotionEvent.ACTION_UP, 0, 0);
		assertTrue(reaches(game, GameScene.State.PLAY, 1000));
	}

	/** Runs until the scene reaches the state, then lets the tick that reached it finish. */
	static boolean reaches(GameActivity game, GameScene.State state, long millis) {
		boolean reached = runUntil(millis, () -> game.gameScene.state == state);
		// An empty action queued on the update thread returns only after the thread has finished
		// the tick in which the state changed. This way the caller also sees that tick's other
		// effects.
		onUpdateThread(game, () -> { });
		return reached;
	}

	static boolean musicPlaying(GameActivity game) throws Exception {
		// The player is a private field, so it is read by reflection.
		Field player = GameActivity.class.getDeclaredField("resplayer");
		player.setAccessible(true);
		return ((MODResourcePlayer) player.get(game)).isPlaying();
	}

	/** Puts a UFO at a scene point, at rest, and keeps it from turning toward its target. */
	static void place(GameActivity game, Ufo ufo, float x, float y) {
		onUpdateThread(game, () -> {
			ufo.update_direction = Long.MAX_VALUE / 2;
			// Physics bodies are placed in metres at 32 px per metre, so a scene point (0, 150)
			// becomes (0, 4.6875).
			ufo.ufoBody.setTransform(x / 32f, y / 32f, 0);
			ufo.ufoBody.setLinearVelocity(0, 0);
		});
	}

	@Test
	public void opensTheLevelOnItsMapWithFullLifeAndTheUfosHeadedForTheirNearestTarget() throws Exception {
		// Rome is expected to open at its stored position with 20 rockets and 3 targets. The
		// helicopter starts at the scene origin, and two UFOs are placed from the level's
		// fractions.
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		GoogleMap map = game.mapView.getMap();
		assertEquals("Rome", game.level.level_name);
		assertEquals(41.8902, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(12.4922, map.getCameraPosition().target.longitude, 1e-4);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertEquals(3, map.getPolygons().size());
		assertEquals(20, game.progressBar.getMax());
		assertEquals(20, game.progressBar.getProgress());
		assertEquals(0, scene.helicopter.getX(), 5);
		assertEquals(0, scene.helicopter.getY(), 5);
		assertEquals(2, scene.ufos.size());
		Ufo ufo = scene.ufos.get(0);
		assertEquals(1200, ufo.getX(), 1);
		assertEquals(800, ufo.getY(), 1);
		Target nearest = game.level.targets.get(0);
		for (Target target : game.level.targets) {
			// This repeats the nearest-target choice by centroid distance from the first UFO's
			// start at (1200, 800). The UFO's aim must equal the result.
			if (Math.hypot(target.centroid_x - 1200, target.centroid_y - 800) < Math.hypot(nearest.centroid_x - 1200, nearest.centroid_y - 800)) {
				nearest = target;
			}
		}
		assertEquals(nearest.centroid_x, ufo.target_x, 0.01);
		assertEquals(nearest.centroid_y, ufo.target_y, 0.01);
		// Rome's 180000 ms show as 03:00 until the clock starts.
		assertEquals("03:00", scene.gameTimer.getText().toString());
		assertEquals("\u00d720", scene.rocketNumber.getText().toString());
		assertEquals(GameScene.State.NEW, scene.state);
		assertTrue(musicPlaying(game));
	}

	@Test
	public void theStickStartsTheClockTurnsAndFliesTheHelicopterAndTheMapFollows() {
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		LatLng mapStart = game.mapView.getMap().getCameraPosition().target;
		run(1000);
		assertEquals("the clock waits for the stick", "03:00", scene.gameTimer.getText().toString());
		// The knob is held at full right, so the helicopter turns clockwise from facing up and
		// then moves right of up.
		stick(game, MotionEvent.ACTION_DOWN, 1, 0);
		run(1500);
		stick(game, MotionEvent.ACTION_UP, 1, 0);
		assertEquals(GameScene.State.PLAY, scene.state);
		assertTrue("turns clockwise toward the knob", scene.helicopter.getRotation() > 10);
		assertTrue("flies", Math.hypot(scene.helicopter.getX(), scene.helicopter.getY()) > 20);
		assertTrue("flies along its heading, which points right of up", scene.helicopter.getX() > 0);
		// The camera centre tracks the helicopter, and the map's camera moves away from its start.
		assertEquals(scene.helicopter.getX(), game.getEngine().getCamera().getCenterX(), 10);
		assertNotEquals(mapStart, game.mapView.getMap().getCameraPosition().target);
		assertTrue("the timer counts down", scene.gameTimer.getText().toString().startsWith("02:5"));
	}

	@Test
	public void releasingTheShootButtonFiresARocketUntilNoneAreLeft() {
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		ResourceManager res = ResourceManager.getInstance();
		int children = scene.getChildCount();
		// Pressing alone fires nothing; the rocket leaves only on release, and it joins the scene
		// as one new child.
		touch(game, MotionEvent.ACTION_DOWN, scene.button_shoot.getX(), scene.button_shoot.getY());
		assertEquals("fires on release", 20, scene.helicopter.rockets);
		touch(game, MotionEvent.ACTION_UP, scene.button_shoot.getX(), scene.button_shoot.getY());
		assertEquals(19, scene.helicopter.rockets);
		assertEquals(children + 1, scene.getChildCount());
		assertEquals(1, res.sndRocket.getPlayCount());

		// With no rockets left, a tap plays the failure sound instead, and the rocket sound count
		// stays at 1.
		onUpdateThread(game, () -> scene.helicopter.rockets = 0);
		tap(game, scene.button_shoot);
		assertEquals(0, scene.helicopter.rockets);
		assertEquals(1, res.sndRocket.getPlayCount());
		assertEquals(1, res.sndFailure.getPlayCount());
	}

	@Test
	public void rocketsCostAUfoItsThreeLivesAndLasersCostTheHelicopterFiveUntilGameOver() {
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		startPlay(game);
		Ufo ufo = scene.ufos.get(0);
		// The UFO sits 150 px straight above the helicopter. The loop expects its life to drop
		// from 3 to 2, 1 and 0, one rocket at a time.
		place(game, ufo, 0, 150);
		for (int life = 2; life >= 0; life--) {
			tap(game, scene.button_shoot);
			final int expected = life;
			assertTrue(runUntil(2000, () -> ufo.life == expected));
		}
		// At zero life, the UFO and its radar dot are both detached.
		assertTrue("at 0 it explodes and is gone", runUntil(1000, () -> !ufo.isVisible() && ufo.getParent() == null));
		assertNull("its radar dot goes too", ufo.green_dot.getParent());

		Ufo shooter = scene.ufos.get(1);
		place(game, shooter, 0, -200);
		// Setting the last laser time to 0 makes the laser due on the next check. The shooter 200
		// px below is expected to hit once, and one hit takes the life bar from 20 to 15.
		onUpdateThread(game, () -> shooter.lastLaserUpdate = 0);
		assertTrue(runUntil(3000, () -> game.progressBar.getProgress() == 15));
		assertEquals(15, scene.helicopter.current_life);

		// With 5 life left, a single further hit must end the game. Both writes happen in one
		// update so that no tick runs between them.
		onUpdateThread(game, () -> {
			scene.helicopter.current_life = 5;
			shooter.lastLaserUpdate = 0;
		});
		assertTrue(reaches(game, GameScene.State.GAMEOVER, 3000));
		assertFalse(scene.helicopter.isVisible());
		assertEquals(0, game.progressBar.getProgress());
		assertEquals(game.getString(R.string.game_over), scene.infoText.getText().toString());
	}

	@Test
	public void aCraterInsideATargetDestroysItAndTheCameraGlidesThere() {
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		startPlay(game);
		Target forum = game.level.targets.get(1);
		Ufo ufo = scene.ufos.get(0);
		// The UFO is placed on the Forum's centroid, and its crater timer is made due.
		place(game, ufo, forum.centroid_x, forum.centroid_y);
		onUpdateThread(game, () -> ufo.lastCraterUpdate = 0);
		// Losing one target is enough for GAMEOVER. Exactly one ground overlay marks the crater,
		// and the other targets stay intact.
		assertTrue(reaches(game, GameScene.State.GAMEOVER, 2000));
		assertEquals(1, game.mapView.getMap().getGroundOverlays().size());
		assertTrue(forum.destroyed);
		assertFalse(game.level.targets.get(0).destroyed);
		run(1500);
		float cameraX = game.getEngine().getCamera().getCenterX();
		// After 1.5 s the camera is expected partway along its glide, past -50 but not yet at the
		// Forum's x. The map has moved west by more than 0.0005° of longitude.
		assertTrue("the camera glides toward the target", cameraX < -50 && cameraX > forum.centroid_x);
		LatLng map = game.mapView.getMap().getCameraPosition().target;
		assertTrue(map.longitude < game.level.initial_position.longitude - 0.0005);
	}

	@Test
	public void winningStoresTheResultEndsTheLevelAndOpensTheNextOnTheStartScreen() {
		installMaps();
		// The start screen is launched first, and the level is opened from its list, so the intent
		// used is the one the list builds.
		ActivityController<GameActivityStart> startController = launch(GameActivityStart.class, null);
		GameActivityStart start = startController.get();
		run(300);
		ListView list = start.findViewById(R.id.listView);
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
		// The start screen is paused as it would be behind the game; resuming it later makes it
		// reload the list.
		startController.pause();
		GameActivity game = launch(GameActivity.class, intent).get();
		run(300);
		GameScene scene = game.gameScene;
		startPlay(game);
		// Zero life and hidden UFOs are expected to count as all destroyed on the next tick.
		onUpdateThread(game, () -> {
			for (Ufo ufo : scene.ufos) {
				ufo.life = 0;
				ufo.setVisible(false);
			}
		});
		assertTrue(reaches(game, GameScene.State.WIN, 1000));
		assertEquals(game.getString(R.string.congratulations), scene.infoText.getText().toString());
		// The result is stored shortly after the win. Over 170000 of Rome's 180000 ms remain,
		// because the win follows the start within about a second, and no damage was taken.
		assertTrue(runUntil(1000, () -> new DatabaseHelper(game).getLevel(1).completed_time_rimanents > 170000));
		assertEquals(0, new DatabaseHelper(game).getLevel(1).damages, 0.001);
		assertTrue(runUntil(6000, game::isFinishing));
		// The scene timestamp is read as the moment of the win, and finishing must not come before
		// 4000 ms after it.
		assertTrue("ends 4 s after the win", System.currentTimeMillis() - scene.timestamp >= 4000);

		startController.resume();
		run(300);
		View done = list.getAdapter().getView(0, null, list), next = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, done.findViewById(R.id.imageViewCompleted).getVisibility());
		// Back on the start screen, level 1 shows as completed and level 2 is no longer locked.
		assertEquals(View.GONE, next.findViewById(R.id.imageViewLock).getVisibility());
	}

	@Test
	public void runningOutOfTimeIsGameOverAndEndsTheLevel() {
		// A 1500 ms limit lets the clock run out within the 3 s wait.
		setLevel(1, LevelColumns.MAX_TIME_IN_MILLIS, 1500);
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		startPlay(game);
		assertTrue(reaches(game, GameScene.State.GAMEOVER, 3000));
		assertEquals("00:00", scene.gameTimer.getText().toString());
		assertEquals(game.getString(R.string.game_over), scene.infoText.getText().toString());
		assertTrue(runUntil(8000, game::isFinishing));
		// After a loss, the activity waits at least 6000 ms before finishing.
		assertTrue("ends 6 s after the game over", System.currentTimeMillis() - scene.timestamp >= 6000);
	}

	@Test
	public void theMenuKeyAndTheTwoRadarsSwitchTheRadarAndTargetsAndTheChoiceIsSaved() {
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		assertTrue(scene.radar_enabled);
		assertTrue(scene.radar.isVisible());
		// The menu key turns the radar and the target polygons off, and it saves the choice, which
		// getMenuStatus reads back.
		game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		run(100);
		assertFalse(scene.radar_enabled);
		assertFalse(scene.radar.isVisible());
		assertFalse(game.mapView.getMap().getPolygons().get(0).isVisible());
		assertFalse(game.getMenuStatus());

		// Camera point (440, 760) lies near the top right corner, where the small radar is
		// expected to be.
		touch(game, MotionEvent.ACTION_DOWN, 440, 760);
		assertTrue("the small radar turns it on", scene.radar_enabled);
		assertTrue(game.mapView.getMap().getPolygons().get(2).isVisible());
		// Tapping the large radar, which is visible now, turns it off again.
		tap(game, scene.radar);
		assertFalse("the big radar turns it off", scene.radar_enabled);
	}

	@Test
	public void backEndsTheLevelWithoutAnAd() {
		GameActivity game = launchLevel(1);
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseStopsPhysicsAndMusicAndResumeGoesOn() throws Exception {
		// The activity is launched without launchLevel so that the controller is kept for pause
		// and resume.
		ActivityController<GameActivity> controller = launch(GameActivity.class,
				new Intent().putExtra(Constants.KEY_LEVEL, 1));
		GameActivity game = controller.get();
		run(300);
		GameScene scene = game.gameScene;
		// The knob is held full up for the rest of the test, so the helicopter keeps climbing
		// whenever physics runs.
		stick(game, MotionEvent.ACTION_DOWN, 0, 1);
		run(500);
		controller.pause();
		run(100);
		assertEquals(GameScene.State.PAUSED, scene.state);
		assertFalse(musicPlaying(game));
		// While paused, the helicopter's y must not change over 500 ms.
		float y = scene.helicopter.getY();
		run(500);
		assertEquals(y, scene.helicopter.getY(), 0.001);

		controller.resume();
		run(500);
		assertEquals(GameScene.State.PLAY, scene.state);
		assertTrue(musicPlaying(game));
		// After resume, the held stick moves it more than 10 px up within 500 ms.
		assertTrue(scene.helicopter.getY() > y + 10);
		stick(game, MotionEvent.ACTION_UP, 0, 1);
	}
}
