package org.andengine.opengl.vbo;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): owns no buffers, since nothing is drawn. */
public class VertexBufferObjectManager {
}
