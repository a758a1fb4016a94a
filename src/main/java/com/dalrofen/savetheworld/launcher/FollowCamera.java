package com.dalrofen.savetheworld.launcher;

import org.andengine.engine.camera.Camera;

/**
 * The start screen's camera: each update centres it on its chase entity, the hidden UFO that
 * GameSceneStart moves, so getCenterX drives the parallax sky.
 */
public class FollowCamera extends Camera {

	public FollowCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
