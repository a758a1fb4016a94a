package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a texture area cut into equal tiles; the width and height are a tile's. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
