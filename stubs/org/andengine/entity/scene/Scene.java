// Stand-in for AndEngine (GLES2): the scene: root entity, background, touch areas and touch listeners.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private SpriteBackground mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IOnAreaTouchListener mOnAreaTouchListener;

	/**
	 * The background is only stored and nothing draws it, unlike AndEngine, which draws the
	 * background behind the scene.
	 */
	public void setBackground(SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	/**
	 * This stub has no child scenes or touch-area binding, unlike AndEngine's Scene.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final IOnAreaTouchListener areaListener = mOnAreaTouchListener;
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea area = mTouchAreas.get(i);
			if (area.contains(x, y)) {
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])
						|| (areaListener != null && areaListener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1]))) {
					return true;
				}
			}
		}
		final IOnSceneTouchListener sceneListener = mOnSceneTouchListener;
		return sceneListener != null && sceneListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
