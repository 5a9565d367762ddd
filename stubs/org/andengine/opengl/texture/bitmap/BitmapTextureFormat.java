// Stand-in for AndEngine (GLES2): the pixel formats of a bitmap texture.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_4444, RGBA_8888
}
