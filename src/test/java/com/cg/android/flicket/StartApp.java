/*
 * Runs the app from its splash screen to the game screen under Robolectric and prints the
 * clickable controls the game screen shows. The splash is polled in real time until it starts
 * another activity, then torn down, and FlicketActivity is built from that same intent so it gets
 * whatever extras the splash set.
 */
package com.cg.android.flicket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches the app as Android's launcher would and prints what the first screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws InterruptedException
	{
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// The splash thread sleeps 3 seconds in real time, then starts the next activity.
		Intent next = null;
		// Ten seconds leaves room over the splash's 3 second sleep; once it passes, next stays
		// null and the check below fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(100);
			// Robolectric keeps work posted to the main looper queued until idle runs it, and the
			// splash's start of the next activity may be such work.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		if (next == null)
			throw new AssertionError("SplashScreen started no activity");
		splash.pause().stop().destroy();

		ActivityController<FlicketActivity> game = Robolectric.buildActivity(FlicketActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("FlicketActivity shows:");
		print(game.get().getWindow().getDecorView());
	}

	private static void print(View view)
	{
		// A view that is not shown returns before recursing, so its whole subtree is skipped.
		if (!view.isShown())
			return;
		if (view.hasOnClickListeners())
		{
			String label;
			if (view instanceof TextView)
				label = ((TextView) view).getText().toString();
			else if (view.getContentDescription() != null)
				label = view.getContentDescription().toString();
			else
				label = view.getResources().getResourceEntryName(view.getId());
			System.out.println("  " + label + ": " + (view.isEnabled() ? "enabled" : "disabled"));
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i));
		}
	}
}
