/*
 * Ticks on its own daemon thread and draws nothing, whereas AndEngine's update thread hands each
 * tick to the GL thread to draw and waits for that before the next tick.
 */
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for AndEngine (not served by any registry; no GL renderer here): an update thread of its own that, while the engine runs, ticks in real time: it runs
 * what runOnUpdateThread queued, hands the surface view's touches to the camera's HUD and then
 * to the scene, and updates the scene and the camera (with its HUD).
 */
public class Engine implements View.OnTouchListener {
	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final SoundManager mSoundManager = new SoundManager();
	private final FontManager mFontManager = new FontManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Queue<TouchEvent> mTouchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	private final Thread mUpdateThread;
	protected long mNanosecondsPerFrame;
	private volatile Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
		mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final long start = System.nanoTime();
						synchronized (Engine.this) {
							while (!mRunning) {
								Engine.this.wait();
							}
						}
						onTickUpdate();
						// mNanosecondsPerFrame stays 0 unless a subclass sets it, so a plain
						// Engine sleeps 1 ms per tick; AndEngine's plain Engine is paced by
						// drawing, not by sleeping.
						final long sleep = mNanosecondsPerFrame - (System.nanoTime() - start);
						Thread.sleep(Math.max(1, sleep / 1000000));
					}
				} catch (final InterruptedException e) {
					// the engine was destroyed
				}
			}
		}, "UpdateThread");
		mUpdateThread.setDaemon(true);
		mUpdateThread.start();
	}

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = System.nanoTime();
			notifyAll();
		}
	}

	public synchronized void stop() {
		mRunning = false;
	}

	public void onDestroy() {
		mUpdateThread.interrupt();
	}

	private void onTickUpdate() {
		final long now = System.nanoTime();
		final float secondsElapsed = (now - mLastTick) / 1e9f;
		mLastTick = now;
		Runnable runnable;
		while ((runnable = mUpdateThreadRunnables.poll()) != null) {
			runnable.run();
		}
		TouchEvent touch;
		while ((touch = mTouchEvents.poll()) != null) {
			final boolean handled = mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(touch);
			if (!handled && mScene != null) {
				mScene.onSceneTouchEvent(new TouchEvent(touch.getAction(), mCamera.getXMin() + touch.getX(), mCamera.getYMin() + touch.getY()));
			}
		}
		if (mScene != null) {
			mScene.onUpdate(secondsElapsed);
		}
		mCamera.onUpdate(secondsElapsed);
	}

	/** Queued touches are in camera coordinates: the view is stretched over the camera, y up. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		final int action;
		switch (pEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_UP;
				break;
			default:
				action = TouchEvent.ACTION_MOVE;
		}
		final float width = pView.getWidth() > 0 ? pView.getWidth() : mCamera.getWidth();
		final float height = pView.getHeight() > 0 ? pView.getHeight() : mCamera.getHeight();
		mTouchEvents.add(new TouchEvent(action, pEvent.getX() * mCamera.getWidth() / width, mCamera.getHeight() - pEvent.getY() * mCamera.getHeight() / height));
		return true;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public Scene getScene() { return mScene; }

	public void setScene(final Scene pScene) { mScene = pScene; }

	public Camera getCamera() { return mCamera; }

	public SoundManager getSoundManager() { return mSoundManager; }

	public FontManager getFontManager() { return mFontManager; }

	public TextureManager getTextureManager() { return mTextureManager; }

	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
}
