package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

import java.io.IOException;

/**
 * Stand-in for AndEngine (not served by any registry; no GL renderer here): an activity that runs a game. onCreate makes the engine and the content view; on the
 * first resume, after the subclass's own onCreate, the game is built once (resources, scene,
 * population); the engine runs from onResumeGame to onPauseGame and stops with the activity.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;
	private boolean mGameResumed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView, createSurfaceViewLayoutParams());
	}

	protected static FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameCreated) {
			mGameCreated = true;
			try {
				onCreateGame();
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}
		onResumeGame();
	}

	private void onCreateGame() throws IOException {
		final Scene[] scene = new Scene[1];
		onCreateResources(new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
			}
		});
		onCreateScene(new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				scene[0] = pScene;
			}
		});
		mEngine.setScene(scene[0]);
		onPopulateScene(scene[0], new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.onDestroy();
	}

	/** The engine starts once the UI thread has finished resuming the game, which may touch the physics. */
	@Override
	public void onResumeGame() {
		mGameResumed = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mGameResumed) {
					mEngine.start();
				}
			}
		});
	}

	@Override
	public void onPauseGame() {
		mGameResumed = false;
		mEngine.stop();
	}

	public Engine getEngine() { return mEngine; }

	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

	public FontManager getFontManager() { return mEngine.getFontManager(); }

	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
}
