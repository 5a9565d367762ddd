// Stand-in for AndEngine (GLES2): the screen orientation the game activity asks for.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {
	LANDSCAPE_FIXED(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	public final int mActivityInfoOrientation;

	ScreenOrientation(int pActivityInfoOrientation) {
		mActivityInfoOrientation = pActivityInfoOrientation;
	}
}
