package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine (not served by any registry; no GL renderer here): a stick of a base and a knob. A touch on the base moves the knob; its offset from
 * the centre, from -1 to 1 each way, is reported every timeBetweenUpdates seconds once the
 * control has first been touched. Letting go anywhere centres the knob again.
 */
public class BaseOnScreenControl extends HUD {
	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}

	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final float mTimeBetweenUpdates;
	private final IOnScreenControlListener mOnScreenControlListener;
	private float mSecondsSinceUpdate;
	private float mValueX;
	private float mValueY;
	private boolean mTouched;
	private boolean mHeld;
	private long mDownTime;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		mTimeBetweenUpdates = pTimeBetweenUpdates;
		mOnScreenControlListener = pOnScreenControlListener;
		mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					return false;
				}
				if (!mHeld) {
					mHeld = true;
					mDownTime = System.currentTimeMillis();
				}
				mTouched = true;
				float x = pTouchAreaLocalX / (getWidth() / 2) - 1;
				float y = pTouchAreaLocalY / (getHeight() / 2) - 1;
				final float length = (float) Math.sqrt(x * x + y * y);
				if (length > 1) {
					x /= length;
					y /= length;
				}
				mValueX = x;
				mValueY = y;
				refreshControlKnobPosition();
				return true;
			}
		};
		mControlKnob = new Sprite(pX, pY, pControlKnobTextureRegion, pVertexBufferObjectManager);
		attachChild(mControlBase);
		attachChild(mControlKnob);
		registerTouchArea(mControlBase);
	}

	public Sprite getControlBase() { return mControlBase; }

	public Sprite getControlKnob() { return mControlKnob; }

	public void refreshControlKnobPosition() {
		final float[] knob = mControlBase.convertLocalToSceneCoordinates(mControlBase.getWidth() / 2 * (1 + mValueX), mControlBase.getHeight() / 2 * (1 + mValueY));
		mControlKnob.setPosition(knob[0], knob[1]);
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// Any up event ends the hold here, whatever its pointer; AndEngine's control keeps the
		// pointer that grabbed the knob and releases only on that pointer's up.
		if (pSceneTouchEvent.isActionUp() && mHeld) {
			mHeld = false;
			mValueX = 0;
			mValueY = 0;
			refreshControlKnobPosition();
			onControlReleased(System.currentTimeMillis() - mDownTime);
			return true;
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	protected void onControlReleased(final long pHeldMilliseconds) {
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		mSecondsSinceUpdate += pSecondsElapsed;
		if (mSecondsSinceUpdate >= mTimeBetweenUpdates) {
			mSecondsSinceUpdate = 0;
			if (mTouched) {
				mOnScreenControlListener.onControlChange(this, mValueX, mValueY);
			}
		}
	}
}
