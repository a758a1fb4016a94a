/*
 * Checks the level store against its seeded content under Robolectric. It covers the three seeded
 * levels and Rome's fields, and checks that an upgrade neither duplicates rows nor drops progress.
 * It also checks that the two update calls overwrite a single row, and it tests the parsing and
 * scoring that Level and Target do on their own. Each test reads and writes through its own
 * DatabaseHelper on the test application, so progress written by one test is not expected to show
 * up in another.
 */
package com.dalrofen.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

	/**
	 * JUnit makes a new instance of the class for every test method, so each test gets a fresh
	 * helper.
	 */
	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void theDatabaseIsFilledFromTheLevelArrays() {
		LinkedList<Level> levels = db.getLevels();
		assertEquals(3, levels.size());
		// The list is expected in id order, starting from 1.
		for (int i = 0; i < levels.size(); i++) {
			assertEquals(i + 1, levels.get(i).level_id);
		}
		Level rome = db.getLevel(1);
		assertEquals("Rome", rome.level_name);
		assertEquals(20, rome.rockets);
		assertEquals(180000, rome.max_time_in_millis);
		assertEquals("ACHIEVEMENT_ID_LEVEL_1", rome.achievement_id);
		assertEquals(41.8902, rome.initial_position.latitude, 1e-4);
		assertEquals(0.3f, rome.ufos_position_xy.get(0)[0], 1e-6);
		assertEquals(0.35f, rome.ufos_position_xy.get(1)[1], 1e-6);
		assertEquals("Colosseum", rome.targets.get(0).name);
		assertEquals(3, rome.targets.size());
		assertEquals(4, rome.targets.get(1).polygon_points.size());
		// A level that has never been played reads 0 remaining time and is not marked as
		// submitted.
		assertEquals(0, rome.completed_time_rimanents);
		assertFalse(rome.submitted);
	}

	@Test
	public void anUpgradeAddsNothingTwiceAndKeepsTheProgress() {
		db.updateLevelTime(1, 1000, 0.5f);
		db.updateLevelSubmitted(1, true);
		// The upgrade runs on the live writable database after progress has been written, so it
		// must keep that row's values and must not reseed rows or targets on top of it.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertEquals(3, db.getLevels().size());
		Level rome = db.getLevel(1);
		assertEquals(1000, rome.completed_time_rimanents);
		assertEquals(0.5f, rome.damages, 1e-6);
		assertTrue(rome.submitted);
		assertEquals(3, rome.targets.size());
	}

	@Test
	public void updatesOverwriteTimeDamagesAndTheSubmittedFlag() {
		db.updateLevelTime(2, 90000, 0.25f);
		db.updateLevelTime(2, 500, 0.75f);
		db.updateLevelSubmitted(2, true);
		// Only the second value of each pair should remain, and the flag can be cleared as well as
		// set.
		db.updateLevelSubmitted(2, false);
		Level paris = db.getLevel(2);
		assertEquals(500, paris.completed_time_rimanents);
		assertEquals(0.75f, paris.damages, 1e-6);
		assertFalse(paris.submitted);
		// Level 1 was never written here, so an update to level 2 must not reach any other row.
		assertEquals(0, db.getLevel(1).completed_time_rimanents);
	}

	@Test
	public void aLevelParsesItsPositionsAndScoresItsRemainingTimeLessDamage() {
		// Spaces around the numbers should be trimmed, and the UFO string holds one "x,y" pair per
		// UFO, separated by "|". With 30000 of 60000 ms left and damage 0.25, the expected score
		// is 375.
		Level level = new Level(7, "x", " 41.5 , 12.25 ", "0.5, -0.5|0.1,0.2", 3, 60000, 30000, true, "a", 0.25f);
		assertEquals(41.5, level.initial_position.latitude, 1e-6);
		assertEquals(12.25, level.initial_position.longitude, 1e-6);
		assertEquals(2, level.ufos_position_xy.size());
		assertEquals(-0.5f, level.ufos_position_xy.get(0)[1], 1e-6);
		assertEquals(375, level.getScore());
		level.completed_time_rimanents = 0;
		assertEquals(0, level.getScore());
		// An empty UFO string is expected to fail while parsing numbers. The AssertionError thrown
		// when it does not fail is not a NumberFormatException, so it passes the catch below and
		// fails the test.
		try {
			new Level(7, "x", "41.5,12.25", "", 3, 60000, 0, false, "a", 0);
			throw new AssertionError("a level needs at least one UFO");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void aTargetContainsThePointsInsideItsPolygonOnly() {
		// An L shape: the square 0..2 x 0..2 without its upper right quarter.
		Target target = new Target("L", "0,0|0,2|1,2|1,1|2,1|2,0");
		assertTrue(target.contains(new LatLng(0.5, 0.5)));
		assertTrue(target.contains(new LatLng(1.5, 0.5)));
		assertTrue(target.contains(new LatLng(0.5, 1.5)));
		assertFalse("the cut-out corner", target.contains(new LatLng(1.5, 1.5)));
		// Points past the outer edges are outside, and a target with no points contains nothing at
		// all.
		assertFalse(target.contains(new LatLng(-0.5, 0.5)));
		assertFalse("beyond the closing edge", target.contains(new LatLng(0.5, -0.1)));
		assertFalse(new Target("none", new java.util.ArrayList<LatLng>()).contains(new LatLng(0, 0)));
	}
}
