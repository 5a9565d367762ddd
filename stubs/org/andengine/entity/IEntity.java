// Stand-in for AndEngine (GLES2): a node of the scene graph.
package org.andengine.entity;

public interface IEntity {
	boolean hasParent();

	IEntity getParent();

	void setParent(IEntity pEntity);

	int getZIndex();

	void setZIndex(int pZIndex);

	void setAlpha(float pAlpha);

	boolean detachSelf();

	boolean detachChild(IEntity pEntity);

	void onUpdate(float pSecondsElapsed);

	void dispose();

	boolean isDisposed();
}
