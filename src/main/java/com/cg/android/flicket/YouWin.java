package com.cg.android.flicket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cg.android.flicket.leaderboard.CgLeaderBoard;
import com.cg.android.flicket.twitter.TwitterApp;
import com.cg.android.flicket.utils.CgAppUtils;
import com.cg.android.flicket.utils.CgGameConstants;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.plus.PlusShare;

import java.util.Arrays;
import java.util.List;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

// Result screen shown after a match, with options to play again, open the leader board,
// invite friends and share on Facebook, Twitter or Google+
public class YouWin extends Activity implements View.OnClickListener
{
	// log tag
	private static final String TAG = YouWin.class.getSimpleName();
	private TextView textWin, text_play_again, text_leader_board, textInviteFbFriends, textInvitePhoneBookFriends, textShare;
	private Typeface FONT_SOFIAPRO_REGULAR;

	// declaring variable for page result result.
	private String match_result = null;
	private Session session;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private static ProgressDialog mProgressDialog;
	private ImageView fbImage, twitterImage, google_plus_Image;
	private String name;
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor sharedPreferencesEditor;
	public TwitterApp mTwitter;
	// int variable for selecting contact
	static final int PICK_CONTACT = 10001;
	// variable for setting permission for access using facebook
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	/**
	 * Overriding the onStart for tracking applications on GWA tracking.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initialize the google analytics tracker
		CgUtilMethods.setTracker(this, getResources().getString(R.string.ga_trackingId));
		setContentView(R.layout.you_win_screen);
		// Adding facebook session
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(YouWin.this);
		sharedPreferencesEditor = sharedPreferences.edit();
		session = Session.getActiveSession();
		if (session == null)
		{
			if (savedInstanceState != null)
			{
				session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
			}
			if (session == null)
			{
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}
		// update for twitter login
		mTwitter = new TwitterApp(YouWin.this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		mTwitter.setListener(mTwLoginDialogListener);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			match_result = bundle.getString(CgAppUtils.MATCH_RESULT);
			CgUtilMethods.showLog(this, match_result);
		}
		// loading the SofiaPro Regular font
		FONT_SOFIAPRO_REGULAR = Typeface.createFromAsset(getAssets(), CgAppUtils.FONT_SOFIAPRO_REGULAR);
		mapInterfaceControls();
		registerCallbacksForControls();
	}

	/**
	 * Mapping all the UI controls of the screen to the java buttons.
	 */
	private void mapInterfaceControls()
	{
		// text view Win
		textWin = (TextView) findViewById(R.id.textWin);
		// text view Play Again
		text_play_again = (TextView) findViewById(R.id.text_play_again);
		// text view Leader Board
		text_leader_board = (TextView) findViewById(R.id.text_leader_board);
		// text view Invite Fb Friends
		textInviteFbFriends = (TextView) findViewById(R.id.textInviteFbFriends);
		// text view Invite PhoneBook for Friends
		textInvitePhoneBookFriends = (TextView) findViewById(R.id.textInvitePhoneBookFriends);
		// text view for share Button
		textShare = (TextView) findViewById(R.id.textShare);
		// Image for Fb
		fbImage = (ImageView) findViewById(R.id.fbImage);
		// image for twitter
		twitterImage = (ImageView) findViewById(R.id.twitterImage);
		// image for google-plus
		google_plus_Image = (ImageView) findViewById(R.id.google_plus_Image);
		// Setting the SofiaPro Font in all control.
		textWin.setTypeface(FONT_SOFIAPRO_REGULAR);
		text_play_again.setTypeface(FONT_SOFIAPRO_REGULAR);
		text_leader_board.setTypeface(FONT_SOFIAPRO_REGULAR);
		textInviteFbFriends.setTypeface(FONT_SOFIAPRO_REGULAR);
		textInvitePhoneBookFriends.setTypeface(FONT_SOFIAPRO_REGULAR);
		textShare.setTypeface(FONT_SOFIAPRO_REGULAR);
		// checking the status of match whether it is either won, lost or tie
		if (match_result != null)
		{
			if (match_result.equals(CgGameConstants.MATCH_RESULT.MATCH_RESULT_WON.name()))
			{
				// setting the textWin as you won
				textWin.setText("You Won!");
			}
			else if (match_result.equals(CgGameConstants.MATCH_RESULT.MATCH_RESULT_LOSS.name()))
			{
				// setting the textWin as you lost
				textWin.setText("You lost!");
			}
			else if (match_result.equals(CgGameConstants.MATCH_RESULT.MATCH_RESULT_TIE.name()))
			{
				// setting the textWin as it is a tie
				textWin.setText("Its a Tie!");
			}
		}
		else
		{
			CgUtilMethods.trackEvent(this, "match_result is null");
		}
	}

	/**
	 * Register this activity as click listener for the play again, leader board, invite and share controls.
	 */
	private void registerCallbacksForControls()
	{
		text_play_again.setOnClickListener(this);
		text_leader_board.setOnClickListener(this);
		textInviteFbFriends.setOnClickListener(this);
		textInvitePhoneBookFriends.setOnClickListener(this);
		fbImage.setOnClickListener(this);
		twitterImage.setOnClickListener(this);
		google_plus_Image.setOnClickListener(this);
	}

	/**
	 * Records the screen view in Google Analytics.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		CgUtilMethods.addGoogleAnalytics(this, "YouWin");
	}

	/**
	 * Implementing of OnClick method so as to implement button click for text views.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// case text_play_again starts new activity
		case R.id.text_play_again:
			finish();
			startActivity(new Intent(this, FlicketActivity.class));
			break;
		// case text_leader_board starts activity for result for LeaderBoard
		case R.id.text_leader_board:
			Intent startActivityForLeaderBoard = new Intent(this, CgLeaderBoard.class);
			startActivityForResult(startActivityForLeaderBoard, FlicketActivity.CG_LEADERBOARD);
			break;
		// case textInviteFbFriends opens the facebook session to invite friends
		case R.id.textInviteFbFriends:
			// Track Event in Google Analytics
			CgUtilMethods.trackEvent(this, "InviteFbFriends");
			CgAppUtils.INVITEFB = true;
			session = Session.getActiveSession();
			if (session.isOpened() || session.isClosed())
			{
				Session.openActiveSession(this, true, statusCallback);
			}
			else
			{
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			}
			break;
		// case textInvitePhoneBookFriends stars activity for result to pick contact
		case R.id.textInvitePhoneBookFriends:
			// Track Event in Google Analytics
			CgUtilMethods.trackEvent(this, "InvitePhoneBookFriends");
			Intent contactPickerIntent =
					new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contactPickerIntent, PICK_CONTACT);
			break;
		// For facebook Image post on facebook via sdk
		case R.id.fbImage:
			// Track Event in Google Analytics
			CgUtilMethods.trackEvent(this, "Facebook");
			CgAppUtils.POSTONFB = true;
			session = Session.getActiveSession();
			if (session.isOpened() || session.isClosed())
			{
				Session.openActiveSession(this, true, statusCallback);
			}
			else
			{
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			}
			break;
		// For twitter Image post on twitter via sdk
		case R.id.twitterImage:
			// Track Event in Google Analytics
			CgUtilMethods.trackEvent(this, "Twitter");
			if (mTwitter.hasAccessToken())
			{
				mProgressDialog = new ProgressDialog(YouWin.this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setMessage("Please Wait...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				postToTwitter();
			}
			else
			{
				mTwitter.authorize();
			}
			break;
		case R.id.google_plus_Image:
			// Track Event in Google Analytics
			CgUtilMethods.trackEvent(this, "GooglePlus");
			Intent shareIntent = new PlusShare.Builder(YouWin.this)
					.setType("text/plain")
					.setText("I just played a match of Flicket! Play a game of cricket with your friends, anywhere, any time! All it takes is a flick.")
					.setContentUrl(
							Uri.parse("https://play.google.com/store/apps/details?id=com.cg.android.flicket")).getIntent();
			startActivity(shareIntent);
			break;
		}
	}

	/**
	 * Checks whether the active facebook session has the publish permission.
	 */
	private boolean hasPublishPermission()
	{
		CgUtilMethods.showLog("Permission", "In Permission");
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}

	/**
	 * Method to call nested method according to their requested code
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case PICK_CONTACT:
				getContactInfo(data);
				break;
			default:
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Method to get contact from address book
	 */
	public void getContactInfo(Intent data)
	{
		if (data != null)
		{
			String phoneNumber = null;
			// querying content resolver
			// if cursor is not empty check for next contact and get the
			// contact id and store it in a string
			Cursor c = getContentResolver().query(data.getData(), null, null, null, null);
			while (c.moveToNext())
			{
				String contactID = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
				String hasPhone =
						c.getString(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if (hasPhone.equalsIgnoreCase("1"))
				{
					hasPhone = "true";
				}
				else
				{
					hasPhone = "false";
				}
				if (Boolean.parseBoolean(hasPhone))
				{
					Cursor phones =
							getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
					// fetching phone number from address book
					while (phones.moveToNext())
					{
						phoneNumber =
								phones.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}

					phones.close();
				}
			}
			c.close();
			// call sendSms method to send sms to user
			sendSMS(phoneNumber, "Hello! Are you game to FLICKET? Download the friendly cricket app http://goo.gl/teBGqI");
		}
	}

	// send sms method for sending message via address book contact
	private void sendSMS(String phoneNumber, String message)
	{
		try
		{
			CgUtilMethods.showLog(TAG, "sendSMS" + phoneNumber);
			// sending sms to phones via sms Manager
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, message, null, null);
			// show sms invitee
			Toast.makeText(getApplicationContext(), "Invite Sent", Toast.LENGTH_SHORT).show();
		}
		catch (IllegalArgumentException exception)
		{
			CgUtilMethods.showLog(TAG, exception.getMessage());
			Toast.makeText(getApplicationContext(), "Invite not sent", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Send request dialog for inviting friends
	 */
	private void sendRequestDialog()
	{

		Bundle params = new Bundle();
		params.putString("message", name + " " + "invited you to a match of FLICKET, the cricket app that brings friends together!");
		new WebDialog.RequestsDialogBuilder(YouWin.this, Session.getActiveSession(), params).setOnCompleteListener(
				new WebDialog.OnCompleteListener()
				{
					@Override
					public void onComplete(Bundle values, FacebookException error)
					{
						if (error == null)
						{
							final String requestId = values.getString("request");
							if (requestId == null)
							{
								Toast.makeText(getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}).build().show();
	}

	private void postOnFb()
	{
		try
		{
			CgUtilMethods.showLog("Post One", "In Publish Method");
			Request request = new Request();
			Request.Callback callback = new Request.Callback()
			{

				public void onCompleted(Response response)
				{
					CgUtilMethods.showLog(TAG, "response " + response);
					CgUtilMethods.showLog(TAG, String.valueOf(response));
					if (mProgressDialog != null && mProgressDialog.isShowing())
					{
						mProgressDialog.dismiss();
						mProgressDialog.cancel();
						mProgressDialog.hide();
						mProgressDialog = null;
					}
					FacebookRequestError error = response.getError();
					if (error == null)
					{

						Toast.makeText(getApplicationContext(), "Your post has been shared on Facebook!",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			Bundle params = new Bundle();
			Toast.makeText(getApplicationContext(), "Uploading  progress", Toast.LENGTH_SHORT).show();
			params.putString("message",
					"I just played a match of Flicket! Play a game of cricket with your friends, anywhere, any time! All it takes is a flick.");
			params.putString("link", "https://play.google.com/store/apps/details?id=com.cg.android.flicket");
			params.putString("picture", "https://lh4.ggpht.com/se0GthXw-SCZ8xy8_Dsn2a7KzJq0mvHtvltJrvEoFOA-37_weUz1gFLlbjckvsd-CDW2=h310");
			Session session = Session.getActiveSession();
			request = new Request(session, "me/feed", params, HttpMethod.POST, callback);
			CgUtilMethods.showLog(TAG, "Posted to wall");
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void postToTwitter()
	{

		new Thread()
		{

			@Override
			public void run()
			{
				int what = 0;
				String twitterId;
				try
				{
					String token = sharedPreferences.getString(CgAppUtils.ACCESS_TOKEN, "");
					String secret = sharedPreferences.getString(CgAppUtils.ACCESS_SECRET_TOKEN, "");
					Configuration conf =
							new ConfigurationBuilder().setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
									.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
									.setOAuthAccessToken(token).setOAuthAccessTokenSecret(secret).build();
					Twitter twitter = new TwitterFactory(conf).getInstance();
					twitterId = String.valueOf(twitter.getId());
					sharedPreferencesEditor.putString(CgAppUtils.TWITTER_ID, twitterId);
					sharedPreferencesEditor.commit();
					StatusUpdate status =
							new StatusUpdate(
									"I just played a match of Flicket! Play a game of cricket with your friends,anywhere, any time! http://qrs.ly/dp41urd");

					try
					{
						twitter.updateStatus(status);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					what = 1;
				}

				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
	}

	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener()
	{
		@Override
		public void onComplete(String value)
		{
			Toast.makeText(getApplicationContext(), "Connected to Twitter", Toast.LENGTH_LONG).show();
			postToTwitter();
		}

		@Override
		public void onError(String value)
		{
			Toast.makeText(getApplicationContext(), "Twitter connection failed", Toast.LENGTH_LONG)
					.show();
		}
	};
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			CgUtilMethods.showLog(TAG, "msg " + msg);
			String title = getApplicationContext().getResources().getString(R.string.titleShared);
			String text = "";
			if (msg.what == 0)
			{
				text =
						getApplicationContext().getResources().getString(R.string.yourPostIsSharedOnTwitter);
			}
			else
			{
				text =
						getApplicationContext().getResources().getString(
								R.string.yourPostIsNotSharedOnTwitter);
			}
			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
				mProgressDialog.cancel();
				mProgressDialog.hide();
				mProgressDialog = null;
			}
			Toast.makeText(YouWin.this, text, Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Stops the Google Analytics activity tracking.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Track Page in Google Analytics
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Takes the status callback off the active facebook session, so the session holds no finished screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	// inner class
	private class SessionStatusCallback implements Session.StatusCallback
	{
		public void call(Session session, SessionState state, Exception exception)
		{
			System.setProperty("http.keepAlive", "false");
			CgUtilMethods.showLog(TAG, "in fb call");
			CgUtilMethods.showLog(TAG, "session " + session + "state " + state + "exception " + exception);
			String token = session.getAccessToken();
			sharedPreferencesEditor.putString(CgAppUtils.ACESS_TOKEN, token);
			if (state.isOpened())
			{
				CgUtilMethods.showLog(TAG, "in state is opened");
				if (!hasPublishPermission())
				{

					CgUtilMethods.showLog("Post One", "In call permission");
					if (session.isOpened())
					{
						Session.getActiveSession().requestNewPublishPermissions(
								new Session.NewPermissionsRequest(YouWin.this, PERMISSIONS));
					}
				}

				Request.newMeRequest(session, new Request.GraphUserCallback()
				{

					public void onCompleted(GraphUser user, Response response)
					{
						if (user != null)
						{
							name = user.getName();
							if (CgAppUtils.INVITEFB)
							{
								sendRequestDialog();
								CgAppUtils.INVITEFB = false;
							}
							else if (CgAppUtils.POSTONFB)
							{
								mProgressDialog = new ProgressDialog(YouWin.this);
								mProgressDialog.setIndeterminate(true);
								mProgressDialog.setMessage("Please Wait...");
								mProgressDialog.setCancelable(false);
								mProgressDialog.show();
								postOnFb();
								CgAppUtils.POSTONFB = false;
							}
						}
					}
				}).executeAsync();
			}
		}
	}
}
