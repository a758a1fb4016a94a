/*
 * Writes each placement straight into its TextureRegion, whereas AndEngine's builder places atlas
 * sources on the atlas and reports each position through a callback.
 */
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.region.TextureRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AndEngine (not served by any registry; no GL renderer here): packs regions, largest first, by splitting the free space of the atlas into two
 * rectangles at each placement; throws when one does not fit.
 */
public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
	private final int mBorderSpacing;
	private final int mSourceSpacing;
	private final int mSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pBorderSpacing, final int pSourceSpacing, final int pSourcePadding) {
		mBorderSpacing = pBorderSpacing;
		mSourceSpacing = pSourceSpacing;
		mSourcePadding = pSourcePadding;
	}

	@Override
	public void build(final int pAtlasWidth, final int pAtlasHeight, final List<TextureRegion> pRegions) throws TextureAtlasBuilderException {
		final List<TextureRegion> sorted = new ArrayList<TextureRegion>(pRegions);
		Collections.sort(sorted, new Comparator<TextureRegion>() {
			@Override
			public int compare(final TextureRegion a, final TextureRegion b) {
				return b.getTextureWidth() * b.getTextureHeight() - a.getTextureWidth() * a.getTextureHeight();
			}
		});
		final Node root = new Node(mBorderSpacing, mBorderSpacing, pAtlasWidth - 2 * mBorderSpacing + mSourceSpacing, pAtlasHeight - 2 * mBorderSpacing + mSourceSpacing);
		for (final TextureRegion region : sorted) {
			final int w = region.getTextureWidth() + 2 * mSourcePadding + mSourceSpacing;
			final int h = region.getTextureHeight() + 2 * mSourcePadding + mSourceSpacing;
			final Node node = root.insert(w, h);
			if (node == null) {
				throw new TextureAtlasBuilderException("Not enough space for a " + region.getTextureWidth() + "x" + region.getTextureHeight() + " image in a " + pAtlasWidth + "x" + pAtlasHeight + " atlas");
			}
			region.setTexturePosition(node.x + mSourcePadding, node.y + mSourcePadding);
		}
	}

	private static class Node {
		final int x, y, width, height;
		Node first, second;
		boolean used;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			x = pX;
			y = pY;
			width = pWidth;
			height = pHeight;
		}

		Node insert(final int w, final int h) {
			if (first != null) {
				final Node node = first.insert(w, h);
				return node != null ? node : second.insert(w, h);
			}
			if (used || w > width || h > height) {
				return null;
			}
			if (w == width && h == height) {
				used = true;
				return this;
			}
			if (width - w > height - h) {
				first = new Node(x, y, w, height);
				second = new Node(x + w, y, width - w, height);
			} else {
				first = new Node(x, y, width, h);
				second = new Node(x, y + h, width, height - h);
			}
			return first.insert(w, h);
		}
	}
}
