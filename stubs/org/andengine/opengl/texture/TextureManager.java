package org.andengine.opengl.texture;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the engine's texture manager. */
public class TextureManager {
}
