/*
 * Drives the game under Robolectric and prints what it shows: it builds the start activity, waits
 * two seconds, then prints each list row's visible texts, the total score and the menu state. When
 * a level property names a row, it taps that row, builds the game activity from the intent the tap
 * started, waits three more seconds and prints the level's state, map and sprites.
 */
package com.dalrofen.savetheworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrofen.savetheworld.launcher.GameActivityStart;
import com.dalrofen.savetheworld.launcher.GameSceneStart;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as the Android host, and prints what the
 * screen shows: mvn test -Dtest=Start, or with -Dlevel=N to tap that level and print it running.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The device has the Maps app, which the game asks for before a level starts.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);

		// setup() takes the activity through create, start, resume and visible, so its engine is
		// already running during the wait below.
		GameActivityStart start = Robolectric.buildActivity(GameActivityStart.class).setup().get();
		run(2000);
		ListView list = start.findViewById(R.id.listView);
		System.out.println("== Start screen");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so every row is printed whether or not the
			// list has a child view for it.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(texts(row, new StringBuilder()));
		}
		System.out.println(((TextView) start.findViewById(R.id.textViewTotalScore)).getText());
		GameSceneStart menu = (GameSceneStart) start.getEngine().getScene();
		System.out.println("menu: " + (menu.loginText.isVisible() ? menu.loginText.getText() : menu.logoutText.getText())
				+ " | music " + (start.getMusicStatus() ? "on" : "off") + " | sounds " + (start.getSoundsStatus() ? "on" : "off")
				+ " | sky at x " + start.getEngine().getCamera().getCenterX());

		String level = System.getProperty("level");
		if (level == null || level.isEmpty()) {
			return;
		}
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// texts joins texts as "a | b | ", so " 3 |" matches a text ending in a space and 3
			// ("Level 3 | ") but not "Level 13 | "; the loop does not stop, so with several
			// matches the last row wins.
			if (texts(list.getAdapter().getView(i, null, list), new StringBuilder()).indexOf(" " + level + " |") >= 0) {
				position = i;
			}
		}
		if (position < 0) {
			System.out.println("no level " + level);
			return;
		}
		list.performItemClick(list.getChildAt(position), position, position);
		run(100);
		// Robolectric records a started activity instead of launching it, so null means the tap
		// started nothing.
		Intent intent = shadowOf(start).getNextStartedActivity();
		if (intent == null) {
			System.out.println("level " + level + " did not start (locked or unknown)");
			return;
		}
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		run(3000);
		GameScene scene = game.gameScene;
		GoogleMap map = game.mapView.getMap();
		System.out.println("== Level " + game.level.level_id + ": " + game.level.level_name);
		System.out.println("timer " + scene.gameTimer.getText() + " | rockets " + scene.rocketNumber.getText()
				+ " | life " + game.progressBar.getProgress() + "/" + game.progressBar.getMax() + " | state " + scene.state);
		System.out.println("map camera " + map.getCameraPosition().target + " zoom " + map.getCameraPosition().zoom
				+ " | targets " + map.getPolygons().size() + " | craters " + map.getGroundOverlays().size());
		System.out.println("helicopter at " + scene.helicopter.getX() + "," + scene.helicopter.getY() + " | UFOs " + scene.ufos.size());
	}

	/**
	 * Depth-first: a visible TextView adds its text and " | ", and a ViewGroup has its children
	 * visited in order; any other view, or a TextView that is not VISIBLE, adds nothing.
	 */
	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append(" | ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Lets the engine's update thread run while the main looper handles what it posts. */
	private static void run(long millis) throws InterruptedException {
		// run(2000) gives about 100 rounds of 20 ms, and each round runs every message posted to
		// the main looper so far, which Robolectric's main looper does not run until idled.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
