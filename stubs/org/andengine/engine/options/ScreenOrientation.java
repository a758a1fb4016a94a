package org.andengine.engine.options;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here). */
public enum ScreenOrientation {
	LANDSCAPE_FIXED, PORTRAIT_FIXED
}
