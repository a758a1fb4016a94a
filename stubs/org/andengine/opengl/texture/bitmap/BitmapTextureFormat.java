package org.andengine.opengl.texture.bitmap;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here). */
public enum BitmapTextureFormat {
	RGBA_8888
}
