// Stand-in for AndEngine (GLES2): something updated on each engine tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
