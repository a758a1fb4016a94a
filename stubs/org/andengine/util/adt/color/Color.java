package org.andengine.util.adt.color;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a colour as red, green, blue and alpha from 0 to 1. */
public class Color {
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	public static final int WHITE_ABGR_PACKED_INT = 0xFFFFFFFF;
	public static final int BLACK_ABGR_PACKED_INT = 0xFF000000;

	public final float red;
	public final float green;
	public final float blue;
	public final float alpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
		alpha = pAlpha;
	}
}
