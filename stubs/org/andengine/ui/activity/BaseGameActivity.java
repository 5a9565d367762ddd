// Stand-in for AndEngine (GLES2): an Activity running an Engine: made in onCreate, the game made on the first onResume, the loop paused with the activity.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	private boolean mGameCreated;

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	protected abstract void onSetContentView();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = onCreateEngineOptions();
		mEngine = new Engine(engineOptions);
		if (engineOptions.isFullscreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(engineOptions.getScreenOrientation().mActivityInfoOrientation);
		onSetContentView();
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		// Resources and scene are made here at the first resume, with no callbacks; AndEngine
		// makes them when its render surface is first created.
		if (!mGameCreated) {
			onCreateResources();
			mEngine.setScene(onCreateScene());
			mGameCreated = true;
		}
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public boolean isGameLoaded() {
		return mGameCreated;
	}

	public boolean isGameRunning() {
		return mEngine.isRunning();
	}
}
