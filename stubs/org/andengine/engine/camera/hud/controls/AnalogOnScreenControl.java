package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): an on-screen stick that also reports a short touch as a click. */
public class AnalogOnScreenControl extends BaseOnScreenControl {
	public interface IAnalogOnScreenControlListener extends IOnScreenControlListener {
		void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}

	private final long mOnControlClickMaximumMilliseconds;
	private final IAnalogOnScreenControlListener mListener;

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final long pOnControlClickMaximumMilliseconds, final VertexBufferObjectManager pVertexBufferObjectManager, final IAnalogOnScreenControlListener pAnalogOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager, pAnalogOnScreenControlListener);
		mOnControlClickMaximumMilliseconds = pOnControlClickMaximumMilliseconds;
		mListener = pAnalogOnScreenControlListener;
	}

	@Override
	protected void onControlReleased(final long pHeldMilliseconds) {
		if (pHeldMilliseconds <= mOnControlClickMaximumMilliseconds) {
			mListener.onControlClick(this);
		}
	}
}
