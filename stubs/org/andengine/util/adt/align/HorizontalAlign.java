package org.andengine.util.adt.align;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here). */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
