package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.region.TextureRegion;

import java.util.List;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): places an atlas's regions. */
public interface ITextureAtlasBuilder<S, T> {
	void build(int pAtlasWidth, int pAtlasHeight, List<TextureRegion> pRegions) throws TextureAtlasBuilderException;

	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}
