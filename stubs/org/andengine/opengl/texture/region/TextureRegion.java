package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): an image's place and size in its atlas. */
public class TextureRegion implements ITextureRegion {
	private int mTextureX;
	private int mTextureY;
	private final int mTextureWidth;
	private final int mTextureHeight;

	public TextureRegion(final BitmapTextureAtlas pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		mTextureX = pTextureX;
		mTextureY = pTextureY;
		mTextureWidth = pTextureWidth;
		mTextureHeight = pTextureHeight;
	}

	public int getTextureWidth() { return mTextureWidth; }

	public int getTextureHeight() { return mTextureHeight; }

	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		mTextureX = pTextureX;
		mTextureY = pTextureY;
	}

	@Override
	public float getWidth() { return mTextureWidth; }

	@Override
	public float getHeight() { return mTextureHeight; }
}
