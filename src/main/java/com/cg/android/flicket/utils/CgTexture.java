/*
 * Wraps one image asset so it can be packed into its own texture atlas, loaded, and returned as an
 * AndEngine sprite at a fixed position. The constructor only records sizes, tile grid, path and
 * position, and the get methods do the loading. unloadResources frees the atlas that the most
 * recent get call created.
 */
package com.cg.android.flicket.utils;

import android.graphics.Point;

import com.pelbedor.android.cgutillib.CgUtilMethods;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class CgTexture 
{
	private static final String TAG = CgTexture.class.getSimpleName();
	TextureRegion textureRegion;
	BuildableBitmapTextureAtlas textureAtlas;
	TiledTextureRegion  tiledTextureRegion;
	
	int width,height,tileColumn,tileRows;
	String  imagePath;
    float pX,pY;
    
	/**
	 * dimension sets the atlas width and height, properties gives tile columns in x and rows in y,
	 * and position is the sprite's location.
	 */
	public CgTexture(String path,Point dimension,Point properties,Point position)
	{
		width = dimension.x;
		height = dimension.y;
		tileColumn = properties.x;
		tileRows = properties.y;
		imagePath = path;
		pX = position.x;
		pY = position.y;
	}
	
	/**
	 * Creates an atlas of width by height, cuts a columns by rows tiled region from the asset, and
	 * packs it with no spacing or padding. The atlas is then loaded before an AnimatedSprite is
	 * built on it.
	 */
	public AnimatedSprite getLoadedSprite(SimpleLayoutGameActivity gameActivity)
	{
		 try 
		 {
	            textureAtlas= new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(),width,height,BitmapTextureFormat.RGBA_4444,TextureOptions.NEAREST);
	            tiledTextureRegion =BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(textureAtlas, gameActivity,imagePath,tileColumn, tileRows);
	            // If building fails, the error is only logged, and the sprite is still created
	            // from the region made on the previous line.
	            textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	            textureAtlas.load();
	        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) 
	        {
	        	CgUtilMethods.showLog(TAG,e.getMessage());
	        }
	     return new AnimatedSprite( pX,pY,tiledTextureRegion,gameActivity.getVertexBufferObjectManager());       
	}
	
	/**
	 * Same steps as getLoadedSprite, but it uses a single untiled region and returns a plain
	 * Sprite.
	 */
	public Sprite getLoadedStaticSprite(SimpleLayoutGameActivity gameActivity)
	{
		 try 
		 {
	            // Each call replaces textureAtlas, so only the newest atlas stays reachable for
	            // unloadResources.
	            textureAtlas= new BuildableBitmapTextureAtlas(gameActivity.getTextureManager(),width,height,BitmapTextureFormat.RGBA_4444,TextureOptions.NEAREST);
	            textureRegion =BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, gameActivity,imagePath);
	            textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
	            textureAtlas.load();
	        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) 
	        {
	        	CgUtilMethods.showLog(TAG,e.getMessage());
	        }
	     return new Sprite( pX,pY,textureRegion,gameActivity.getVertexBufferObjectManager());       
	}
		
	/**
	 * Requires a get method to have run first, because textureAtlas is assigned only there.
	 */
	public void unloadResources(TextureManager textureManager)  //need to be called
	{
		textureAtlas.unload();
		textureManager.unloadTexture(textureAtlas);
	}

}
