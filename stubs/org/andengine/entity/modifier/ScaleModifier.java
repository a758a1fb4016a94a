package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): scales an entity from one value to another. */
public class ScaleModifier extends EntityModifier {
	private final float mFrom, mTo;

	public ScaleModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float p) {
		pEntity.setScale(mFrom + (mTo - mFrom) * p);
	}
}
