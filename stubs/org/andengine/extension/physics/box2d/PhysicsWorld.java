package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine's Box2D extension (AndEngine is not served by any registry); the physics is the real gdx-box2d: a Box2D world stepped as an update handler; after each step its connectors move their
 * entities to their bodies. 32 pixels make a metre.
 */
public class PhysicsWorld implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	private final World mWorld;
	private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		Box2D.init();
		mWorld = new World(pGravity, pAllowSleep);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mWorld.step(pSecondsElapsed, 8, 8);
		for (final PhysicsConnector connector : mPhysicsConnectorManager) {
			connector.onUpdate();
		}
	}

	@Override
	public void reset() {
	}

	public void setContactListener(final ContactListener pListener) { mWorld.setContactListener(pListener); }

	public void setGravity(final Vector2 pGravity) { mWorld.setGravity(pGravity); }

	public Body createBody(final BodyDef pBodyDef) { return mWorld.createBody(pBodyDef); }

	public void destroyBody(final Body pBody) { mWorld.destroyBody(pBody); }

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) { mPhysicsConnectorManager.add(pPhysicsConnector); }

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) { mPhysicsConnectorManager.remove(pPhysicsConnector); }

	public PhysicsConnectorManager getPhysicsConnectorManager() { return mPhysicsConnectorManager; }
}
