package org.andengine.extension.physics.box2d;

import org.andengine.entity.Entity;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for AndEngine's Box2D extension (AndEngine is not served by any registry); the physics is the real gdx-box2d: a world's connectors. */
public class PhysicsConnectorManager extends CopyOnWriteArrayList<PhysicsConnector> {
	public PhysicsConnector findPhysicsConnectorByShape(final Entity pShape) {
		for (final PhysicsConnector connector : this) {
			if (connector.getEntity() == pShape) {
				return connector;
			}
		}
		return null;
	}
}
