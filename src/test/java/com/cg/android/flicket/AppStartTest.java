/*
 * Checks the app's entry points under Robolectric. The start routine prints a menu with three
 * enabled entries. A splash screen that is rotated or left during its delay opens the menu exactly
 * once. The sign-in screen answers its buttons.
 */
package com.cg.android.flicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.google.android.gms.games.GamesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Before
	public void setUp()
	{
		// Runs before each test so no Play Games state carries over from an earlier test.
		GamesServer.reset();
	}

	@Test
	public void startPrintsTheMenu() throws Exception
	{
		// System.out is swapped for an in-memory stream to capture the printed menu. It is
		// restored in finally even if start throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			new StartApp().start();
		}
		finally
		{
			System.setOut(out);
		}
		String menu = printed.toString();
		assertTrue(menu, menu.contains("Play Now: enabled"));
		assertTrue(menu, menu.contains("Practise Now: enabled"));
		assertTrue(menu, menu.contains("Help: enabled"));
	}

	@Test
	public void splashRotatedOrLeftDuringItsDelayOpensTheMenuOnce() throws Exception
	{
		// setup then recreate imitates a rotation: the first instance is destroyed and a second
		// one is shown.
		Robolectric.buildActivity(SplashScreen.class).setup().recreate();
		ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
		// This splash is backed out of and fully torn down while its delay is still running.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Each splash thread waits 3 seconds; only the one of the screen still shown opens the menu.
		Thread.sleep(4500);
		// Runs whatever the splash threads posted to the main looper during the wait.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		int started = 0;
		// Drains every started activity, checks that each one is the menu, and counts them.
		for (Intent next; (next = application.getNextStartedActivity()) != null; started++)
			assertEquals(FlicketActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, started);
	}

	@Test
	public void signInScreenOpensPracticeAndAnswersSignIn()
	{
		Activity signIn = Robolectric.buildActivity(SignIn.class).setup().get();
		assertEquals("OK", ((TextView) signIn.findViewById(R.id.textOk)).getText().toString());

		signIn.findViewById(R.id.signIn).performClick();
		// The sign-in button only shows a toast on this screen.
		assertEquals("sign In clicked", ShadowToast.getTextOfLatestToast());

		signIn.findViewById(R.id.practiceNow).performClick();
		Intent next = shadowOf(signIn).getNextStartedActivity();
		assertEquals(FlicketActivity.class.getName(), next.getComponent().getClassName());
	}
}
