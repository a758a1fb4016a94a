package org.andengine.opengl.font;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the engine's font manager. */
public class FontManager {
}
