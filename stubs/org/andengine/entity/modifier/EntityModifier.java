package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): changes an entity over a duration in seconds, then ends. */
public abstract class EntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;

	protected EntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	/** Returns true once the duration has passed. */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
		onSetValue(pEntity, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
		return mSecondsElapsed >= mDuration;
	}

	protected abstract void onSetValue(Entity pEntity, float pPercentageDone);
}
