/*
 * Covers the start screen: its scene with the drifting sky, the buttons for sound, music, sharing,
 * sign-in, leaderboard and achievements, and the level list with its locks, scores and launch
 * checks. Levels are marked as completed by writing a remaining time straight into the database
 * before launch. Rows are built fresh from the list adapter to read their views. The sign-in tests
 * then check what the sign-in client received: submitted scores and unlocked achievements.
 */
package com.dalrofen.savetheworld.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrofen.levels.DatabaseHelper;
import com.dalrofen.levels.LevelColumns;
import com.dalrofen.savetheworld.Constants;
import com.dalrofen.savetheworld.GameActivity;
import com.dalrofen.savetheworld.GameTestSupport;
import com.dalrofen.savetheworld.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameActivityStartTest extends GameTestSupport {

	private GameActivityStart start() {
		GameActivityStart start = launch(GameActivityStart.class, null).get();
		run(300);
		return start;
	}

	private static GameSceneStart menu(GameActivityStart start) {
		// The start screen's engine scene is expected to be a GameSceneStart.
		return (GameSceneStart) start.getEngine().getScene();
	}

	private static View row(GameActivityStart start, int position) {
		ListView list = start.findViewById(R.id.listView);
		// Each call builds a new row view from the adapter, so it shows the data as it is now.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void complete(int levelId) {
		// Any stored remaining time marks a level as completed. 90000 of Rome's 180000 ms shows as
		// a score of 500.
		setLevel(levelId, LevelColumns.TIME, 90000);
	}

	@Test
	public void opensWithDriftingSkyMenuAndLevelList() {
		ActivityController<GameActivityStart> controller = launch(GameActivityStart.class, null);
		GameActivityStart start = controller.get();
		run(300);
		GameSceneStart menu = menu(start);
		assertNotNull(menu.loginText);
		float x = start.getEngine().getCamera().getCenterX();
		run(500);
		// The camera centre is expected to move over 50 px right in 500 ms as it follows the
		// drifting UFO.
		assertTrue("the camera follows the drifting UFO", start.getEngine().getCamera().getCenterX() > x + 50);
		assertEquals(3, ((ListView) start.findViewById(R.id.listView)).getAdapter().getCount());

		// Pausing and resuming must not leave the physics stepping twice per tick.
		controller.pause().resume();
		run(100);
		float[] drift = new float[1];
		onUpdateThread(start, () -> {
			float before = menu.ufo.getX();
			// A single manual update of 0.1 s on the update thread measures how far the UFO moves
			// in one tick.
			menu.onUpdate(0.1f);
			drift[0] = menu.ufo.getX() - before;
		});
		assertEquals("one physics step a tick: 10 m/s for 0.1 s is 32 px", 32, drift[0], 1);
	}

	@Test
	public void listOpensOnlyTheFirstUnfinishedLevelAndShowsTheScores() {
		complete(1);
		GameActivityStart start = start();
		View done = row(start, 0), next = row(start, 1), locked = row(start, 2);
		assertEquals("Rome", text(done, R.id.levelTitle));
		assertEquals("Mission 1", text(done, R.id.textViewLevelNumber));
		assertTrue(text(done, R.id.textViewDescription).startsWith("To defend: Colosseum, "));
		// Half the time left with no damage shows 500 for level 1.
		assertEquals("500", text(done, R.id.textViewLevelScoreValue));
		assertTrue(shown(done, R.id.imageViewCompleted) && !shown(done, R.id.imageViewLock));
		assertTrue(!shown(next, R.id.imageViewLock) && !shown(next, R.id.imageViewCompleted) && !shown(next, R.id.textViewLevelScoreValue));
		// The row after the first unfinished level stays locked and hides its description, and its
		// title shows the mission number.
		assertTrue(shown(locked, R.id.imageViewLock) && !shown(locked, R.id.textViewDescription));
		assertEquals("Mission 3", text(locked, R.id.levelTitle));
		// The total adds up the completed levels, which here is only level 1.
		assertEquals("Total score: 500", ((TextView) start.findViewById(R.id.textViewTotalScore)).getText().toString());
	}

	@Test
	public void allLevelsCompletedLeavesAllOpen() {
		complete(1);
		complete(2);
		complete(3);
		GameActivityStart start = start();
		for (int i = 0; i < 3; i++) {
			assertFalse(shown(row(start, i), R.id.imageViewLock));
		}
	}

	@Test
	public void pickingALevelStartsItOrExplainsWhyNot() {
		GameActivityStart start = start();
		ListView list = start.findViewById(R.id.listView);
		ShadowActivity shadow = shadowOf(start);

		// A locked row only shows a toast and starts nothing.
		list.performItemClick(null, 2, 2);
		assertEquals(start.getString(R.string.missions_to_do), ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());

		// Without the maps package, an open row shows a dialog and starts nothing.
		list.performItemClick(null, 0, 0);
		Dialog noMaps = ShadowDialog.getLatestDialog();
		assertTrue(noMaps.isShowing());
		assertNull(shadow.getNextStartedActivity());

		// With the maps package present, the row starts GameActivity with the level id as an
		// extra.
		installMaps();
		list.performItemClick(null, 0, 0);
		Intent game = shadow.getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getExtras().getInt(Constants.KEY_LEVEL));

		noMaps.dismiss();
		ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, another dialog is shown, and it is a new one, not the maps
		// dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		list.performItemClick(null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotSame(noMaps, ShadowDialog.getLatestDialog());
		assertNull(shadow.getNextStartedActivity());
	}

	/**
	 * Compares by identity, since a new dialog is expected and not an equal one.
	 */
	private static void assertNotSame(Object a, Object b) {
		assertFalse(a == b);
	}

	@Test
	public void musicAndSoundTogglesAreSavedAndShown() {
		GameActivityStart start = start();
		GameSceneStart menu = menu(start);
		tap(start, menu.buttonMusic);
		assertFalse(start.getMusicStatus());
		// The ON/OFF overlay shows while a setting is off, and it hides again when the setting is
		// turned back on.
		assertTrue(menu.musicONorOFF.isVisible());
		tap(start, menu.buttonForSounds);
		assertFalse(start.getSoundsStatus());
		assertTrue(menu.soundsONorOFF.isVisible());
		tap(start, menu.buttonMusic);
		assertTrue(start.getMusicStatus());
		assertFalse(menu.musicONorOFF.isVisible());
	}

	@Test
	public void shareOpensAChooserForPlainText() {
		GameActivityStart start = start();
		tap(start, menu(start).buttonForShare);
		Intent chooser = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text is the app name and the share URL, joined by " - ".
		assertEquals(start.getString(R.string.app_name) + " - " + start.getString(R.string.share_url), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void signInAndOutFollowTheButton() {
		// With level 1 completed, signing in is expected to unlock its achievement.
		complete(1);
		GameActivityStart start = start();
		GameSceneStart menu = menu(start);
		assertTrue(menu.loginText.isVisible() && menu.google.isVisible());
		tap(start, menu.buttonLoginLogout);
		assertTrue(start.isSignedIn());
		run(100);
		assertTrue(menu.logoutText.isVisible() && menu.logout.isVisible() && !menu.loginText.isVisible());
		// After sign-in, the login items hide and the logout items show. Level 1's achievement
		// reaches the client.
		assertTrue("sign-in sends the scores", start.getApiClient().getUnlockedAchievements().contains("ACHIEVEMENT_ID_LEVEL_1"));

		tap(start, menu.buttonLoginLogout);
		assertFalse(start.isSignedIn());
		run(100);
		assertTrue(menu.loginText.isVisible() && !menu.logoutText.isVisible());
		// Signing out clears the submitted flags, so a later sign-in sends the scores again.
		assertFalse("sign-out clears the submitted flags", new DatabaseHelper(start).getLevel(1).submitted);
	}

	@Test
	public void leaderboardAndAchievementsOpenOnlyWhenSignedIn() {
		GameActivityStart start = start();
		GameSceneStart menu = menu(start);
		tap(start, menu.buttonLeaderboard);
		// While signed out, both buttons show an error toast and start nothing.
		assertEquals(start.getString(R.string.leaderboard_error), ShadowToast.getTextOfLatestToast());
		tap(start, menu.buttonAchievement);
		assertEquals(start.getString(R.string.achievements_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());

		// Once signed in, each button starts its screen for a result, with its own request code.
		// The leaderboard request also carries the leaderboard id.
		start.beginUserInitiatedSignIn();
		tap(start, menu.buttonLeaderboard);
		ShadowActivity.IntentForResult leaderboard = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(start.REQUEST_LEADERBOARD, leaderboard.requestCode);
		assertEquals(start.getString(R.string.leaderboard_id), leaderboard.intent.getStringExtra("leaderboard_id"));
		tap(start, menu.buttonAchievement);
		assertEquals(start.REQUEST_ACHIEVEMENTS, shadowOf(start).getNextStartedActivityForResult().requestCode);
	}

	private static long schedulerThreads() {
		// Counts threads that have the default pool names of java.util.concurrent.Executors, as
		// created by a submission run on resume.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches("pool-\\d+-thread-\\d+")).count();
	}

	@Test
	public void scoresGoToPlayGamesOnceAndTheHighScoreOnlyGrows() {
		// The baseline count taken before launch lets the test check that no pool thread outlives
		// its work.
		long threads = schedulerThreads();
		complete(1);
		ActivityController<GameActivityStart> controller = launch(GameActivityStart.class, null);
		GameActivityStart start = controller.get();
		run(300);
		// With only level 1 completed at 500, the high score starts at 500.
		assertEquals(500, start.getHighScore());
		start.beginUserInitiatedSignIn();
		String leaderboard = start.getString(R.string.leaderboard_id);
		// Sign-in submits 500 to the leaderboard, and it marks only the completed level as
		// submitted.
		assertEquals(Long.valueOf(500), start.getApiClient().getSubmittedScores().get(leaderboard));
		assertTrue(new DatabaseHelper(start).getLevel(1).submitted);
		assertFalse(new DatabaseHelper(start).getLevel(2).submitted);

		// Clearing the unlocked list makes any second unlock of level 1's achievement visible.
		start.getApiClient().getUnlockedAchievements().clear();
		start.setHighScore(9000);
		// A pause and resume submits again in the background, so the test waits until 9000
		// arrives.
		controller.pause().resume();
		runUntil(2000, () -> start.getApiClient().getSubmittedScores().get(leaderboard) == 9000);
		// The total is still only 500, but the high score must not go back down from 9000.
		assertEquals("a lower total never lowers the high score", 9000, start.getHighScore());
		assertEquals("the grown high score is submitted", Long.valueOf(9000), start.getApiClient().getSubmittedScores().get(leaderboard));
		assertTrue("a submitted level is not unlocked again", start.getApiClient().getUnlockedAchievements().isEmpty());
		// The submission threads started on each resume must end within 2 s.
		assertTrue("each resume's submission thread ends", runUntil(2000, () -> schedulerThreads() <= threads));
	}

	@Test
	public void backSendsTheTaskToTheBackground() {
		GameActivityStart start = start();
		start.onBackPressed();
		// Back moves the task to the background instead of finishing the start screen.
		assertTrue(shadowOf(start).isTaskMovedToBack());
		assertFalse(start.isFinishing());
	}
}
