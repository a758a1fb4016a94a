package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine (not served by any registry; no GL renderer here): the root of a tree of entities. A touch goes to the child scene first, then to the
 * touch areas, newest first, until one takes it, then to the scene touch listener.
 */
public class Scene extends Entity {
	private Background mBackground = new Background(0, 0, 0);
	private Scene mChildScene;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private final List<Entity> mTouchAreas = new CopyOnWriteArrayList<Entity>();

	public Background getBackground() { return mBackground; }

	public void setBackground(final Background pBackground) { mBackground = pBackground; }

	public void setChildScene(final Scene pChildScene) { mChildScene = pChildScene; }

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) { mOnSceneTouchListener = pOnSceneTouchListener; }

	public void registerTouchArea(final Entity pTouchArea) { mTouchAreas.add(pTouchArea); }

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			final Entity area = mTouchAreas.get(i);
			if (area.contains(x, y)) {
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
