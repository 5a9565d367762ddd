// Stand-in for AndEngine (GLES2): texture filtering options (no drawing here).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions();
}
