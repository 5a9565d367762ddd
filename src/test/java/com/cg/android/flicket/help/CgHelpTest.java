/*
 * Follows the help screen from the main menu: clicking Help starts CgHelp for a result, its pager
 * shows one image per page, the pages survive the activity being recreated, and back finishes help
 * and leaves the menu visible. GamesServer.reset clears shared games service state so each test
 * begins alike.
 */
package com.cg.android.flicket.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cg.android.flicket.FlicketActivity;
import com.cg.android.flicket.R;
import com.google.android.gms.games.GamesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CgHelpTest
{
	@Before
	public void setUp()
	{
		GamesServer.reset();
	}

	@Test
	public void helpOpensFromTheMenuPagesItsImagesAndBackReturns()
	{
		FlicketActivity menu = Robolectric.buildActivity(FlicketActivity.class).setup().get();
		// Idling lets work the menu posted while starting finish before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		menu.findViewById(R.id.btnHelp).performClick();
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(CgHelp.class.getName(), started.intent.getComponent().getClassName());

		ActivityController<CgHelp> help = Robolectric.buildActivity(CgHelp.class, started.intent).setup();
		// The pager is taken as the content frame's first child, so CgHelp is expected to make it
		// the whole content view.
		ViewPager pager = (ViewPager) ((ViewGroup) help.get().findViewById(android.R.id.content)).getChildAt(0);
		int[] images = { R.drawable.help_batting, R.drawable.help_bowling, R.drawable.help_scoring };
		for (int page = 0; page < images.length; page++)
		{
			// Switching without smooth scrolling places the page at once; idling then lets the
			// pager lay out and attach that page's fragment.
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(images[page], shownImage(pager));
		}
		assertEquals(images.length, pager.getAdapter().getCount());

		// Rotated, the help screen comes back with its fragments and their images.
		help.recreate();
		// The pager is looked up again because recreate builds a new activity and view tree; page
		// 1 then checks a fragment restored with it.
		pager = (ViewPager) ((ViewGroup) help.get().findViewById(android.R.id.content)).getChildAt(0);
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(images[1], shownImage(pager));

		help.get().onBackPressed();
		assertTrue(help.get().isFinishing());
		// Handing a canceled result back to the menu checks that the menu screen is visible again
		// once help returns.
		shadowOf(menu).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_screen).getVisibility());
	}

	private static int shownImage(ViewPager pager)
	{
		// The current page's fragment view is the visible child that the pager placed at its scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View page = pager.getChildAt(i);
			// Pages the pager keeps loaded off screen sit at other left offsets, so the one whose
			// left edge equals the scroll position is the page shown.
			if (page.getLeft() != pager.getScrollX())
				continue;
			// Descends through first children until it reaches an ImageView, so the image may be
			// wrapped in groups as long as it is each one's first child.
			while (!(page instanceof ImageView))
				page = ((ViewGroup) page).getChildAt(0);
			// The shadow reports which drawable resource the image was created from, which is
			// compared with the expected id.
			return shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId();
		}
		throw new AssertionError("no page at the current position");
	}
}
