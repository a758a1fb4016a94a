package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the colour behind a scene. */
public class Background {
	private Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		mColor = new Color(pRed, pGreen, pBlue, 1);
	}

	public void setColor(final Color pColor) { mColor = pColor; }
}
