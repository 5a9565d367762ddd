// Stand-in for AndEngine (GLES2): packs sources, largest first, into free rectangles split right and below (guillotine packing).
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

import java.util.ArrayList;
import java.util.List;

public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, A> {
	private final int mTextureAtlasBorderSpacing;
	private final int mTextureAtlasSourceSpacing;
	private final int mTextureAtlasSourcePadding;

	public BlackPawnTextureAtlasBuilder(int pTextureAtlasBorderSpacing, int pTextureAtlasSourceSpacing, int pTextureAtlasSourcePadding) {
		mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
		mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
		mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(A pTextureAtlas, List<S> pTextureAtlasSources) throws TextureAtlasBuilderException {
		final List<S> sources = new ArrayList<S>(pTextureAtlasSources);
		sources.sort((a, b) -> b.getTextureWidth() * b.getTextureHeight() - a.getTextureWidth() * a.getTextureHeight());
		final List<int[]> free = new ArrayList<int[]>();
		free.add(new int[] { pTextureAtlas.getWidth() - 2 * mTextureAtlasBorderSpacing + mTextureAtlasSourceSpacing,
				pTextureAtlas.getHeight() - 2 * mTextureAtlasBorderSpacing + mTextureAtlasSourceSpacing });
		for (S source : sources) {
			final int width = source.getTextureWidth() + 2 * mTextureAtlasSourcePadding + mTextureAtlasSourceSpacing;
			final int height = source.getTextureHeight() + 2 * mTextureAtlasSourcePadding + mTextureAtlasSourceSpacing;
			int[] slot = null;
			for (int[] rectangle : free) {
				if (width <= rectangle[0] && height <= rectangle[1]) {
					slot = rectangle;
					break;
				}
			}
			if (slot == null) {
				throw new TextureAtlasBuilderException("Could not build: '" + source + "' has no room left in the atlas.");
			}
			// Free rectangles here hold only a width and height, so a fit is checked but no
			// position is stored; AndEngine places each source on the atlas at the spot it finds.
			free.remove(slot);
			free.add(new int[] { slot[0] - width, height });
			free.add(new int[] { slot[0], slot[1] - height });
		}
	}
}
