/*
 * Runs one level of a top-down shooter: the player steers a helicopter with an on-screen analog
 * stick, fires rockets from a HUD button and must destroy every UFO before the level timer runs
 * out. The constructor builds everything in order: helicopter, UFOs aimed at their nearest target,
 * HUD controls and texts, four static boundary walls, then radar dots for UFOs, buildings and the
 * helicopter. onManagedUpdate runs the timer, makes visible UFOs fire lasers at random intervals
 * and detects a win, while beginContact applies rocket and laser hits during the physics step. The
 * fields state and timestamp tie these paths together: WIN or GAMEOVER is set in one place, and
 * the frame loop later asks the activity to finish once a fixed delay has passed since timestamp.
 */
package com.dalrofen.savetheworld;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class GameScene extends Scene implements IOnSceneTouchListener, ContactListener {

	/**
	 * Wall-clock time of the last camera position sent to the activity; onManagedUpdate sends a
	 * new one only after 60 ms have passed since it.
	 */
	private long lastUpdate = 0;

	/**
	 * Destroyed UFOs stay in this list but are hidden, so the win check and the laser loop count
	 * only visible ones.
	 */
	LinkedList<Ufo> ufos = new LinkedList<Ufo>();

	public Helicopter helicopter;

	ParallaxBackground pb;

	NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

	Text infoText;

	/**
	 * Seconds of play, added to only while state is PLAY; the remaining time shown is the level
	 * maximum minus this.
	 */
	private float game_time = 0;

	Sprite button_shoot;

	public boolean rotate_left = false;
	public boolean rotate_right = false;

	/**
	 * Read from the activity at construction; while true the large radar and building dots are
	 * shown and the small radar is hidden.
	 */
	public boolean radar_enabled = false;
	public Sprite radar;
	/**
	 * Shared by both radar sprites so they turn together; toDegrees(t * PI) is 180 degrees per
	 * second, so after 0.5 s the sweep is at 90 degrees.
	 */
	private float radar_time;

	AnalogOnScreenControl analogOnScreenControl;
	AnalogOnScreenControl analogshootOnScreenControl;

	private HUD hud;
	Text gameTimer;
	Text rocketNumber;

	/**
	 * Null until targetDestroyed; then an invisible sprite that the camera and onManagedUpdate
	 * follow in place of the helicopter.
	 */
	private Sprite fake_sprite;

	enum State {
		NEW, PAUSED, PLAY, GAMEOVER, WIN
	};

	State state = State.NEW;
	State lastState = state;
	/**
	 * Set when WIN or GAMEOVER is entered; the finish delays below are measured from it.
	 */
	long timestamp = 0;

	/**
	 * Milliseconds to wait after a loss before the activity is told to finish; TIME_FROM_WIN is
	 * the same delay after a win.
	 */
	private static final long TIME_FROM_GAMEOVER = 6000;
	private static final long TIME_FROM_WIN = 4000;

	protected ResourceManager res = ResourceManager.getInstance();
	protected VertexBufferObjectManager vbom = ResourceManager.getInstance().vbom;

	PhysicsWorld physics;

	public GameScene() {
		// Zero gravity, so bodies move only by the velocities this scene sets; the second argument
		// allows bodies to sleep.
		physics = new PhysicsWorld(new Vector2(
				0, 0), true);
		// Makes beginContact below receive every contact found during a physics step.
		physics.setContactListener(this);
		getBackground().setColor(Color.TRANSPARENT);
		// The helicopter must exist before createUfos, because each Ufo is given it, and
		// createController creates the HUD that the radar dots below are attached to.
		createHelicopet();
		createUfos();
		createController();
		createWorldBoundaries();


		radar_enabled = res.activity.getMenuStatus();

		// The camera follows the helicopter until targetDestroyed switches it to fake_sprite.
		res.camera.setChaseEntity(helicopter);

		// Applies the z-indices of the attached entities to their draw order.
		sortChildren();
		this.registerUpdateHandler(physics);

		for (int i = 0; i < ufos.size(); i++)
			ufos.get(i).createDot(vbom, hud);


		// Each level target gets a blue radar dot at its centroid.
		for (int i = 0; i < res.activity.level.targets.size(); i++) {

			float x = res.activity.level.targets.get(i).centroid_x;
			float y = res.activity.level.targets.get(i).centroid_y;

			createBuilding(x, y, vbom, hud);
		}


		helicopter.createDot(vbom, hud);

	}


	private void createWorldBoundaries() {

		// Four thin static walls, placed at plus and minus 4010 on one axis and 8000 long on the
		// other, enclose the playing area.
		Rectangle wall_top = new Rectangle(0,
				4010, 8000,
				10, vbom);

		Rectangle wall_bottom = new Rectangle(
				0,// x
				-4010, // y
				8000, 10, vbom);

		Rectangle wall_left = new Rectangle(
				-4010,// x
				0, // y
				10, 8000, vbom);

		Rectangle wall_right = new Rectangle(4010,// x
				0, // y
				10, 8000, vbom);

		Body body = PhysicsFactory.createBoxBody(
				physics,
				wall_top,
				BodyDef.BodyType.StaticBody, Constants.WALL_FIXTURE);
		wall_top.setUserData(new Object[] { Constants.BODY_UFO, wall_top });
		// The connector keeps the wall rectangle aligned with its body on every physics step.
		physics.registerPhysicsConnector(new PhysicsConnector(wall_top,
				body));

		body = PhysicsFactory.createBoxBody(
				physics,
				wall_bottom,
				BodyDef.BodyType.StaticBody, Constants.WALL_FIXTURE);
		wall_bottom.setUserData(new Object[] { Constants.BODY_UFO, wall_bottom });
		physics.registerPhysicsConnector(new PhysicsConnector(wall_bottom,
				body));

		body = PhysicsFactory.createBoxBody(
				physics,
				wall_left,
				BodyDef.BodyType.StaticBody, Constants.WALL_FIXTURE);
		wall_left.setUserData(new Object[] { Constants.BODY_UFO, wall_left });
		physics.registerPhysicsConnector(new PhysicsConnector(wall_left,
				body));
		body = PhysicsFactory.createBoxBody(
				physics,
				wall_right,
				BodyDef.BodyType.StaticBody, Constants.WALL_FIXTURE);
		wall_right.setUserData(new Object[] { Constants.BODY_UFO, wall_right });
		physics.registerPhysicsConnector(new PhysicsConnector(wall_right,
				body));

		attachChild(wall_top);
		attachChild(wall_bottom);
		attachChild(wall_left);
		attachChild(wall_right);

	}

	/**
	 * Called from createController, after the HUD exists; every text, button and radar here is
	 * attached to that HUD.
	 */
	private void createText() {

		// AndEngine sizes a Text's buffer from its initial string, so this 20-character
		// placeholder sets the capacity for later messages.
		infoText = new Text(240, 250, res.font, "12345678901234567890", vbom);
		infoText.setScale(0.8f);
		infoText.setVisible(false);
		hud.attachChild(infoText);

		gameTimer = new Text(34, 734, res.font,
				formatTime(res.activity.level.max_time_in_millis), vbom);
		gameTimer.setScale(0.4f);

		hud.attachChild(gameTimer);

		// Rocket icon drawn next to the remaining-rockets counter.
		AnimatedSprite small_rocket = new AnimatedSprite(12, 764, res.rocketRegion,
				vbom);
		small_rocket.setScale(1.5f);
		hud.attachChild(small_rocket);

		// The multiplication sign and five zeros reserve room for counts of up to five digits.
		rocketNumber = new Text(34, 764, res.font, "\u00d700000", vbom);
		rocketNumber.setScale(0.4f);
		rocketNumber.setHorizontalAlign(HorizontalAlign.RIGHT);
		rocketNumber.setAutoWrapWidth(160);
		rocketNumber.setAutoWrap(AutoWrap.WORDS);

		hud.attachChild(rocketNumber);

		// Copies helicopter.rockets into the counter on every frame, so generateRocket never has
		// to update the label.
		rocketNumber.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				rocketNumber.setText("\u00d7" + helicopter.rockets);
			}
		});

		// Placed at two thirds of the stick base's width and at its height.
		button_shoot = new Sprite(res.mOnScreenControlBaseTextureRegion
				.getWidth() * 2 / 3f,res.mOnScreenControlBaseTextureRegion.getHeight() ,
				res.shootButtonRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The sprite is flipped while held, as press feedback, and a rocket is fired only
				// on release, so one tap fires one rocket.
				if (pSceneTouchEvent.isActionDown()) {
					button_shoot.setFlippedVertical(true);

				} else {
					button_shoot.setFlippedVertical(false);
				}
				if (pSceneTouchEvent.isActionUp()) {
					generateRocket();

				}
				return true;
			}
		};
		button_shoot.setScale(2);
		hud.registerTouchArea(button_shoot);
		hud.attachChild(button_shoot);

		radar = new Sprite(Constants.RADAR_POSITION_X, Constants.RADAR_POSITION_Y, res.radarRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Runs on the Android UI thread; the large radar only calls switchStatus while the
				// radar is enabled, and the small one below only while it is disabled.
				res.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (radar_enabled) {
							res.activity.switchStatus();
						}

					}
				});

				return true;
			}
		};

		radar.setVisible(false);
		radar.setAlpha(0.9f);
		radar.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				radar_time += pSecondsElapsed;
				radar.setRotation((float) Math.toDegrees(radar_time * Math.PI));
			}
		});

		hud.attachChild(radar);
		hud.registerTouchArea(radar);

		// Small radar icon, scaled to 0.2 and shown only while the large radar is hidden; tapping
		// it calls switchStatus.
		final Sprite small_radar = new Sprite(440, 760, res.radarRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				res.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!radar_enabled) {
							res.activity.switchStatus();
						}
					}
				});
				return true;
			}
		};

		small_radar.setVisible(false);
		small_radar.setAlpha(0.9f);
		small_radar.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				small_radar
						.setRotation((float) Math.toDegrees(radar_time * Math.PI));
				if (radar_enabled) {
					small_radar.setVisible(false);
				} else {
					small_radar.setVisible(true);
				}
			}
		});

		hud.attachChild(small_radar);
		small_radar.setScale(0.2f);
		hud.registerTouchArea(small_radar);

	}

	private void createController() {

		// The HUD is created first because createText attaches to it.
		hud = new HUD();

		// The listener is polled every 0.1 s, and 200 is the longest press in milliseconds that
		// counts as a click.
		analogOnScreenControl = new AnalogOnScreenControl(Constants.CW -
				res.mOnScreenControlBaseTextureRegion.getWidth() * 3 / 4f,
				res.mOnScreenControlBaseTextureRegion.getHeight(),
				res.camera, res.mOnScreenControlBaseTextureRegion,
				res.mOnScreenControlKnobTextureRegion, 0.1f, 200,
				vbom,
				new AnalogOnScreenControl.IAnalogOnScreenControlListener() {
					@Override
					public void onControlChange(
							final BaseOnScreenControl pBaseOnScreenControl,
							final float pValueX, final float pValueY) {

						// The first stick movement starts play: state leaves NEW, the game timer
						// starts counting and the info text is hidden.
						if (state == State.NEW) {
							// only when user start the game status change and
							// registerUpdateHandler
							registerUpdateHandler(physics);
							state = State.PLAY;
							infoText.setVisible(false);
						}

						float old_speed_x = helicopter.helicopterBody
								.getLinearVelocity().x;
						float old_speed_y = helicopter.helicopterBody
								.getLinearVelocity().y;

						float old_modulo = (float) Math.sqrt(old_speed_x
								* old_speed_x + old_speed_y * old_speed_y);

						// Scales the current speed to the same 0..1 range as the stick deflection.
						old_modulo /= Constants.HELICOPTER_SPEED;

						float modulo = (float) Math.sqrt(pValueX * pValueX
								+ pValueY * pValueY);

						float angle = helicopter.getRotation();

						// Rotation is clockwise from up, so 90 minus it gives a standard math
						// angle: rotation 0 gives 90 (straight up), rotation 90 gives 0 (to the
						// right).
						float angolo_elicottero = (float) Math
								.toRadians(-angle + 90f);

						// Averages current speed and stick deflection so speed eases toward the
						// stick: from rest at full deflection it goes 0.5, 0.75, 0.875 of
						// HELICOPTER_SPEED over successive polls. Movement always follows the
						// helicopter's own heading, not the stick direction.
						float real_modulo = Constants.HELICOPTER_SPEED * 0.5f * (modulo + old_modulo);

						float speed_x = (float) (real_modulo * Math
								.cos(angolo_elicottero));

						float speed_y = (float) (real_modulo * Math
								.sin(angolo_elicottero));

						helicopter.setVelocity(speed_x, speed_y);

						// Converts the stick direction into the same clockwise-from-up degrees as
						// the rotation: stick right (x = 1, y = 0) gives atan2 = 0 and gradi = 90.
						double radianti = Math.atan2(pValueY, pValueX);

						double gradi = -((180.0f / Math.PI) * radianti - 90);
						double delta = gradi - angle;

						// Wraps the heading difference into 0..360; for heading 0 and stick right,
						// delta is 90.
						while (delta < 0)
							delta += 360;

						while (delta > 360)
							delta -= 360;

						// The sign of the turn depends on which half the difference falls in, with
						// 0 and 180 taking this branch; the turn rate grows with how far the stick
						// is pushed.
						if (delta >= 180 || delta <= 0) {

							helicopter.helicopterBody.setAngularVelocity(Constants.HELICOPTER_ANGULAR_VELOCITY * modulo);
						}

						else if (delta < 180 && delta > 0) {

							helicopter.helicopterBody.setAngularVelocity(-Constants.HELICOPTER_ANGULAR_VELOCITY * modulo);
						}

					}

					@Override
					public void onControlClick(
							final AnalogOnScreenControl pAnalogOnScreenControl) {
					}
				});

		analogOnScreenControl.getControlBase().setBlendFunction(
				GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		analogOnScreenControl.getControlBase().setAlpha(0.9f);

		// The base is scaled by 1.25 about the point (0, 128) of its own area.
		analogOnScreenControl.getControlBase().setScaleCenter(0, 128);
		analogOnScreenControl.getControlBase().setScale(1.25f);
		analogOnScreenControl.getControlKnob().setScale(1.25f);
		// Moves the knob to match the resized base.
		analogOnScreenControl.refreshControlKnobPosition();

		res.camera.setHUD(hud);
		attachChild(analogOnScreenControl);

		createText();

		// Makes the control the HUD's child scene, so touches on the HUD also reach the stick.
		hud.setChildScene(analogOnScreenControl);

	}

	/**
	 * Each UFO is given the centroid of the nearest target; the strict less-than keeps the first
	 * of two targets at equal distance, and with no targets target_x and target_y are left as the
	 * Ufo sets them.
	 */
	private void createUfos() {

		for (int i = 0; i < res.activity.level.ufos_position_xy.size(); i++) {

			float[] XY = res.activity.level.ufos_position_xy.get(i);

			Ufo ufo = new Ufo(XY[0], XY[1], res.ufoRegion, vbom, physics,
					helicopter);

			ufos.add(ufo);

			float distance = Float.MAX_VALUE;

			float ufo_x = XY[0];
			float ufo_y = XY[1];

			for (int k = 0; k < res.activity.level.targets.size(); k++) {

				float target_x = res.activity.level.targets.get(k).centroid_x;
				float target_y = res.activity.level.targets.get(k).centroid_y;

				float new_distance = (float) Math.sqrt((ufo_x - target_x)
						* (ufo_x - target_x) + (ufo_y - target_y)
						* (ufo_y - target_y));

				if (new_distance < distance) {

					ufo.target_x = res.activity.level.targets.get(k).centroid_x;
					ufo.target_y = res.activity.level.targets.get(k).centroid_y;
					distance = new_distance;
				}

			}

			attachChild(ufo);

		}

	}

	/**
	 * Places the helicopter at the level's start position with the level's rocket count.
	 */
	private void createHelicopet() {

		float[] XY = res.activity.level.initial_position_xy;

		helicopter = new Helicopter(XY[0], XY[1], res.helicopterRegion, vbom,
				physics, res.activity.level.rockets);

		attachChild(helicopter);

	}

	@Override
	public void reset() {
		// Refreshes the life bar and stops physics; state NEW means the next stick movement
		// registers physics again and restarts play.
		super.reset();

		// reset values, status etc

		updateLives();
		sortChildren();

		unregisterUpdateHandler(physics);
		// Runs one zero-length physics update while the handler is unregistered.
		physics.onUpdate(0);
		state = State.NEW;

	}

	/**
	 * Scene-level touches are ignored; all input comes through the HUD touch areas and the stick.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}

	public void resume() {
		// Back to the state from before the pause; physics steps again once play has started.
		if (state == State.PAUSED) {
			state = lastState;
			if (state != State.NEW) {
				registerUpdateHandler(physics);
			}
		}
	}

	/**
	 * Saves the current state so resume can restore it, and stops physics updates while paused.
	 */
	public void pause() {

		unregisterUpdateHandler(physics);
		lastState = state;
		state = State.PAUSED;
	}

	@Override
	// -----------------------------------------------------------------------------------------
	// Main Engine Game loop
	// ---------------------------------------------------------------------------------------
	protected void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);

		// show radar
		if (radar_enabled) {

			radar.setVisible(true);
		} else {
			radar.setVisible(false);
		}

		// Camera updates are sent at most every 60 ms and only when both coordinates have changed,
		// so movement along a single axis sends none.
		if (lastUpdate + 60 < System.currentTimeMillis()) {

			// After targetDestroyed, the camera follows the invisible sprite moving toward the
			// destroyed target instead of the helicopter.
			if (fake_sprite != null) {

				final float x = fake_sprite.getSceneCenterCoordinates()[0];
				final float y = fake_sprite.getSceneCenterCoordinates()[1];
				// fake sprite center

				if (x != last_x && y != last_y) {

					// Sent to the UI thread because moveCamera is an activity method.
					res.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							res.activity.moveCamera(x, y);
						}
					});

					last_x = x;
					last_y = y;
					lastUpdate = System.currentTimeMillis();

				}

			} else {

				final float x = helicopter.getSceneCenterCoordinates()[0];
				final float y = helicopter.getSceneCenterCoordinates()[1];
				// helicopter center

				if (x != last_x && y != last_y) {

					res.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							res.activity.moveCamera(x, y);
						}
					});

					last_x = x;
					last_y = y;
					lastUpdate = System.currentTimeMillis();

				}

			}

		}


		// Any exception thrown inside this block is caught and ignored, and the frame continues.
		try {

			if (state == State.PLAY) {

				game_time += pSecondsElapsed;
				updateTimer();
			}

			ListIterator<Ufo> listIterator = ufos.listIterator();

			int live_ufo = 0;

			while (listIterator.hasNext()) {

				Ufo ufo = listIterator.next();

				if (ufo.isVisible()) {

					live_ufo++;

					// A UFO fires when its interval has elapsed and then draws a new interval
					// uniformly between MIN_TIME_LASER and MAX_TIME_LASER; a random draw of 0.25
					// gives the minimum plus a quarter of that range.
					if (System.currentTimeMillis() > ufo.lastLaserUpdate
							+ ufo.update_laser) {

						ufo.lastLaserUpdate = System.currentTimeMillis();
						ufo.update_laser = (long) (ufo.MIN_TIME_LASER + ufo.random
								.nextFloat()
								* (ufo.MAX_TIME_LASER - ufo.MIN_TIME_LASER));

						generateLaser(ufo);

					}

				}

			}

			// With no visible UFO left the level is won, unless it has already ended.
			if (live_ufo == 0 && (state != State.WIN && state != State.GAMEOVER)) {

				// hanno vinto!

				timestamp = System.currentTimeMillis();
				state = State.WIN;
				infoText.setText(res.activity.getString(R.string.congratulations));

				infoText.registerEntityModifier(new ScaleModifier(1, 0, 0.8f));
				infoText.setVisible(true);

				// Remaining time in milliseconds, computed the same way as in updateTimer.
				final long milliseconds = (long) (res.activity.level.max_time_in_millis - game_time * 1000);

				// Fraction of life lost; for example, with 3 of 4 lives left the damage is 0.25.
				final float damage = 1f - helicopter.current_life / (float) Constants.HELICOPTER_MAX_LIVES;

				res.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						res.activity.updateCompleteLevelTime(milliseconds,
								damage); // milliseconds and damage
					}
				});

			}

			// Once the delay has passed, this request is posted on every frame while the state
			// stays GAMEOVER.
			if (state == State.GAMEOVER
					&& timestamp + TIME_FROM_GAMEOVER < System
							.currentTimeMillis()) {

				res.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						res.activity.showInterstitialAndFinish();
					}
				});

			}

			if (state == State.WIN && timestamp + TIME_FROM_WIN < System.currentTimeMillis()) {

				res.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						res.activity.showInterstitialAndFinish();


					}
				});

			}

		} catch (Exception e) {
		}

	}


	// ---------------------------------------------------------------------------------------
	// Physics Engine Game loop
	// ---------------------------------------------------------------------------------------

	private float last_x = 0;
	private float last_y = 0;


	/**
	 * Each tagged body carries an Object[] of a type string and its entity; contacts are matched
	 * in both fixture orders, and a body without such an array makes a cast throw, which the catch
	 * ignores.
	 */
	@Override
	public void beginContact(Contact pContact) {

		try {
			final Object userdata1 = pContact.getFixtureA().getBody().getUserData();
			final Object userdata2 = pContact.getFixtureB().getBody().getUserData();

			String type1 = (String) ((Object[]) userdata1)[0];
			String type2 = (String) ((Object[]) userdata2)[0];

			if (Constants.BODY_ROCKET.equals(type1) && Constants.BODY_UFO.equals(type2)) {

				final Ufo ufo = (Ufo) ((Object[]) userdata2)[1];

				// Hidden entities are skipped, so a rocket that has already hit counts only once
				// and a destroyed UFO takes no more hits.
				if (!ufo.isVisible()) {
					return;
				}

				final AnimatedSprite rocket = (AnimatedSprite) ((Object[]) userdata1)[1];

				if (!rocket.isVisible()) {
					return;
				}

				explosion(rocket, 0.3f, false);
				// Hiding the rocket is also what makes its update handler remove its body and
				// sprite.
				rocket.setVisible(false);

				ufo.life--;
				// A UFO at zero life explodes and is hidden, which stops it firing and counts it
				// as destroyed in the win check.
				if (ufo.life <= 0) {

					explosion(ufo, 1, false);
					ufo.setVisible(false);

				}

			}

			if (Constants.BODY_ROCKET.equals(type2) && Constants.BODY_UFO.equals(type1)) {

				final Ufo ufo = (Ufo) ((Object[]) userdata1)[1];

				if (!ufo.isVisible()) {
					return;
				}

				final AnimatedSprite rocket = (AnimatedSprite) ((Object[]) userdata2)[1];

				if (!rocket.isVisible()) {
					return;
				}
				ufo.life--;

				explosion(rocket, 0.3f, false);
				rocket.setVisible(false);

				if (ufo.life <= 0) {

					explosion(ufo, 1, false);
					ufo.setVisible(false);

				}

			}

			if (Constants.BODY_HELICOPTER.equals(type1) && Constants.BODY_LASER.equals(type2)) {

				AnimatedSprite laser = (AnimatedSprite) ((Object[]) userdata2)[1];

				if (!laser.isVisible()) {
					return;
				}

				explosion(laser, 0.3f, false);
				laser.setVisible(false);

				// Each laser hit subtracts LASER_DAMAGE, and updateLives decides whether the game
				// is over.
				helicopter.current_life -= Constants.LASER_DAMAGE;
				updateLives();
			}

			if (Constants.BODY_HELICOPTER.equals(type2) && Constants.BODY_LASER.equals(type1)) {

				AnimatedSprite laser = (AnimatedSprite) ((Object[]) userdata1)[1];

				if (!laser.isVisible()) {
					return;
				}

				explosion(laser, 0.3f, false);
				laser.setVisible(false);

				helicopter.current_life -= Constants.LASER_DAMAGE;
				updateLives();
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void preSolve(Contact pContact, Manifold pOldManifold) {
	}

	@Override
	public void postSolve(Contact pContact, ContactImpulse pImpulse) {
	}

	@Override
	public void endContact(Contact pContact) {
	}

	/**
	 * Lasers are fired only at a helicopter within 400 of the UFO's centre and travel at
	 * LASER_SPEED along the line between them.
	 */
	public void generateLaser(Ufo  ufo) {

		final float x1 = ufo.getSceneCenterCoordinates()[0];
		final float y1 = ufo.getSceneCenterCoordinates()[1];

		final float x2 = helicopter.getSceneCenterCoordinates()[0];
		final float y2 = helicopter.getSceneCenterCoordinates()[1];

		final double distance = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1)
				* (y2 - y1)));

		if (distance > 400) {
			// ufo troppo lontano, non puo sparare
			return;
		}

		if (res.activity.getSoundsStatus()) {
			res.sndShootLaser.play();
		}

		final AnimatedSprite laser = new AnimatedSprite(x1, y1, res.laserRegion,
				vbom);

		// Angle from UFO to helicopter in 0..360 degrees; a helicopter straight above gives 90, so
		// the sprite is rotated to 180 and the velocity is (0, LASER_SPEED).
		float angle = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		if (angle < 0)
			angle += 360;

		laser.setRotation(90 + angle);

		laser.animate(50);

		final Body laserBody = PhysicsFactory.createBoxBody(physics, laser,
				BodyDef.BodyType.DynamicBody, Constants.LASER_FIXTURE);

		laser.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				final float x3 = laser.getSceneCenterCoordinates()[0];
				final float y3 = laser.getSceneCenterCoordinates()[1];

				// A laser is removed once it is hidden by a hit or has flown farther than 400 plus
				// its height from where it was fired.
				if (!laser.isVisible()
						|| Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1)) > 400f
								+ laser.getHeight()) {

					// Removing the connector, body and sprite is deferred to the update thread.
					res.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {

							physics.unregisterPhysicsConnector(physics
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(laser));
							physics.destroyBody(laserBody);
							detachChild(laser);
						}
					});

				}

			}
		});

		laserBody.setFixedRotation(false);
		// The tag that beginContact uses to recognise a laser hitting the helicopter.
		laserBody.setUserData(new Object[] { Constants.BODY_LASER, laser });
		physics.registerPhysicsConnector(new PhysicsConnector(laser, laserBody));
		// Z-index 1 with sortChildren draws the laser above entities left at the default z-index.
		laser.setZIndex(1);
		attachChild(laser);
		sortChildren();

		laserBody.setActive(true);

		float speed_x = (float) (Constants.LASER_SPEED * Math.cos(Math
				.toRadians(angle)));
		float speed_y = (float) (Constants.LASER_SPEED * Math.sin(Math
				.toRadians(angle)));

		laserBody.setLinearVelocity(new Vector2(speed_x, speed_y));

	}

	/**
	 * Fires nothing once the helicopter is hidden after its destruction; with no rockets left only
	 * the failure sound plays and the count is untouched.
	 */
	public void generateRocket() {

		if (!helicopter.isVisible()) {
			return;
		}

		if (helicopter.rockets <= 0) {
			if (res.activity.getSoundsStatus()) {
				res.sndFailure.play();
			}
			return;
		}

		helicopter.rockets--;

		final float x = helicopter.getSceneCenterCoordinates()[0];
		final float y = helicopter.getSceneCenterCoordinates()[1];

		float angle = helicopter.getRotation();

		final AnimatedSprite rocket = new AnimatedSprite(x, y, res.rocketRegion,
				vbom);

		// The helicopter rotation is negated for the rocket sprite, while the flight direction
		// below uses 90 minus that rotation.
		rocket.setRotation(-angle);

		rocket.animate(50);

		final Body rocketBody = PhysicsFactory.createBoxBody(physics, rocket,
				BodyDef.BodyType.DynamicBody, Constants.ROCKET_FIXTURE);

		rocket.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Unlike lasers, rockets are measured from the helicopter's current position, so a
				// rocket is removed once it is more than 400 plus its height away from the moving
				// helicopter.
				final float x1 = helicopter.getSceneCenterCoordinates()[0];
				final float y1 = helicopter.getSceneCenterCoordinates()[1];

				final float x2 = rocket.getSceneCenterCoordinates()[0];
				final float y2 = rocket.getSceneCenterCoordinates()[1];

				double distance = Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1)
						* (y2 - y1)));

				if (!rocket.isVisible()
						|| distance > 400f
								+ rocket.getHeight()) {

					res.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {

							physics.unregisterPhysicsConnector(physics
									.getPhysicsConnectorManager()
									.findPhysicsConnectorByShape(rocket));
							physics.destroyBody(rocketBody);
							detachChild(rocket);
						}
					});

				}

			}
		});

		rocketBody.setFixedRotation(false);
		rocketBody.setUserData(new Object[] { Constants.BODY_ROCKET, rocket });
		physics.registerPhysicsConnector(new PhysicsConnector(rocket, rocketBody));
		rocket.setZIndex(1);
		attachChild(rocket);
		sortChildren();

		rocketBody.setActive(true);

		// Same heading rule as the stick: rotation 0 fires straight up, rotation 90 fires to the
		// right.
		float speed_x = (float) (Constants.ROCKET_SPEED * Math.cos(Math
				.toRadians(90 - angle)));
		float speed_y = (float) (Constants.ROCKET_SPEED * Math.sin(Math
				.toRadians(90 - angle)));

		rocketBody.setLinearVelocity(new Vector2(speed_x, speed_y));

		if (res.activity.getSoundsStatus()) {
			res.sndRocket.play();
		}

	}

	/**
	 * Plays a one-shot explosion animation at the sprite's centre at 100 ms per frame; underground
	 * puts it at z-index 0, and every call in this scene passes false.
	 */
	public void explosion(Sprite sprite, float scale, boolean underground) {

		final float x = sprite.getSceneCenterCoordinates()[0];
		final float y = sprite.getSceneCenterCoordinates()[1];

		final AnimatedSprite explosion = new AnimatedSprite(x, y,
				res.explosionRegion, vbom);
		explosion.setScale(scale);
		explosion.animate(100);
		attachChild(explosion);

		if (underground) {
			// show under vehicles
			explosion.setZIndex(0);
			sortChildren();
		}

		if (res.activity.getSoundsStatus()) {
			res.sndExplosion.play();
		}

		explosion.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The explosion is detached once its animation reaches frame 5.
				if (explosion.getCurrentTileIndex() == 5) {
					res.engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							detachChild(explosion);
						}
					});
				}
			}
		});

	}

	public void updateLives() {

		// Negative life is clamped to 0 for the progress bar; the same clamped value decides game
		// over.
		final int current_life = Math.max(helicopter.current_life,0);

		res.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				res.activity.progressBar.setProgress(current_life);
			}
		});

		// Only the first drop to zero ends the game: the GAMEOVER check stops further laser hits
		// from repeating the explosion and resetting timestamp.
		if (current_life <= 0
				&& state != State.GAMEOVER) {
			explosion(helicopter, 1.2f, false);
			helicopter.setVisible(false);
			// A laser hit arrives inside the physics step, where the world is locked, so the body
			// is switched off on the update thread after the step.
			res.engine.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					helicopter.helicopterBody.setActive(false);
				}
			});
			timestamp = System.currentTimeMillis();
			state = State.GAMEOVER;
			infoText.setText(res.activity.getString(R.string.game_over));
			infoText.registerEntityModifier(new ScaleModifier(1, 0, 0.8f));

			infoText.setVisible(true);
		}

	}

	/**
	 * Losing a target ends the game, and the camera is moved over 5 seconds from the helicopter to
	 * the destroyed point by chasing an invisible sprite.
	 */
	public void targetDestroyed(float x_destroyed, final float y_destroyed) {

		// Once the game is over, further destroyed targets change nothing.
		if (state == State.GAMEOVER) {
			return;
		}

		timestamp = System.currentTimeMillis();
		state = State.GAMEOVER;
		infoText.setText(res.activity.getString(R.string.game_over));
		infoText.registerEntityModifier(new ScaleModifier(1, 0, 0.8f));

		infoText.setVisible(true);

		fake_sprite = new Sprite(
				helicopter.getSceneCenterCoordinates()[0],
				helicopter.getSceneCenterCoordinates()[1], res.greenDotRegion, vbom
		);

		fake_sprite.setVisible(false);

		attachChild(fake_sprite);

		res.camera.setChaseEntity(fake_sprite);

		float duration_in_seconds = 5f;
		fake_sprite.registerEntityModifier(new MoveModifier(duration_in_seconds,
				fake_sprite.getX(),
				fake_sprite.getY(), x_destroyed,
				y_destroyed));
	}

	public void updateTimer() {

		// Remaining time, clamped at zero; for example, 120000 ms allowed and 30.5 s played leaves
		// 89500.
		long milliseconds = (long) (res.activity.level.max_time_in_millis - game_time * 1000);

		if (milliseconds < 0) {
			milliseconds = 0;
		}

		// Running out of time ends the game, unless the level has already been won or lost.
		if (milliseconds == 0
				&& !(state == State.WIN || state == State.GAMEOVER)) {

			timestamp = System.currentTimeMillis();
			state = State.GAMEOVER;
			infoText.setText(res.activity.getString(R.string.game_over));
			infoText.registerEntityModifier(new ScaleModifier(1, 0, 0.8f));

			infoText.setVisible(true);

		}

		gameTimer.setText(formatTime(milliseconds));

	}

	@SuppressLint("DefaultLocale")
	public String formatTime(long total_milliseconds) {

		// Rounds to whole seconds and drops whole hours: 89500 ms rounds to 90 s and shows
		// "01:30", while 3725 s shows "02:05".
		int total_seconds = Math.round(total_milliseconds / 1000f);

		int minutes = total_seconds % 3600 / 60;
		int seconds = total_seconds % 60;

		return String.format("%02d:%02d", minutes, seconds);
	}


	/**
	 * Maps a scene point onto the radar by dividing by SCENE_RADIUS_IN_PIXEL and multiplying by
	 * RADAR_RADIUS_IN_PIXEL, then offsetting from the radar position; the hud parameter hides the
	 * field of the same name.
	 */
	public void createBuilding(float x_point, float y_point,
			VertexBufferObjectManager pVertexBufferObjectManager, HUD hud) {

		float x = x_point
				/ Constants.SCENE_RADIUS_IN_PIXEL;

		float y = y_point
				/ Constants.SCENE_RADIUS_IN_PIXEL;

		x *= Constants.RADAR_RADIUS_IN_PIXEL;
		y *= Constants.RADAR_RADIUS_IN_PIXEL;

		final Sprite pointer = new Sprite(Constants.RADAR_POSITION_X + x, Constants.RADAR_POSITION_Y + y, res.blueDotRegion,
				pVertexBufferObjectManager);

		pointer.setVisible(false);
		pointer.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Visibility follows the radar_enabled flag of the activity's gameScene field
				// rather than this instance's own field.
				if (res.activity.gameScene.radar_enabled) {
					pointer.setVisible(true);
				} else {
					pointer.setVisible(false);
				}

			}

		});

		hud.attachChild(pointer);

	}

}
