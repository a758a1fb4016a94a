package org.andengine.engine.camera;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a camera whose view stays inside its bounds when they are enabled. */
public class BoundCamera extends Camera {
	private final float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;
	private boolean mBoundsEnabled;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
		mBoundsXMin = pBoundMinX;
		mBoundsXMax = pBoundMaxX;
		mBoundsYMin = pBoundMinY;
		mBoundsYMax = pBoundMaxY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) { mBoundsEnabled = pBoundsEnabled; }

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (mBoundsEnabled) {
			pCenterX = Math.max(mBoundsXMin + getWidth() / 2, Math.min(mBoundsXMax - getWidth() / 2, pCenterX));
			pCenterY = Math.max(mBoundsYMin + getHeight() / 2, Math.min(mBoundsYMax - getHeight() / 2, pCenterY));
		}
		super.setCenter(pCenterX, pCenterY);
	}
}
