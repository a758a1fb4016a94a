package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): a sprite that shows its tiles one after another, looping. */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private long mFrameDuration;
	private float mAnimationSeconds;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	/** Each frame lasts the given milliseconds. */
	public void animate(final long pFrameDurationEach) {
		mFrameDuration = pFrameDurationEach;
		mAnimationSeconds = 0;
	}

	public int getCurrentTileIndex() { return mCurrentTileIndex; }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mFrameDuration > 0) {
			mAnimationSeconds += pSecondsElapsed;
			mCurrentTileIndex = (int) (mAnimationSeconds * 1000 / mFrameDuration) % mTileCount;
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
