package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): how the camera is fitted to the surface view. */
public interface IResolutionPolicy {
}
