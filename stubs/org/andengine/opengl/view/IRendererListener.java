package org.andengine.opengl.view;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): told about the GL surface, which never comes here. */
public interface IRendererListener {
}
