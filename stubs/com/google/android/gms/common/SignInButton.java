// Stand-in for Google Play services: the sign-in button, a plain button with a word on it.
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
	public static final int SIZE_WIDE = 1;
	public static final int COLOR_LIGHT = 1;

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(int buttonSize, int colorScheme) {
		setText("Sign in");
		setTextColor(colorScheme == COLOR_LIGHT ? Color.DKGRAY : Color.WHITE);
		setBackgroundColor(colorScheme == COLOR_LIGHT ? Color.WHITE : Color.rgb(200, 60, 40));
	}
}
