package org.andengine.entity.scene.background;

import org.andengine.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): layers that a renderer would shift by the parallax value times their factor. */
public class ParallaxBackground extends Background {
	private final List<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	private float mParallaxValue;

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) { mParallaxEntities.add(pParallaxEntity); }

	public void setParallaxValue(final float pParallaxValue) { mParallaxValue = pParallaxValue; }

	public static class ParallaxEntity {
		final float mParallaxFactor;
		final Entity mEntity;

		public ParallaxEntity(final float pParallaxFactor, final Entity pEntity) {
			mParallaxFactor = pParallaxFactor;
			mEntity = pEntity;
		}
	}
}
