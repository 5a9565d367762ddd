package com.cg.android.flicket.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cg.android.flicket.R;

// Help screen: pages through the batting, bowling and scoring help images. Back finishes it, and
// FlicketActivity's onActivityResult returns to the menu.
public class CgHelp extends FragmentActivity {
	private static final int[] HELP_IMAGES = { R.drawable.help_batting, R.drawable.help_bowling,
			R.drawable.help_scoring };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FragmentPagerAdapter finds its pages' container by id.
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new ImageSetterFragment(HELP_IMAGES[position]);
			}

			@Override
			public int getCount() {
				return HELP_IMAGES.length;
			}
		});
		setContentView(pager);
	}
}
