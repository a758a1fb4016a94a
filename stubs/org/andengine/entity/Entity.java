package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine (not served by any registry; no GL renderer here): a node of the scene tree. Its position is its centre in the parent's coordinates,
 * whose origin is the parent's bottom left corner; y points up, rotation turns clockwise in
 * degrees. Updates reach hidden entities too. The lists may be changed from any thread.
 */
public class Entity {
	private float mX;
	private float mY;
	protected float mWidth;
	protected float mHeight;
	private float mRotation;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mAnchorCenterX = 0.5f;
	private float mAnchorCenterY = 0.5f;
	private final float[] mColor = { 1, 1, 1, 1 };
	private volatile boolean mVisible = true;
	private int mZIndex;
	private Entity mParent;
	private Object mUserData;
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final List<EntityModifier> mEntityModifiers = new CopyOnWriteArrayList<EntityModifier>();

	public Entity() {
		this(0, 0, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = pWidth / 2;
		mScaleCenterY = pHeight / 2;
	}

	public final void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final EntityModifier modifier : mEntityModifiers) {
			if (modifier.onUpdate(pSecondsElapsed, this)) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (final Entity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Only the update handlers are reset in this stub; AndEngine's reset also restores the
	 * entity's own visibility, rotation, scale and colour and resets its modifiers and children.
	 */
	public void reset() {
		for (final IUpdateHandler handler : mUpdateHandlers) {
			handler.reset();
		}
	}

	/** Called for a touch inside this entity when it is a touch area; true consumes it. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	public boolean contains(final float pSceneX, final float pSceneY) {
		final float[] local = convertSceneToLocalCoordinates(pSceneX, pSceneY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/** Local coordinates have their origin at this entity's bottom left corner; rotation is left out. */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float left = mX - mWidth * mAnchorCenterX;
		final float bottom = mY - mHeight * mAnchorCenterY;
		final float x = left + mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
		final float y = bottom + mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		final float left = mX - mWidth * mAnchorCenterX;
		final float bottom = mY - mHeight * mAnchorCenterY;
		return new float[] { mScaleCenterX + (parent[0] - left - mScaleCenterX) / mScaleX, mScaleCenterY + (parent[1] - bottom - mScaleCenterY) / mScaleY };
	}

	public float[] getSceneCenterCoordinates() {
		return mParent == null ? new float[] { mX, mY } : mParent.convertLocalToSceneCoordinates(mX, mY);
	}

	/**
	 * A child that already has a parent is re-parented here but stays in its old parent's list;
	 * AndEngine instead throws an IllegalStateException for an entity that already has a parent.
	 */
	public synchronized void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public synchronized boolean detachChild(final Entity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) {
			pEntity.mParent = null;
		}
		return removed;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public Entity getParent() { return mParent; }

	public int getChildCount() { return mChildren.size(); }

	public synchronized void sortChildren() {
		final Entity[] sorted = mChildren.toArray(new Entity[0]);
		java.util.Arrays.sort(sorted, new Comparator<Entity>() {
			@Override
			public int compare(final Entity a, final Entity b) {
				return Integer.compare(a.mZIndex, b.mZIndex);
			}
		});
		mChildren.clear();
		Collections.addAll(mChildren, sorted);
	}

	/** A handler registered twice runs twice a tick; unregistering removes one registration. */
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final EntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public boolean isVisible() { return mVisible; }

	public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	public float getX() { return mX; }

	public float getY() { return mY; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() { return mWidth; }

	public float getHeight() { return mHeight; }

	public float getRotation() { return mRotation; }

	public void setRotation(final float pRotation) { mRotation = pRotation; }

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) { mScaleX = pScaleX; }

	public void setScaleY(final float pScaleY) { mScaleY = pScaleY; }

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY) {
		mAnchorCenterX = pAnchorCenterX;
		mAnchorCenterY = pAnchorCenterY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mColor[0] = pRed;
		mColor[1] = pGreen;
		mColor[2] = pBlue;
		mColor[3] = pAlpha;
	}

	public void setColor(final Color pColor) {
		setColor(pColor.red, pColor.green, pColor.blue, pColor.alpha);
	}

	public void setAlpha(final float pAlpha) { mColor[3] = pAlpha; }

	public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

	public void setUserData(final Object pUserData) { mUserData = pUserData; }
}
