package org.andengine.opengl.view;

import android.content.Context;
import android.view.SurfaceView;

import org.andengine.engine.Engine;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): the game's surface view; it draws nothing and hands its touches to the engine. */
public class RenderSurfaceView extends SurfaceView {
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setEGLConfigChooser(final int pRedSize, final int pGreenSize, final int pBlueSize, final int pAlphaSize, final int pDepthSize, final int pStencilSize) {
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		setOnTouchListener(pEngine);
	}
}
