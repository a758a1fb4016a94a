package org.andengine.opengl.texture;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): how a texture is sampled. */
public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(false);
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	public final boolean mRepeating;

	private TextureOptions(final boolean pRepeating) {
		mRepeating = pRepeating;
	}
}
