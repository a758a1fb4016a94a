/*
 * Animated helicopter sprite bound to a dynamic circular Box2D body through a PhysicsConnector, so
 * physics moves the sprite and setVelocity steers it. The body's user data pairs the
 * BODY_HELICOPTER tag with the sprite for contact handling. createDot adds a HUD pointer that,
 * each frame, scales the helicopter's scene position into the radar circle.
 */
package com.dalrofen.savetheworld;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Helicopter extends AnimatedSprite
{
	protected ResourceManager res = ResourceManager.getInstance();
	public int current_life = Constants.HELICOPTER_MAX_LIVES;

	private Sprite pointer;
	public int rockets;
	public Body helicopterBody;

	public Helicopter(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,PhysicsWorld physics, int rockets)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.rockets=rockets;
		// Cycles the tiles at 50 ms per frame; the high z-index draws the helicopter above
		// lower-indexed siblings once they are sorted.
		animate(50);
		setZIndex(999);
		registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void reset()
			{

			}

			@Override
			public void onUpdate(final float pSecondsElapsed)
			{
			}
		});
		
		// Circle of radius 10 pixels. Fixed rotation keeps collisions from spinning the body.
		helicopterBody = PhysicsFactory.createCircleBody(physics, pX, pY, 10, BodyDef.BodyType.DynamicBody, Constants.HELICOPET_FIXTURE);
		helicopterBody.setFixedRotation(true);
		helicopterBody.setUserData(new Object[]
		{ Constants.BODY_HELICOPTER, this });
		physics.registerPhysicsConnector(new PhysicsConnector(this, helicopterBody) );
	}
	public void setVelocity(float speed_x, float speed_y)
	{
		helicopterBody.setLinearVelocity(new Vector2(speed_x, speed_y));
	}
	
	public void createDot(VertexBufferObjectManager pVertexBufferObjectManager, HUD hud)
	{
		// The pointer starts hidden and is shown only while the radar is enabled.
		pointer =  new Sprite(Constants.RADAR_POSITION_X, Constants.RADAR_POSITION_Y, res.pointerRegion,pVertexBufferObjectManager);
		pointer.setVisible(false);
		pointer.registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void reset()
			{

			}

			@Override
			public void onUpdate(final float pSecondsElapsed)
			{
				// The pointer is shown only when the radar is on and the helicopter itself is
				// visible.
				if(res.activity.gameScene.radar_enabled&&isVisible())
				{
					float radar_center_x=	res.activity.gameScene.radar.getSceneCenterCoordinates()[0];
					float radar_center_y=	res.activity.gameScene.radar.getSceneCenterCoordinates()[1];
					
					float scene_center_x=	Helicopter.this.getSceneCenterCoordinates()[0];
					float scene_center_y=	Helicopter.this.getSceneCenterCoordinates()[1];
					
					// The scene position is scaled from the scene radius to the radar radius. For
					// example, x = 2000 gives 0.5 · 94 = 47 px right of the radar centre.
					scene_center_x=scene_center_x/Constants.SCENE_RADIUS_IN_PIXEL;
					scene_center_y=scene_center_y/Constants.SCENE_RADIUS_IN_PIXEL;
					
					scene_center_x=scene_center_x*Constants.RADAR_RADIUS_IN_PIXEL;
					scene_center_y=scene_center_y*Constants.RADAR_RADIUS_IN_PIXEL;
					
					pointer.setPosition(radar_center_x+scene_center_x,radar_center_y+scene_center_y);
					pointer.setVisible(true);
					pointer.setRotation(Helicopter.this.getRotation());
				}
				else
				{
					pointer.setVisible(false);
				}
				
			}
		});
		hud.attachChild(pointer);
	}
}
