package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine's Box2D extension (AndEngine is not served by any registry); the physics is the real gdx-box2d: keeps an entity on its body; the entity's clockwise rotation is the body's angle negated. */
public class PhysicsConnector {
	private final Entity mEntity;
	private final Body mBody;

	public PhysicsConnector(final Entity pEntity, final Body pBody) {
		mEntity = pEntity;
		mBody = pBody;
	}

	public Entity getEntity() { return mEntity; }

	void onUpdate() {
		final Vector2 position = mBody.getPosition();
		mEntity.setPosition(position.x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT, position.y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
		mEntity.setRotation((float) -Math.toDegrees(mBody.getAngle()));
	}
}
