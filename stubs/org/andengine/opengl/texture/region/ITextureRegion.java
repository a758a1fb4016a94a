package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): an area of a texture. */
public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
