/*
 * Pins down rules that the level tests only pass through. These are the mapping between map
 * coordinates and scene pixels, the timer format, when a result is stored, the laser range of the
 * UFOs, and the rule that a finished game's state does not change. The tests call GameActivity and
 * GameScene methods directly on a launched level, and they reuse GameActivityTest's helpers to
 * start play and place UFOs.
 */
package com.dalrofen.savetheworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrofen.levels.DatabaseHelper;
import com.dalrofen.levels.LevelColumns;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class GameRulesTest extends GameTestSupport {

	@Test
	public void theSceneSpansTheLevelSquareOf4000MetresEachWay() {
		GameActivity game = launchLevel(1);
		// The level bounds map to ±4000 px on both axes, so the scene is 8000 px square and
		// centred on the start.
		float[] northeast = game.CoordinateToPixels(game.bounds.northeast);
		float[] southwest = game.CoordinateToPixels(game.bounds.southwest);
		assertEquals(4000, northeast[0], 0.5);
		assertEquals(4000, northeast[1], 0.5);
		assertEquals(-4000, southwest[0], 0.5);
		assertEquals(-4000, southwest[1], 0.5);
		// A pixel point is converted to coordinates and back, and it is expected to return within
		// half a pixel.
		float[] back = game.CoordinateToPixels(game.pixselToCoordinate(1000, -2500));
		assertEquals(1000, back[0], 0.5);
		assertEquals(-2500, back[1], 0.5);
		LatLng start = game.level.initial_position;
		// 4000 px from the start north and 4000 px west are each about 4000 m on the globe, so one
		// pixel is about one metre.
		assertEquals(4000, SphericalUtil.computeDistanceBetween(start, new LatLng(game.bounds.northeast.latitude, start.longitude)), 10);
		assertEquals(4000, SphericalUtil.computeDistanceBetween(start, new LatLng(start.latitude, game.bounds.southwest.longitude)), 10);
		// For the rectangle from latitude 1 to 3 and longitude 2 to 6, the centroid is the
		// midpoint (2, 4).
		LatLng centroid = game.centroid(new ArrayList<LatLng>(Arrays.asList(new LatLng(1, 2), new LatLng(3, 2), new LatLng(3, 6), new LatLng(1, 6))));
		assertEquals(2, centroid.latitude, 1e-6);
		assertEquals(4, centroid.longitude, 1e-6);
	}

	@Test
	public void theTimerShowsRoundedMinutesAndSeconds() {
		GameScene scene = launchLevel(1).gameScene;
		// Seconds are rounded: 59500 ms shows as 01:00, and 499 ms shows as 00:00.
		assertEquals("01:00", scene.formatTime(59500));
		assertEquals("00:00", scene.formatTime(499));
		// 3725000 ms is 62 min 5 s, and the expected display is 02:05, so only minutes below 60
		// are shown.
		assertEquals("02:05", scene.formatTime(3725000));
	}

	@Test
	public void onlyABetterResultIsStored() {
		setLevel(1, LevelColumns.TIME, 90000);
		GameActivity game = launchLevel(1);
		// 30000 ms left is worse than the stored 90000, so the stored value must stay.
		game.updateCompleteLevelTime(30000, 0);
		assertEquals(90000, new DatabaseHelper(game).getLevel(1).completed_time_rimanents);
		// 120000 ms is better, so both the time and its damage of 0.1 replace the old values.
		game.updateCompleteLevelTime(120000, 0.1f);
		assertEquals(120000, new DatabaseHelper(game).getLevel(1).completed_time_rimanents);
		assertEquals(0.1f, new DatabaseHelper(game).getLevel(1).damages, 1e-6);
	}

	@Test
	public void ufosFireOnlyWithin400OfTheHelicopter() {
		GameActivity game = launchLevel(1);
		GameScene scene = game.gameScene;
		GameActivityTest.startPlay(game);
		Ufo ufo = scene.ufos.get(0);
		// The number of physics connectors serves as a count of live bodies. A laser that is fired
		// adds one.
		int bodies = scene.physics.getPhysicsConnectorManager().size();
		// At 450 px from the helicopter no laser may appear, even with its timer due.
		GameActivityTest.place(game, ufo, 0, 450);
		onUpdateThread(game, () -> ufo.lastLaserUpdate = 0);
		run(200);
		assertEquals(bodies, scene.physics.getPhysicsConnectorManager().size());
		// At 350 px the next due laser adds exactly one body.
		GameActivityTest.place(game, ufo, 0, 350);
		onUpdateThread(game, () -> ufo.lastLaserUpdate = 0);
		assertTrue(runUntil(500, () -> scene.physics.getPhysicsConnectorManager().size() == bodies + 1));
		// The helicopter is moved 1000 px to the side so that the laser misses. The body count
		// must fall back once the laser has gone past its range.
		onUpdateThread(game, () -> scene.helicopter.helicopterBody.setTransform(1000 / 32f, 0, 0));
		assertTrue("a laser that misses is gone past its range", runUntil(5000, () -> scene.physics.getPhysicsConnectorManager().size() == bodies));
	}

	@Test
	public void aFinishedGameIsNeitherWonAfterALossNorLostByTheClockAfterAWin() {
		GameActivity lost = launchLevel(1);
		GameScene scene = lost.gameScene;
		GameActivityTest.startPlay(lost);
		onUpdateThread(lost, () -> {
			// updateLives is called twice at zero life, so that a second call after the loss has
			// no further effect. The UFOs are hidden in the same update so that the next ticks
			// would find them all gone.
			scene.helicopter.current_life = 0;
			scene.updateLives();
			scene.updateLives();
			for (Ufo ufo : scene.ufos) {
				ufo.setVisible(false);
			}
		});
		run(300);
		// The loss holds over a win, and no time is stored for the level.
		assertEquals(GameScene.State.GAMEOVER, scene.state);
		assertEquals(0, new DatabaseHelper(lost).getLevel(1).completed_time_rimanents);

		closeActivities();
		GameActivity won = launchLevel(2);
		GameScene wonScene = won.gameScene;
		GameActivityTest.startPlay(won);
		onUpdateThread(won, () -> {
			for (Ufo ufo : wonScene.ufos) {
				ufo.setVisible(false);
			}
		});
		assertTrue(runUntil(1000, () -> wonScene.state == GameScene.State.WIN));
		onUpdateThread(won, () -> {
			// With the game already won, a limit of 0 brings the display to 00:00, but the state
			// must stay WIN.
			won.level.max_time_in_millis = 0;
			wonScene.updateTimer();
		});
		assertEquals(GameScene.State.WIN, wonScene.state);
		assertEquals("00:00", wonScene.gameTimer.getText().toString());
	}
}
