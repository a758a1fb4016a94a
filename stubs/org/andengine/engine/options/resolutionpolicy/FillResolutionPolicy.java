package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the camera fills the whole surface view. */
public class FillResolutionPolicy implements IResolutionPolicy {
}
