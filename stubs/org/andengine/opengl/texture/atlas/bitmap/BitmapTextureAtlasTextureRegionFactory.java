// Stand-in for AndEngine (GLES2): adds image assets to an atlas and makes regions of their size.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	private static AssetBitmapTextureAtlasSource addSource(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		final AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(pContext, sAssetBasePath + pAssetPath);
		pAtlas.addTextureAtlasSource(source);
		return source;
	}

	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		final AssetBitmapTextureAtlasSource source = addSource(pAtlas, pContext, pAssetPath);
		// Here the region keeps only the asset's size, unlike AndEngine, whose region refers to
		// the atlas and is positioned when the atlas builds.
		return new TextureRegion(source.getTextureWidth(), source.getTextureHeight());
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		final AssetBitmapTextureAtlasSource source = addSource(pAtlas, pContext, pAssetPath);
		return new TiledTextureRegion(source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
	}
}
