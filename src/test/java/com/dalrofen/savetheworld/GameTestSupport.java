/*
 * Gives the scene tests real-time control of launched activities. Each launch is recorded so that
 * closeActivities can destroy it after the test. The engine's update thread runs by itself, so the
 * helpers sleep in small steps and idle the Robolectric main looper to deliver what that thread
 * posts. Touches go to the AndEngine surface view as MotionEvents, after camera coordinates are
 * turned into view pixels. onUpdateThread blocks until an action queued on the engine has run.
 */
package com.dalrofen.savetheworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrofen.levels.DatabaseHelper;

import org.andengine.entity.Entity;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Starts activities as Android does, lets their engines run and touches their surface views. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {
	/**
	 * Holds every controller this instance launched, in launch order, for closeActivities.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@After
	public void closeActivities() {
		for (ActivityController<?> controller : controllers) {
			// closeActivities also runs after a direct call, so activities that are already
			// destroyed are skipped rather than destroyed a second time.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	protected <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
		// setup takes the activity through create, start and resume, as Android does on a launch.
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		controllers.add(controller);
		return controller;
	}

	protected GameActivity launchLevel(int levelId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(Constants.KEY_LEVEL, levelId);
		GameActivity game = launch(GameActivity.class, intent).get();
		// 300 ms of real time lets the engine load the level and show its scene before the test
		// reads it.
		run(300);
		return game;
	}

	protected static void installMaps() {
		PackageInfo maps = new PackageInfo();
		// Only a package with this name is registered. The start screen checks for it before it
		// opens a level.
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
	}

	/** Changes a level row the way the game's own updates do; a test's small input. */
	protected static void setLevel(int levelId, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.update(DatabaseHelper.LEVELS_TABLE_NAME, values, "level_id = ?", new String[] { String.valueOf(levelId) });
	}

	/** Lets the engine's update thread run while the main looper handles what it posts. */
	protected static void run(long millis) {
		// The deadline is wall-clock time, because the engine's update thread runs in real time
		// and not on Robolectric's scheduler.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling the main looper runs what the update thread has posted to the UI since the
			// last step.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs until the condition holds, for at most the given time; returns whether it held. */
	protected static boolean runUntil(long millis, Callable<Boolean> condition) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			// The condition is checked about every 20 ms. A condition that throws fails the test
			// instead of reading as false.
			run(20);
			try {
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return false;
	}

	/** Runs the action on the engine's update thread, between two ticks, and waits for it. */
	protected static void onUpdateThread(BaseGameActivity activity, final Runnable action) {
		// The latch is counted down only after the action has run on the update thread.
		final CountDownLatch done = new CountDownLatch(1);
		activity.getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				action.run();
				done.countDown();
			}
		});
		// The wait is up to 200 steps of run(10), at least 2 s in all. The loop stops as soon as
		// the action has run.
		for (int i = 0; i < 200 && done.getCount() > 0; i++) {
			run(10);
		}
		if (done.getCount() > 0) {
			throw new AssertionError("the update thread did not run");
		}
	}

	/** A touch on the surface view at a point of the 480x800 camera (origin bottom left). */
	protected static void touch(Activity activity, int action, float x, float y) {
		View view = surface(activity.findViewById(android.R.id.content));
		long now = SystemClock.uptimeMillis();
		// Camera y grows upward but view y grows downward, so y is flipped before scaling. For
		// example, camera point (440, 760) becomes 440/480 of the view width and 40/800 of its
		// height from the top.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / Constants.CW, (Constants.CH - y) * view.getHeight() / Constants.CH, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// The wait gives the engine time to handle the touch before the caller checks its effect.
		run(100);
	}

	protected static void tap(Activity activity, Entity hudEntity) {
		// The entity's scene centre is used as a camera point, and the tap is a press and a
		// release there.
		float[] center = hudEntity.getSceneCenterCoordinates();
		touch(activity, MotionEvent.ACTION_DOWN, center[0], center[1]);
		touch(activity, MotionEvent.ACTION_UP, center[0], center[1]);
	}

	private static View surface(View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		// A depth-first search returns the first RenderSurfaceView, or null when the tree has
		// none.
		return null;
	}
}
