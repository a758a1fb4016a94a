/*
 * An enemy sprite with a circular Box2D body that a PhysicsConnector keeps in sync with it. Its
 * per-frame handler points the body toward target_x and target_y at Constants.UFO_SPEED every
 * update_direction milliseconds. At random intervals of 3 to 6 seconds it asks the game scene for
 * an explosion and the activity for a crater at its own position. createDot adds a radar marker to
 * the HUD that follows the ufo's position, scaled down. The teardown also detaches that marker, so
 * createDot must run before the ufo is hidden or its life reaches zero.
 */
package com.dalrofen.savetheworld;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.Random;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ufo extends AnimatedSprite {

	protected ResourceManager res = ResourceManager.getInstance();
		
	/**
	 * Seconds accumulated by the radar dot's handler, which drive its pulsing scale.
	 */
	private float dot_timer = 0;
    	
	// Physics body for the vehicle
	public  Body ufoBody;
	public  PhysicsConnector connector;

	// Timers
	public  long update_direction = 5000;
	/**
	 * Milliseconds until the next crater, drawn again after each crater.
	 */
	public  long update_crater = 0;
	public  long update_laser = 0;
	
	// Bounds for the random crater and laser intervals
	private long 	MAX_TIME_CRATER = 6000;
	private long	MIN_TIME_CRATER = 3000;
	
	long MAX_TIME_LASER = 6000;
	long MIN_TIME_LASER = 3000;		
	
	// Values of elapsed time
	public long lastUpdate;
	public long lastCraterUpdate;
	public long lastLaserUpdate;

	public Sprite green_dot;
		
	// How many lives the ufo has
	public int life    = 3;
	
	Random random = new Random();
	
	// Next location to go
	float target_x = 0;
	float target_y = 0;
			
	public Ufo(final float pX, final float pY, final ITiledTextureRegion pTextureRegion,
			
	final VertexBufferObjectManager pVertexBufferObjectManager, final PhysicsWorld physics, final AnimatedSprite helicopter) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		// Draws a value in [3000, 6000) milliseconds; for example, nextFloat 0.5 gives
		// 0.5*3000+3000 = 4500.
		update_crater = (long) (random.nextFloat()*(MAX_TIME_CRATER-MIN_TIME_CRATER) + MIN_TIME_CRATER);
		update_laser  = (long) (random.nextFloat()*(MAX_TIME_LASER - MIN_TIME_LASER) + MIN_TIME_LASER);
		
		// The timers start at construction, so the first change of direction comes 5000 ms later
		// and until then the body keeps its initial velocity.
		lastUpdate      = System.currentTimeMillis();
		lastCraterUpdate= System.currentTimeMillis();
		lastLaserUpdate = System.currentTimeMillis();

		// Draws above siblings with a lower z index once the parent's children are sorted.
		this.setZIndex(999);
			
		animate(50);
		
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				// Destroys the ufo when it is hidden or its life goes down to zero
				if (!isVisible() || life <= 0 ) {
					// Bodies are not destroyed in the middle of an update, so the removal is
					// deferred to the update thread. The connector is unregistered before the body
					// is destroyed so it no longer reads that body.
					res.engine.runOnUpdateThread(new Runnable() {
				        @Override
				        public void run() {
				        	// Smallest code to completely destroy the vehicle
				        	ufoBody.setActive(false);
				        	physics.unregisterPhysicsConnector(connector); 
				        	physics.destroyBody(ufoBody); 
				        	detachSelf();
				        	green_dot.detachSelf();
				        }
				    });
				}
				
				// Moves toward the target location
				if (life > 0) {				
					// The ufo's centre in scene coordinates, the start point of the new heading.
					float x2 = getSceneCenterCoordinates()[0];
					float y2 = getSceneCenterCoordinates()[1];
				
					
					// Enemies update direction based on timer
					if (System.currentTimeMillis() > lastUpdate + update_direction) {
						
					    lastUpdate = System.currentTimeMillis();
					    
						float x1 = target_x;
						float y1 = target_y;

						float dx = x1 - x2;
						float dy = y1 - y2;
	
						// Normalising makes the speed equal to UFO_SPEED: for dx 3 and dy 4, dist
						// is 5 and the unit vector is (0.6, 0.8).
						float dist = (float) Math.sqrt(dx * dx + dy * dy);
						dx /= dist;
						dy /= dist;
						
						float speedX = Constants.UFO_SPEED*dx;
						float speedY = Constants.UFO_SPEED*dy;
						
						// Defines the direction and velocity to move to
					    ufoBody.setLinearVelocity(new Vector2(speedX, speedY));				    
	
					}
					
					// Setup timer for creating craters
					if (System.currentTimeMillis() > lastCraterUpdate + update_crater) {
						// Resetting the timestamp and drawing a new interval spaces the craters 3
						// to 6 seconds apart at random.
						lastCraterUpdate = System.currentTimeMillis();
						update_crater  = (long) (random.nextFloat()*(MAX_TIME_CRATER-MIN_TIME_CRATER) + MIN_TIME_CRATER);
								
						// Runs on the Android UI thread, so the position is read when the runnable
						// executes, not when it is posted.
						res.activity.runOnUiThread(new Runnable(){
							public void run(){
								res.activity.gameScene.explosion(Ufo.this,1.2f,true);
								
								// Decal
								res.activity.addCrater(getSceneCenterCoordinates()[0],getSceneCenterCoordinates()[1]);
							}
						});
						
					}
				}				
			}
		});
		
		// The radius is one pixel less than half the sprite width, so the body sits just inside
		// the image.
		ufoBody = PhysicsFactory.createCircleBody(physics, pX, pY, getWidth()/2-1, BodyDef.BodyType.DynamicBody, Constants.UFO_FIXTURE);
		// Fixed rotation keeps the sprite upright when collisions push it.
		ufoBody.setFixedRotation(true);
		// The tag and the ufo itself travel with the body, so code that reads its user data can
		// find this sprite.
		ufoBody.setUserData(new Object[] {Constants.BODY_UFO, this});

		connector = new PhysicsConnector(this, ufoBody);
		physics.registerPhysicsConnector(connector);
	}
	
	public void createDot(final VertexBufferObjectManager pVertexBufferObjectManager, HUD hud) {
		// Starts hidden; the handler below shows it only while the radar is enabled and the ufo is
		// visible.
		green_dot = new Sprite(Constants.RADAR_POSITION_X, Constants.RADAR_POSITION_Y, res.greenDotRegion, pVertexBufferObjectManager);
		green_dot.setVisible(false);
		green_dot.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() { }

			@Override
			public void onUpdate(float pSecondsElapsed) {
				dot_timer += pSecondsElapsed;
                if (res.activity.gameScene.radar_enabled && isVisible()) {
					
                	float x_rad  = res.activity.gameScene.radar.getSceneCenterCoordinates()[0];
					float y_rad  = res.activity.gameScene.radar.getSceneCenterCoordinates()[1];
                	
					float x_ufo = getSceneCenterCoordinates()[0];
					float y_ufo = getSceneCenterCoordinates()[1];
					
					// Scene coordinates are scaled from the scene radius to the radar radius. A
					// ufo at half the scene radius on x lands half the radar radius to the right
					// of the radar centre.
					x_ufo = x_ufo / Constants.SCENE_RADIUS_IN_PIXEL;
					y_ufo = y_ufo / Constants.SCENE_RADIUS_IN_PIXEL;
					
					x_ufo *= Constants.RADAR_RADIUS_IN_PIXEL;
					y_ufo *= Constants.RADAR_RADIUS_IN_PIXEL;

					// Maps the ufo position onto the radar and pulses the dot
					green_dot.setPosition(x_rad + x_ufo, y_rad + y_ufo);
					green_dot.setVisible(true);
					// The scale pulses between 0.3 and 1.0 with a period of pi seconds: 1.0 at
					// dot_timer 0 and 0.3 at pi/2.
					green_dot.setScale(.3f+.7f*(float) Math.abs(Math.cos(dot_timer)));
					
                }
                else green_dot.setVisible(false);
			}
		});
        // On the HUD the dot stays fixed relative to the camera rather than moving with the scene.
        hud.attachChild(green_dot);
	}
}
