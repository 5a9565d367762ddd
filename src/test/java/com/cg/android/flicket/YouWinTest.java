/*
 * Exercises the YouWin result screen: its heading for each match result, and where each control
 * leads, from an SMS invite to a picked contact, through a Twitter sign-in and post, to the
 * leaderboard, share, Facebook login and replay screens. One Twitter server object is started for
 * the whole class, and setUp clears the shared state (active Facebook session, recorded analytics
 * hits, posted statuses) so tests do not see each other's leftovers. Background work is waited for
 * with await, which sleeps in real time and idles the main looper until a condition holds.
 */
package com.cg.android.flicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cg.android.flicket.leaderboard.CgLeaderBoard;
import com.cg.android.flicket.utils.CgGameConstants.MATCH_RESULT;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.twitter.standin.TwitterStandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class YouWinTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	// One server for the class: twitter4j's RequestToken takes the authorization url from its default configuration, read once.
	private static TwitterStandInServer twitter;

	@BeforeClass
	public static void startTwitter() throws Exception
	{
		twitter = new TwitterStandInServer("YOUR_TWITTER_CONSUMER_KEY");
		twitter.start();
	}

	@AfterClass
	public static void stopTwitter()
	{
		twitter.stop();
	}

	@Before
	public void setUp()
	{
		Session.setActiveSession(null);
		EasyTracker.getInstance(context).sent.clear();
		twitter.statuses.clear();
	}

	private YouWin start(MATCH_RESULT result)
	{
		Intent intent = new Intent(context, YouWin.class);
		// With a null result no "result" extra is put at all, which is the case the screen reports
		// to analytics; otherwise the extra carries the enum's name, not its ordinal.
		if (result != null)
			intent.putExtra("result", result.name());
		return Robolectric.buildActivity(YouWin.class, intent).setup().get();
	}

	private static String heading(YouWin screen)
	{
		return String.valueOf(((TextView) screen.findViewById(R.id.textWin)).getText());
	}

	@Test
	public void headingShowsEachResultAndAMissingOneIsTracked()
	{
		assertEquals("You Won!", heading(start(MATCH_RESULT.MATCH_RESULT_WON)));
		assertEquals("You lost!", heading(start(MATCH_RESULT.MATCH_RESULT_LOSS)));
		assertEquals("Its a Tie!", heading(start(MATCH_RESULT.MATCH_RESULT_TIE)));
		// This is checked before the null case runs, so the later anyMatch shows the hit comes
		// from start(null) and not from any of the three valid results.
		assertTrue(EasyTracker.getInstance(context).sent.stream().noneMatch(hit -> "match_result is null".equals(hit.get("&el"))));
		// Without a result the heading is left empty.
		assertEquals("", heading(start(null)));
		assertTrue(EasyTracker.getInstance(context).sent.stream().anyMatch(hit -> "match_result is null".equals(hit.get("&el"))));
	}

	/**
	 * Answers just the two queries the invite flow makes: the contact at the contacts uri with id
	 * 7, which has HAS_PHONE_NUMBER 1, and its phone rows, matched only by the exact selection
	 * string Phone.CONTACT_ID + " = 7". Any other query gets an empty cursor with only the number
	 * column, so a differently built selection finds no phone.
	 */
	public static class PhoneContacts extends ContentProvider
	{
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			if (uri.equals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
			{
				MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				contact.addRow(new Object[] { 7, 1 });
				return contact;
			}
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.NUMBER });
			if (uri.equals(Phone.CONTENT_URI) && (Phone.CONTACT_ID + " = 7").equals(selection))
				phones.addRow(new Object[] { "5550107" });
			return phones;
		}

		@Override
		public boolean onCreate() { return true; }

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void invitesAPickedContactBySms()
	{
		// Registering under the contacts authority sends the activity's ContentResolver queries
		// for contacts to PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		YouWin screen = start(MATCH_RESULT.MATCH_RESULT_WON);
		screen.findViewById(R.id.textInvitePhoneBookFriends).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// Returning the contact uri as the picker's result starts the lookup; the assertions that
		// follow expect the SMS and the toast without any idling.
		shadowOf(screen).receiveResult(picker, YouWin.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("5550107", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("FLICKET"));
		assertEquals("Invite Sent", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper between checks so
	 * callbacks posted from background threads run; the final assert fails the test if the
	 * condition never held.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static boolean toastShown(String text)
	{
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsToTwitterAfterAuthorizing() throws Exception
	{
		YouWin screen = start(MATCH_RESULT.MATCH_RESULT_WON);
		screen.findViewById(R.id.twitterImage).performClick();
		// With no stored tokens, the click leads to a dialog whose content view holds a WebView on
		// the authorization page.
		await(() -> ShadowDialog.getLatestDialog() != null);
		WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Appending approve=1 to the loaded url makes the server answer 302 with a Location
		// header; redirects are not followed so that callback url can be read rather than fetched.
		HttpURLConnection approve = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&approve=1").openConnection();
		approve.setInstanceFollowRedirects(false);
		assertEquals(302, approve.getResponseCode());
		String callback = approve.getHeaderField("Location");
		// The page's WebViewClient must intercept the callback url, returning true, and that
		// interception is what leads to the post awaited next.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
		await(() -> toastShown(screen.getString(R.string.yourPostIsSharedOnTwitter)));
		assertEquals(1, twitter.statuses.size());
		assertTrue(twitter.statuses.get(0).startsWith("I just played a match of Flicket!"));
	}

	@Test
	public void refusedTwitterCredentialsAreReportedNotShared() throws Exception
	{
		// With these tokens already stored, the click skips the sign-in dialog and posts straight
		// away; the server refuses them, so the failure toast appears and no status is recorded.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("access_token", "1-made-up")
				.putString("access_secret_token", "made-up").commit();
		YouWin screen = start(MATCH_RESULT.MATCH_RESULT_WON);
		screen.findViewById(R.id.twitterImage).performClick();
		await(() -> toastShown(screen.getString(R.string.yourPostIsNotSharedOnTwitter)));
		assertTrue(twitter.statuses.isEmpty());
	}

	/**
	 * Clicks a control, runs whatever the click posted, and returns the next activity the screen
	 * started, or null if none was.
	 */
	private static Intent clicked(YouWin screen, int control)
	{
		screen.findViewById(control).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void eachControlOpensItsScreen()
	{
		YouWin screen = start(MATCH_RESULT.MATCH_RESULT_LOSS);
		assertEquals(CgLeaderBoard.class.getName(), clicked(screen, R.id.text_leader_board).getComponent().getClassName());
		String share = clicked(screen, R.id.google_plus_Image).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(share.startsWith("I just played a match of Flicket!"));
		assertTrue(share.contains("https://play.google.com/store/apps/details?id=com.cg.android.flicket"));
		assertEquals(LoginActivity.class.getName(), clicked(screen, R.id.textInviteFbFriends).getComponent().getClassName());
		// Clearing the session again makes the fbImage check start without one, as the
		// textInviteFbFriends check did.
		Session.setActiveSession(null);
		// A fresh screen with no result shows the fbImage control leads to login too.
		assertEquals(LoginActivity.class.getName(), clicked(start(null), R.id.fbImage).getComponent().getClassName());
		// Play again starts the game activity and also finishes this screen, which isFinishing
		// confirms.
		assertEquals(FlicketActivity.class.getName(), clicked(screen, R.id.text_play_again).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
