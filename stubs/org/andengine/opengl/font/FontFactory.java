package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): makes fonts; the glyph texture and stroke only matter to a renderer. */
public class FontFactory {
	public static Font createStroke(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new Font(pTypeface, pSize, pAntiAlias);
	}
}
