package org.andengine.engine.handler;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): something ticked by the engine's update thread. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
