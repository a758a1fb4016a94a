/*
 * Builds the start menu: a zero-gravity Box2D world with one hidden body that drifts right at a
 * fixed speed, a parallax sky whose offset follows the camera, and a HUD of buttons for sign-in,
 * leaderboard, achievements, sharing, music and sounds. The constructor builds the background,
 * then the actor, then the HUD. It then makes the camera chase the actor, so the moving camera
 * center drives the parallax scroll in onManagedUpdate. Button handlers flip their sprite while
 * pressed and act on release, sending Android and Play Games calls through res.activity on the UI
 * thread. Each update also redraws the on/off overlays and sign-in labels from the activity's
 * current state.
 */
package com.dalrofen.savetheworld.launcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.google.android.gms.games.Games;
import com.dalrofen.savetheworld.Constants;
import com.dalrofen.savetheworld.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameSceneStart extends Scene implements IOnSceneTouchListener, ContactListener {

	PhysicsWorld physics;
	AnimatedSprite ufo;
	Body ufoBody;
	Sprite buttonMusic;
	Sprite soundsONorOFF;
	Sprite musicONorOFF;
	public Text loginText;
	public Text logoutText;
	Sprite logout;
	Sprite google;
	Sprite buttonForShare;
	Sprite buttonForSounds;
	Sprite buttonLoginLogout;
	Sprite buttonLeaderboard;
	Sprite buttonAchievement;
	ParallaxBackground pb;
	NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
	protected ResourceManagerStart res = ResourceManagerStart.getInstance();
	/**
	 * Read once at construction, so ResourceManagerStart.create must already have run; calling
	 * create later does not change the manager this scene uses.
	 */
	protected VertexBufferObjectManager vbom = ResourceManagerStart.getInstance().vbom;

	public GameSceneStart() {
		physics = new PhysicsWorld(new Vector2(0, 0), true);
		physics.setContactListener(this);
		physics.setGravity(new Vector2(0, 0));
		createBackground();
		createActor();
		createText();
		// The actor moves at a constant velocity, so chasing it keeps the camera center moving,
		// and onManagedUpdate turns that movement into parallax scroll.
		res.camera.setChaseEntity(ufo);
		// Applies the actor's z-index of 999 so it sorts above the other scene children.
		sortChildren();
		setOnSceneTouchListener(this);
		registerUpdateHandler(physics);
		reset();
	}

	private void createText() {
		// Installing a new HUD on the shared camera replaces whatever HUD was set before.
		HUD hud = new HUD();
		res.camera.setHUD(hud);
		// Row y positions count down from the top: logo at 770, sign-in row at 770-70=700,
		// leaderboard/achievements at 700-80=620, music/sounds at 620-80=540.
		int max_distance = 770;
		float caption_width = Constants.CW;
		// Shrinks the shared button texture into the small square backgrounds behind the icons;
		// the sign-in button keeps its full width and only scales Y to 0.8.
		float scale_x = 0.25f;
		float scale_y = 0.6f;
		Text logoText = new Text(caption_width / 2,max_distance, res.fontLogo, res.activity.getResources().getString(R.string.app_name), vbom);
		hud.attachChild(logoText);
		max_distance -=70;
		int shift = 80;
		buttonLoginLogout = new Sprite(caption_width / 2, max_distance, res.buttonRegion, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float X, float Y) {
				// Any action other than down, including move and up, restores the unflipped look,
				// and the action itself fires only on up.
				if(touchEvent.isActionDown()){ 
					buttonLoginLogout.setFlippedVertical(true); 
					playSound();
				} else { 
					buttonLoginLogout.setFlippedVertical(false); 
				}
				if (touchEvent.isActionUp()) { 
					// Sign-in and sign-out are sent to Android's UI thread rather than run on the
					// thread delivering touch events.
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							if(!res.activity.isSignedIn() ) {
								res.activity.beginUserInitiatedSignIn();
							} else {
								res.activity.resetAchievements();
								res.activity.signOut(); 
							}  
						}
					});
				}
				// Returning true consumes the touch for every action so the button keeps getting
				// the later move and up events.
				return true;
			}
		};
		buttonLoginLogout.setScaleY(0.8f);
		hud.registerTouchArea(buttonLoginLogout);
		hud.attachChild(buttonLoginLogout);
		String loginString = res.activity.getResources().getString(R.string.common_signin_button_text_long);
		loginText = new Text(caption_width / 2 + 45, max_distance, res.font, loginString, vbom);
		float max_heigh = 60;
		float max_width = 250;
		// Fits the label into a 250x60 box without distortion by taking the smaller ratio; a
		// 500x50 label gives 1.2 and 0.5, so it scales by 0.5 to 250x25.
		float scale_height = max_heigh / loginText.getHeight();
		float scale_width = max_width / loginText.getWidth();
		loginText.setScale(Math.min(scale_height, scale_width));
		hud.attachChild(loginText);
		// Starts hidden; updateMenuButtons decides which label and icon pair shows.
		loginText.setVisible(false);
		logoutText = new Text(caption_width / 2 + 20, max_distance, res.font, res.activity.getResources().getString(R.string.logout), vbom);
		hud.attachChild(logoutText);
		logoutText.setVisible(false);
		// The logout and Google icons share the same spot left of center; updateMenuButtons shows
		// exactly one of them.
		logout = new Sprite(caption_width / 2 - 150, max_distance, res.logoffRegion, vbom);
		hud.attachChild(logout);
		logout.setVisible(false);
		google = new Sprite(caption_width / 2 - 150, max_distance, res.googleRegion, vbom);
		hud.attachChild(google);
		google.setVisible(false);
		max_distance -= shift;

		buttonLeaderboard = new Sprite(caption_width/6, max_distance, res.buttonRegion, vbom) {
			@Override
			public boolean onAreaTouched(
					TouchEvent touchEvent, float X, float Y) {
				if(touchEvent.isActionDown()){ 
					buttonLeaderboard.setFlippedVertical(true); 
					playSound();
				} else { 
					buttonLeaderboard.setFlippedVertical(false); 
				}
				if (touchEvent.isActionUp()) {
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							// Signed-out users get a short toast instead of the leaderboard
							// screen.
							if(res.activity.isSignedIn()) {
								res.activity.startActivityForResult(
										Games.Leaderboards.getLeaderboardIntent(res.activity.getApiClient(), 
												res.activity.getResources().getString(R.string.leaderboard_id)), 
												res.activity.REQUEST_LEADERBOARD);
							} else {
								Toast.makeText(res.activity, res.activity.getResources().getString(R.string.leaderboard_error),
										Toast.LENGTH_SHORT).show();
							} 
						}
					});
				}
				return true;
			}
		};
		buttonLeaderboard.setScaleX(scale_x);
		buttonLeaderboard.setScaleY(scale_y);
		hud.registerTouchArea(buttonLeaderboard);
		hud.attachChild(buttonLeaderboard);
		Sprite leaderboardLogo = new Sprite(caption_width/6, max_distance, res.leaderboardRegion, vbom);
		hud.registerTouchArea(leaderboardLogo);
		hud.attachChild(leaderboardLogo);

		buttonAchievement = new Sprite(caption_width/6*5, max_distance, res.buttonRegion, vbom) {
			@Override
			public boolean onAreaTouched(
					TouchEvent touchEvent, float X, float Y) {
				if(touchEvent.isActionDown()){ 
					buttonAchievement.setFlippedVertical(true); 
					playSound();
				} else { 
					buttonAchievement.setFlippedVertical(false); 
				}
				if (touchEvent.isActionUp()) {
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							if(res.activity.isSignedIn()) {
								res.activity.startActivityForResult(
										Games.Achievements.getAchievementsIntent(res.activity.getApiClient()),
										res.activity.REQUEST_ACHIEVEMENTS);
							} else {
								Toast.makeText(res.activity, res.activity.getResources().getString(R.string.achievements_error),
										Toast.LENGTH_SHORT).show();
							} 
						}
					});
				}
				return true;
			}
		};
		buttonAchievement.setScaleX(scale_x);
		buttonAchievement.setScaleY(scale_y);
		hud.registerTouchArea(buttonAchievement);
		hud.attachChild(buttonAchievement);
		Sprite achievemntLogo = new Sprite(caption_width/6*5, max_distance, res.achievementRegion, vbom);
		hud.registerTouchArea(achievemntLogo);
		hud.attachChild(achievemntLogo);
		max_distance -= shift;

		buttonMusic = new Sprite(caption_width/6, max_distance, res.buttonRegion, vbom) {
			@Override
			public boolean onAreaTouched(
					TouchEvent touchEvent, float X, float Y) {
				if(touchEvent.isActionDown()){ 
					buttonMusic.setFlippedVertical(true); 
					playSound();
				} else { 
					buttonMusic.setFlippedVertical(false); 
				}
				if (touchEvent.isActionUp()) {
					// Flips the activity's music flag and redraws the overlays at once instead of
					// waiting for the next update.
					res.activity.setMusicStatus(!res.activity.getMusicStatus());
					updateMenuButtons();
				}
				return true;
			}
		};
		buttonMusic.setScaleX(scale_x);
		buttonMusic.setScaleY(scale_y);
		hud.registerTouchArea(buttonMusic);
		hud.attachChild(buttonMusic);
		Sprite music = new Sprite(caption_width/6, max_distance, res.musicRegion, vbom);
		hud.registerTouchArea(music);
		hud.attachChild(music);
		// A block icon laid over the music icon, shown only while music is off.
		musicONorOFF = new Sprite(caption_width/6, max_distance, res.blockRegion, vbom);
		hud.registerTouchArea(musicONorOFF);
		hud.attachChild(musicONorOFF);

		// Fixed at y 580, between the 620 and 540 rows at the center column, rather than following
		// max_distance.
		buttonForShare = new Sprite(caption_width/2, 580, res.buttonRegion, vbom) {
			@Override
			public boolean onAreaTouched(
					TouchEvent touchEvent, float X, float Y) {
				if(touchEvent.isActionDown()){ 
					buttonForShare.setFlippedVertical(true); 
					playSound();
				} else { 
					buttonForShare.setFlippedVertical(false); 
				}
				if (touchEvent.isActionUp()) {
					res.activity.runOnUiThread(new Runnable() {
						public void run() {
							// Plain-text send intent whose subject is the app name and whose body
							// is "app name - share URL", shown through a chooser titled with the
							// share string.
							Intent i = new Intent(android.content.Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(android.content.Intent.EXTRA_SUBJECT, res.activity.getResources().getString(R.string.app_name));
							i.putExtra(android.content.Intent.EXTRA_TEXT, 
									res.activity.getResources().getString(R.string.app_name)+" - " + res.activity.getResources().getString(R.string.share_url));
							res.activity.startActivity(Intent.createChooser(i, res.activity.getResources().getString(R.string.share)));
						}
					});
				}
				return true;
			}
		};
		buttonForShare.setScaleX(scale_x);
		buttonForShare.setScaleY(scale_y);
		hud.registerTouchArea(buttonForShare);
		hud.attachChild(buttonForShare);
		Sprite share = new Sprite(caption_width/2, 580, res.shareRegion, vbom);
		hud.registerTouchArea(share);
		hud.attachChild(share);

		buttonForSounds = new Sprite(caption_width/6*5, max_distance, res.buttonRegion, vbom) {
			@Override
			public boolean onAreaTouched(
					TouchEvent touchEvent, float X, float Y) {
				if(touchEvent.isActionDown()){ 
					buttonForSounds.setFlippedVertical(true); 
					playSound();
				} else { 
					buttonForSounds.setFlippedVertical(false); 
				}
				if (touchEvent.isActionUp()) {
					res.activity.setSoundsStatus(!res.activity.getSoundsStatus());
					updateMenuButtons();
				}
				return true;
			}
		};
		buttonForSounds.setScaleX(scale_x);
		buttonForSounds.setScaleY(scale_y);
		hud.registerTouchArea(buttonForSounds);
		hud.attachChild(buttonForSounds);
		Sprite spriteForSounds = new Sprite(caption_width/6*5, max_distance, res.soundsRegion, vbom);
		hud.registerTouchArea(spriteForSounds);
		hud.attachChild(spriteForSounds);
		soundsONorOFF = new Sprite(caption_width/6*5, max_distance, res.blockRegion, vbom);
		hud.registerTouchArea(soundsONorOFF);
		hud.attachChild(soundsONorOFF);

		// Syncs overlays and sign-in labels before the first frame is drawn.
		updateMenuButtons();
	}

	/**
	 * Reads everything from the activity each call and caches nothing, so sign-in changes made
	 * outside this scene show up on the next update.
	 */
	private void updateMenuButtons() {
		musicONorOFF.setVisible(!res.activity.getMusicStatus());
		soundsONorOFF.setVisible(!res.activity.getSoundsStatus());
		if(res.activity.isSignedIn()) {
			google.setVisible(false);
			loginText.setVisible(false);
			logoutText.setVisible(true);
			logout.setVisible(true);
		} else {
			google.setVisible(true);
			loginText.setVisible(true);
			logoutText.setVisible(false);
			logout.setVisible(false);
		}
	}

	/**
	 * String.format uses the default locale, so digit characters follow it.
	 */
	@SuppressLint("DefaultLocale")
	public String formatTime(long total_milliseconds) {
		// Rounds to the nearest second, and minutes wrap at each hour: 3,725,400 ms becomes 3725
		// s, then (3725 % 3600) / 60 = 2 and 3725 % 60 = 5, giving "02:05".
		int total_seconds = Math.round(total_milliseconds / 1000.0f);
		int minutes = (total_seconds % 3600)/60;
		int seconds = total_seconds % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}

	private void createActor() {
		// Never shown; it exists to carry the physics body that the camera chases.
		ufo = new AnimatedSprite(0, 0, res.dotRegion, vbom);
		ufo.setZIndex(999);
		// The box fixture is sized from the sprite; fixed rotation stops contacts from spinning
		// it.
		ufoBody = PhysicsFactory.createBoxBody(physics, ufo, BodyDef.BodyType.DynamicBody, Constants.UFO_FIXTURE);
		ufoBody.setFixedRotation(true);
		ufoBody.setUserData(new Object[] {Constants.BODY_UFO, ufo});
		// Copies the body's position onto the sprite after each physics step, which is what moves
		// the chased entity.
		physics.registerPhysicsConnector(new PhysicsConnector(ufo, ufoBody));
		attachChild(ufo);
		ufo.setVisible(false);
	}

	private void createBackground() {
		pb = new ParallaxBackground(0, 0, 0);
		// A 1024x512 container anchored at its bottom-left corner; alpha 0 hides its own fill
		// while its child sprites still draw.
		Entity backgroundSky = new Rectangle(0, 0, 1024, 512, vbom);
		backgroundSky.setAnchorCenter(0, 0);
		backgroundSky.setAlpha(0);
		backgroundSky.attachChild(new Sprite(512, 384, res.repeatingBackGroundRegion, vbom));

		Sprite planet_1 = new Sprite(100, 200, res.backgroundSkyRegion, vbom);
		planet_1.setColor(1,0.4f,0,1);
		planet_1.setFlipped(true,  true);
		planet_1.setScale(0.8f);
		backgroundSky.attachChild(planet_1);

		Sprite planet_2 = new Sprite(500, 600, res.backgroundSkyRegion, vbom);
		planet_2.setScale(0.8f);
		backgroundSky.attachChild(planet_2);

		Sprite planet_3 = new Sprite(700, 300, res.backgroundSkyRegion, vbom);
		planet_3.setColor(1,0.6f,0.8f,1);
		planet_3.setFlipped(true,  false);
		planet_3.setScale(1.2f);
		backgroundSky.attachChild(planet_3);

		// The layer's offset is the parallax value times -0.2, so it scrolls at a fifth of the
		// camera's horizontal travel and repeats across the view.
		ParallaxBackground.ParallaxEntity pe = new ParallaxBackground.ParallaxEntity(-0.2f, backgroundSky);
		pb.attachParallaxEntity(pe);
		setBackground(pb);
	}

	@Override
	public void reset() {
		super.reset();
		physics.setGravity(new Vector2(0, 0));
		sortChildren();
		// Box2D units are meters; at AndEngine's default 32 pixels per meter this puts the body at
		// (200, 400) pixels.
		ufoBody.setTransform(6.25f, 12.5f, 0);
		ufo.setVisible(false);
		// The returned vector is edited and passed back because changing it alone does not change
		// the body; 10 m/s is 320 pixels per second to the right.
		Vector2 v = ufoBody.getLinearVelocity();
		v.x = 10;
		v.y = 0;
		ufoBody.setLinearVelocity(v);
		// Re-registers the physics that pause() unregistered, so resume() restarts the motion.
		// reset() runs from the constructor, onPopulateScene and resume(), so it unregisters first
		// to keep one registration.
		unregisterUpdateHandler(physics);
		registerUpdateHandler(physics);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning false leaves all input to the HUD touch areas.
		return false;
	}

	public void resume() {
		reset();
	}
	public void pause() {
		// Stops stepping the world, so the actor, camera and parallax freeze until resume()
		// re-registers it through reset().
		unregisterUpdateHandler(physics);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The camera chases the actor, so its center X grows steadily and scrolls the sky.
		pb.setParallaxValue(res.camera.getCenterX());
		updateMenuButtons();
	}

	/**
	 * Contacts are ignored; each callback of the registered listener is empty.
	 */
	@Override
	public void beginContact(Contact contact) { }

	@Override
	public void endContact(Contact contact) { }

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) { }

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) { }

	/**
	 * Plays the click only when the sounds flag is on; buttons call this on press, so the sound
	 * comes before the action fires on release.
	 */
	private void playSound() {
		if(res.activity.getSoundsStatus()) {
			res.activity.runOnUiThread(new Runnable() {
				public void run() {
					res.activity.playSound();
				}
			});
		}
	}
}
