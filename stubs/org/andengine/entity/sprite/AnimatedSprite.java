// Stand-in for AndEngine (GLES2): a sprite stepping through its region's tiles, one every frame duration of engine time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Extends Sprite rather than TiledSprite as in AndEngine, so the current tile is only an index
 * with no public getter or setter.
 */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private long mFrameDuration;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private float mFrameProgress;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		mFrameDuration = Math.max(1, pFrameDurationEach);
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mFrameProgress = 0;
		mLoopCount = 0;
		mAnimationStarted = false;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		mCurrentTileIndex = pTileIndex;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		if (!mAnimationStarted) {
			mAnimationStarted = true;
			// The listener is called with no null check, so a null listener fails here, while
			// AndEngine skips the callbacks when no listener is set.
			mAnimationListener.onAnimationStarted(this, mLoop ? -1 : 0);
			showTile(0);
		}
		mFrameProgress += pSecondsElapsed * 1000;
		while (mAnimationRunning && mFrameProgress >= mFrameDuration) {
			mFrameProgress -= mFrameDuration;
			if (mCurrentTileIndex + 1 < mTileCount) {
				showTile(mCurrentTileIndex + 1);
			} else if (mLoop) {
				mAnimationListener.onAnimationLoopFinished(this, ++mLoopCount, -1);
				showTile(0);
			} else {
				mAnimationRunning = false;
				mAnimationListener.onAnimationFinished(this);
			}
		}
	}

	private void showTile(int pTileIndex) {
		final int oldTileIndex = mCurrentTileIndex;
		mCurrentTileIndex = pTileIndex;
		if (oldTileIndex != pTileIndex) {
			mAnimationListener.onAnimationFrameChanged(this, oldTileIndex, pTileIndex);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pLoopCount, int pRemainingLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
