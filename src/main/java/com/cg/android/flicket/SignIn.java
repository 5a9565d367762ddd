/*
 * Shows the sign-in layout, applies a semibold asset font to its OK label and routes taps on two
 * image buttons through one click handler. onCreate loads the font before looking up the views,
 * because the lookup step applies it. Practice opens FlicketActivity, while sign-in only shows a
 * toast.
 */
package com.cg.android.flicket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cg.android.flicket.utils.CgAppUtils;
import com.pelbedor.android.cgutillib.CgUtilMethods;

public class SignIn extends Activity implements View.OnClickListener
{

	private ImageView practiceNow;
	private ImageView signIn;
	private TextView textOk;
	private Typeface FONT_MYRIADPRO_SEMIBOLD;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_layout);
		// Loaded before mapInterfaceControls runs, since that method sets this typeface on textOk.
		FONT_MYRIADPRO_SEMIBOLD = Typeface.createFromAsset(getAssets(),CgAppUtils.FONT_MYRIADPRO_SEMIBOLD);
		mapInterfaceControls();
		registerCallbacksForControls();
	}

	private void mapInterfaceControls() {
		practiceNow=(ImageView)findViewById(R.id.practiceNow);
		textOk=(TextView)findViewById(R.id.textOk);
		signIn=(ImageView)findViewById(R.id.signIn);
		textOk.setTypeface(FONT_MYRIADPRO_SEMIBOLD);
	}
	
	private void registerCallbacksForControls() {
		practiceNow.setOnClickListener(this);
		signIn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Other view ids do nothing. The signIn case is last, so its missing break has no effect.
		switch (v.getId())
		{
		case R.id.practiceNow:
			
			// No finish call here, so Back returns to this screen.
			startActivity(new Intent(this,FlicketActivity.class));
			break;
		case R.id.signIn:
			CgUtilMethods.showToast(this, "sign In clicked");
		}
	}
}
