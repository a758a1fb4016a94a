package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): an entity the size of its texture region. */
public class Sprite extends Entity {
	private boolean mFlippedHorizontal;
	private boolean mFlippedVertical;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}

	public void setFlippedVertical(final boolean pFlippedVertical) { mFlippedVertical = pFlippedVertical; }

	public void setFlipped(final boolean pFlippedHorizontal, final boolean pFlippedVertical) {
		mFlippedHorizontal = pFlippedHorizontal;
		mFlippedVertical = pFlippedVertical;
	}

	public void setBlendFunction(final int pSourceFactor, final int pDestinationFactor) {
	}
}
