package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a scene laid over the camera, in camera coordinates (480x800 here, origin bottom left). */
public class HUD extends Scene {
}
