/*
 * Runs a three-step Twitter OAuth sign-in. authorize fetches a request token on a worker thread
 * and then opens the authorization page in a WebView dialog on the main thread. When the page
 * redirects to the callback URL, the verifier is traded for an access token on another worker
 * thread. The token and secret are stored in the default SharedPreferences, and the listener hears
 * the screen name or an error on the main thread. The twitter and requestToken fields carry state
 * from the first step to the last, so authorize must run before the dialog can complete.
 */
package com.cg.android.flicket.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cg.android.flicket.utils.CgAppUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

// Signs the user in to Twitter with OAuth: request token, authorization page in a dialog, then the
// access token kept in the default SharedPreferences for YouWin.postToTwitter.
public class TwitterApp
{
	/**
	 * Sent with the request token and matched in the WebView. The redirect back to it is the
	 * signal that the user has answered.
	 */
	private static final String CALLBACK_URL = "twitterapp://connect";
	private final Activity activity;
	private final String consumerKey;
	private final String consumerSecret;
	private final SharedPreferences sharedPreferences;
	/**
	 * Both worker threads post UI work and listener calls through this main-looper handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TwDialogListener listener;
	private Twitter twitter;
	private RequestToken requestToken;

	public interface TwDialogListener
	{
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret)
	{
		this.activity = activity;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public void setListener(TwDialogListener listener)
	{
		this.listener = listener;
	}

	public boolean hasAccessToken()
	{
		// Only the token key is checked; the secret stored with it is not.
		return sharedPreferences.getString(CgAppUtils.ACCESS_TOKEN, null) != null;
	}

	/**
	 * Gets a request token off the UI thread, then shows the authorization page in a dialog.
	 */
	public void authorize()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					twitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(consumerKey)
							.setOAuthConsumerSecret(consumerSecret).build()).getInstance();
					// This is a network call, which is why it runs on this thread and not the UI
					// thread.
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					final String url = requestToken.getAuthorizationURL();
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Dialog and WebView must be built on the main thread, so the URL is
							// handed over through the handler.
							showDialog(url);
						}
					});
				}
				catch (Exception e)
				{
					onError(e.getMessage());
				}
			}
		}.start();
	}

	private void showDialog(String url)
	{
		final Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Ordinary pages, such as the login form, load in the WebView as usual.
				if (!url.startsWith(CALLBACK_URL))
				{
					return false;
				}
				dialog.dismiss();
				// Twitter leaves out the verifier when the user denies access. That case is
				// reported as an error instead of asking for a token.
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null)
				{
					onError("Twitter authorization denied");
				}
				else
				{
					getAccessToken(verifier);
				}
				// Returning true keeps the WebView from trying to load the custom callback scheme.
				return true;
			}
		});
		webView.loadUrl(url);
		dialog.setContentView(webView);
		dialog.show();
	}

	private void getAccessToken(final String verifier)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					// commit writes synchronously, which is acceptable here because this is a
					// worker thread. hasAccessToken sees the token as soon as the listener is
					// told.
					sharedPreferences.edit().putString(CgAppUtils.ACCESS_TOKEN, accessToken.getToken())
							.putString(CgAppUtils.ACCESS_SECRET_TOKEN, accessToken.getTokenSecret()).commit();
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// listener is read when this runs, so setListener has to be called
							// before authorize.
							listener.onComplete(accessToken.getScreenName());
						}
					});
				}
				catch (Exception e)
				{
					onError(e.getMessage());
				}
			}
		}.start();
	}

	private void onError(final String message)
	{
		// Failures from either worker thread reach the listener on the main thread.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onError(message);
			}
		});
	}
}
