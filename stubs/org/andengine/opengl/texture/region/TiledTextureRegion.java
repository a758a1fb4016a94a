package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): an atlas image cut into columns and rows of equal tiles. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mColumns;
	private final int mRows;

	public TiledTextureRegion(final BitmapTextureAtlas pTexture, final int pTextureWidth, final int pTextureHeight, final int pColumns, final int pRows) {
		super(pTexture, 0, 0, pTextureWidth, pTextureHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	@Override
	public int getTileCount() { return mColumns * mRows; }

	@Override
	public float getWidth() { return getTextureWidth() / mColumns; }

	@Override
	public float getHeight() { return getTextureHeight() / mRows; }
}
