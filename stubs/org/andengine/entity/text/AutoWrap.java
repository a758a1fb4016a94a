package org.andengine.entity.text;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here). */
public enum AutoWrap {
	NONE, WORDS
}
