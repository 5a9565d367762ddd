// Stand-in for Google Play services: loads an image uri into an ImageView.
package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public final class ImageManager {
	public static ImageManager create(Context context) {
		return new ImageManager();
	}

	public void loadImage(ImageView imageView, Uri uri) {
		imageView.setImageURI(uri);
	}
}
