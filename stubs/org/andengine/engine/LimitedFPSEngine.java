package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): an engine that ticks at most the given number of times a second. */
public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		mNanosecondsPerFrame = 1000000000L / pFramesPerSecond;
	}
}
