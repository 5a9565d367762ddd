/*
 * Static helpers that control which overlay screens the activity shows, write game text into named
 * views, and record a user's profile once. switchToScreen sets the visibility of each overlay, and
 * isGameScreenVisible and isMenuScreenVisible read back the state it leaves. showInvitationPopup
 * relies on the menu screen already being shown. saveUserProfile stores and reports a dash-joined
 * string built by getUserProfile, keyed by the user's id.
 */
package com.cg.android.flicket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cg.android.flicket.R;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.plus.model.people.Person;

public class CgAppUtils 
{
	public static final String FONT_MYRIADPRO_SEMIBOLD = "MyriadPro-Semibold.otf";
	public static final String FONT_MYRIADPRO_REGULAR = "MyriadPro-Regular.otf";
	public static final String FONT_SOFIAPRO_REGULAR = "SofiaProRegular.otf";
	public static final String TWITTER_ID ="twitterId";
	public static final String IS_FIRST_LAUNCH = "first_launch";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String ACESS_TOKEN = "acess_token";

	public static final String MATCH_RESULT = "result";
	public static boolean INVITEFB = false;
	public static boolean POSTONFB = false;

	private static final String CATEGORY = "User Profile";
	private static final String ACTION = "First login";
	
	public static final String SHARE_URL = "Hello! Are you game to FLICKET? Download the friendly cricket app http://goo.gl/teBGqI";
	public static final String FB_SHARE_URL = "https://play.google.com/store/apps/details?id=com.cg.android.flicket";
	public static final String FB_SHARE_MESSAGE = "I just played a match of Flicket! Play a game of cricket " +
			"with your friends, anywhere, any time! All it takes is a flick.";
	public static final String FB_SHARE_IMAGE_URL = "https://lh4.ggpht.com/se0GthXw-SCZ8xy8_Dsn2a7KzJq0mvHtvltJrvEoFOA-37_weUz1gFLlbjckvsd-CDW2=h310";
	public static final String TWITTER_SHARE = "I just played a match of Flicket! Play a game of cricket " +
			"with your friends,anywhere, any time! http://qrs.ly/dp41urd";
	private static final String SEPARATOR = "-";

	/**
	 * Overlays that switchToScreen toggles; game_screen is not among them and is shown by hiding
	 * the whole other_screens container instead.
	 */
	private static int[] SCREENS = { R.id.menu_screen, R.id.waiting_screen, R.id.toss_screen,R.id.invitation_popup,
		R.id.mid_innings_screen};   
	public static final String ACCESS_SECRET_TOKEN = "access_secret_token";
	public static final String TWIITER_ACCESS_TOKEN = "access_token";

	public static final String twitter_consumer_key = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String twitter_secret_key = "YOUR_TWITTER_SECRET_KEY";

	/**
	 * Each listed overlay ends up VISIBLE only when its id equals screenId, so passing
	 * R.id.game_screen hides every overlay and the container.
	 */
	public static void switchToScreen(Activity mainActivity, int screenId) 
	{
		// Make the correct screen visible
		mainActivity.findViewById(R.id.other_screens).setVisibility(R.id.game_screen == screenId ? View.GONE : View.VISIBLE);
		for (int id : SCREENS) 
		{
			mainActivity.findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
		}
		// The loading ball spins only on the waiting screen; leaving that screen hides the view
		// without stopping the animation here.
		if (R.id.waiting_screen == screenId) 
		{
			Animation roatation = AnimationUtils.loadAnimation(mainActivity, R.anim.cg_roate);
			mainActivity.findViewById(R.id.loadingball).startAnimation(roatation);
		}
	}

	/**
	 * Reads the container state that switchToScreen sets to GONE only for R.id.game_screen.
	 */
	public static boolean isGameScreenVisible(Activity mainActivity) 
	{
		return View.GONE == mainActivity.findViewById(R.id.other_screens).getVisibility();
	}

	public static boolean isMenuScreenVisible(Activity mainActivity) 
	{
		return mainActivity.findViewById(R.id.menu_screen).getVisibility() == View.VISIBLE;
	}

	public static void setUpTossScreen(Activity mainActivity, boolean hasWonToss) 
	{
		mainActivity.findViewById(R.id.layout_won_toss).setVisibility(hasWonToss ? View.VISIBLE : View.GONE);
		mainActivity.findViewById(R.id.text_lose_toss).setVisibility(!hasWonToss ? View.VISIBLE : View.GONE);
	}
	
	public static void updateScoreBoard(Activity mainActivity, int totalRuns,int wickets,int totalBalls)
	{
		((TextView)mainActivity.findViewById(R.id.totalRuns)).setText(String.valueOf(totalRuns) +"/"+String.valueOf(wickets));
		((TextView)mainActivity.findViewById(R.id.overs)).setText(getOvers(totalBalls));
	}
	
	public static void showInvitationPopup(Activity mainActivity,boolean status)
	{
		CgUtilMethods.showLog(mainActivity," "+isMenuScreenVisible(mainActivity));
		// The popup is shown only when status is true and the menu screen is visible; otherwise it
		// is hidden.
		mainActivity.findViewById(R.id.invitation_popup).setVisibility((status && isMenuScreenVisible(mainActivity)) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Batting shows the runs to defend, bowling shows the target one run above, e.g. 45 scored
	 * shows 46. Any other activity sets both texts to null.
	 */
	public static void updateMidInningsMessage(Activity mainActivity,CgGameConstants.ACTIVITY currentActivity, CgGameConstants.JERSEY_COLOR color,
			int scoredRuns) 
	{
		String needText = null;
		String runText = null;
		if (currentActivity.equals(CgGameConstants.ACTIVITY.ACTIVITY_BAT)) 
		{
			needText = mainActivity.getResources().getString( R.string.stringDefend);
			runText = "" + scoredRuns;
		} else if (currentActivity.equals(CgGameConstants.ACTIVITY.ACTIVITY_BOWL)) 
		{
			needText = mainActivity.getResources().getString( R.string.stringYouNeed);
			runText = ""+ (scoredRuns + 1);
		}
		((TextView) mainActivity.findViewById(R.id.textYouNeed)).setText(needText);
		((TextView) mainActivity.findViewById(R.id.runsTowin)).setText(runText);

		// A jersey colour other than grey or red leaves the current background unchanged.
		if (color.equals(CgGameConstants.JERSEY_COLOR.JERSEY_COLOR_GREY)) 
		{
			mainActivity.findViewById(R.id.background).setBackgroundResource( R.drawable.midinning_screen2);
		} else if (color.equals(CgGameConstants.JERSEY_COLOR.JERSEY_COLOR_RED)) 
		{
			mainActivity.findViewById(R.id.background).setBackgroundResource( R.drawable.midinning_screen1);
		}
	}
	
	/**
	 * Six balls to an over, e.g. 20 balls gives "3.2" and 6 balls gives "1.0".
	 */
	public static String getOvers(int totalBalls)
	{
		return String.valueOf(totalBalls/6)+"."+String.valueOf(totalBalls%6);
	}

	/**
	 * Runs only the first time a user id is seen: the stored preference under that id blocks later
	 * calls, so the analytics event is sent once per id on this device.
	 */
	public static void saveUserProfile(Context context,String email, Person user) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context);
		if (!prefs.contains(user.getId())) 
		{
			SharedPreferences.Editor prefEdit = prefs.edit();
			EasyTracker easyTracker = EasyTracker.getInstance(context);
			String data = getUserProfile(email, user);
			CgUtilMethods.showLog(context, data);
			// The event value is the current time in milliseconds.
			easyTracker.send(MapBuilder.createEvent(CATEGORY, ACTION, data,	System.currentTimeMillis()).build());
			prefEdit.putString(user.getId(), data);
			prefEdit.commit();
		}
	}

	/**
	 * Builds "Android-email-Given Family-gender-null-location-relationship-url" from the profile,
	 * joining each field with SEPARATOR.
	 */
	private static String getUserProfile(String email, Person user) 
	{
		String userData = "Android";
		userData += SEPARATOR + email;
		if (user.getName() != null) 
		{
			userData += SEPARATOR + user.getName().getGivenName() + " " + user.getName().getFamilyName();
		} else 
		{
			// A missing name still adds a field, a single space, so later fields keep their
			// positions.
			userData += SEPARATOR + " ";
		}
		userData += SEPARATOR + user.getGender();
		userData += SEPARATOR + null;
		userData += SEPARATOR + user.getCurrentLocation();
		userData += SEPARATOR + user.getRelationshipStatus();
		userData += SEPARATOR + user.getUrl();
		return userData;
	}
}
