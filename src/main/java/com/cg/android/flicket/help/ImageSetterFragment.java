/*
 * Shows a single drawable resource stretched across a full-size, centered LinearLayout. The
 * resource id is stored in the arguments bundle because the framework recreates fragments through
 * the no-argument constructor, which leaves the field unset. onCreateView therefore always reads
 * the id back from the arguments.
 */
package com.cg.android.flicket.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 * The lint check is silenced because of the extra constructor. The id does not depend on it, since
 * it is also saved in the arguments.
 */
@SuppressLint("ValidFragment")
public class ImageSetterFragment extends Fragment {
	int imageResourceId;
	private static final String TAG = ImageSetterFragment.class
			.getSimpleName();

	private static final String IMAGE_RESOURCE_ID = "imageResourceId";

	/** Used by the framework when it recreates the fragment; the id comes back from the arguments. */
	public ImageSetterFragment() {
	}

	public ImageSetterFragment(int resourceId) {
		imageResourceId = resourceId;
		Bundle arguments = new Bundle();
		arguments.putInt(IMAGE_RESOURCE_ID, resourceId);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must have been given arguments. Reading them here rather than trusting the
		// field keeps the image correct after recreation.
		imageResourceId = getArguments().getInt(IMAGE_RESOURCE_ID);
		ImageView image = new ImageView(getActivity());
		Log.e(TAG,"above set image resourse");
		image.setImageResource(imageResourceId);
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		image.setScaleType(ScaleType.FIT_XY);
		Log.e(TAG,"below set image resourse");

		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.addView(image);
		return linearLayout;
	}

	/**
	 * Keeps the saved state non-empty as a workaround for platform bug 19917.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
