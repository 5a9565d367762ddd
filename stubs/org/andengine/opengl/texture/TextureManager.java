// Stand-in for AndEngine (GLES2): keeps the set of loaded textures (nothing goes to a GPU).
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final Set<BitmapTextureAtlas> mTexturesLoaded = Collections.synchronizedSet(new HashSet<BitmapTextureAtlas>());

	public boolean loadTexture(BitmapTextureAtlas pTexture) {
		return mTexturesLoaded.add(pTexture);
	}

	public boolean unloadTexture(BitmapTextureAtlas pTexture) {
		return mTexturesLoaded.remove(pTexture);
	}
}
