/*
 * Only each image's size is read here, through a bounds-only decode, and no pixels are kept or
 * uploaded; AndEngine instead keeps an asset source on the atlas and loads its pixels when the
 * atlas loads.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for AndEngine (not served by any registry; no GL renderer here): makes texture regions of the size of the image files in the assets. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options size = readSize(pContext.getAssets(), pAssetPath);
		if (pTextureX + size.outWidth > pAtlas.getWidth() || pTextureY + size.outHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException(pAssetPath + " does not fit its atlas at " + pTextureX + "," + pTextureY);
		}
		return new TextureRegion(pAtlas, pTextureX, pTextureY, size.outWidth, size.outHeight);
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final AssetManager pAssets, final String pAssetPath) {
		final BitmapFactory.Options size = readSize(pAssets, pAssetPath);
		final TextureRegion region = new TextureRegion(pAtlas, 0, 0, size.outWidth, size.outHeight);
		pAtlas.addRegion(region);
		return region;
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pAtlas, final AssetManager pAssets, final String pAssetPath, final int pColumns, final int pRows) {
		final BitmapFactory.Options size = readSize(pAssets, pAssetPath);
		final TiledTextureRegion region = new TiledTextureRegion(pAtlas, size.outWidth, size.outHeight, pColumns, pRows);
		pAtlas.addRegion(region);
		return region;
	}

	private static BitmapFactory.Options readSize(final AssetManager pAssets, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssets.open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Missing asset " + sAssetBasePath + pAssetPath, e);
		}
		return options;
	}
}
