package org.andengine.engine.options;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here). */
public enum WakeLockOptions {
	SCREEN_ON
}
