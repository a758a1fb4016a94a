package org.andengine.opengl.texture.atlas.bitmap.source;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the kind of source a bitmap atlas is built from. */
public interface IBitmapTextureAtlasSource {
}
