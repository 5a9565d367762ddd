// Stand-in for Google Play services: the share box; builds a plain send intent with the text and the content url.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
	public static final class Builder {
		private final Intent mIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		private CharSequence mText = "";
		private Uri mContentUrl;

		public Builder(Context context) {
		}

		public Builder setType(String mimeType) {
			mIntent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			mText = text;
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			mContentUrl = uri;
			return this;
		}

		public Intent getIntent() {
			return new Intent(mIntent).putExtra(Intent.EXTRA_TEXT, mContentUrl == null ? mText.toString() : mText + " " + mContentUrl);
		}
	}
}
