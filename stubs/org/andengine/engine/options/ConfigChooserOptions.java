package org.andengine.engine.options;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the requested GL surface format, kept as values. */
public class ConfigChooserOptions {
	private final int[] mSizes = new int[5];

	public void setRequestedRedSize(final int pSize) { mSizes[0] = pSize; }

	public void setRequestedGreenSize(final int pSize) { mSizes[1] = pSize; }

	public void setRequestedBlueSize(final int pSize) { mSizes[2] = pSize; }

	public void setRequestedAlphaSize(final int pSize) { mSizes[3] = pSize; }

	public void setRequestedDepthSize(final int pSize) { mSizes[4] = pSize; }
}
