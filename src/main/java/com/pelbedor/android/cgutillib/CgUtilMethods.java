package com.pelbedor.android.cgutillib;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

/**
 * Static helpers only. hitParameters and tracker are shared by every caller, so each analytics hit
 * overwrites the previous hit's values.
 */
public class CgUtilMethods {
	
	private static final String TAG = CgUtilMethods.class.getName();
	
	private static final String UI_ACTION = "ui_action";
	
	private static final String BUTTON_PRESS = "button_press";
	
	// Analytics Related Parameter
	public static HashMap<String, String> hitParameters = new HashMap<String, String>();
	
	// Tracker
	public static Tracker tracker=null;
	
	/**
	 * Show Log using the name for the given activity class.
	 * @param c : Context of the activity.
	 * @param s : String to be displayed in log
	 */
	public static void showLog(final Context c,final String s){
		// A null context logs under this class's TAG instead of throwing.
		if(c==null){
			showLog(TAG, "Context cannot be null.");
		}else{
			showLog(c.getClass().getName(), s);
		}
	}
	
	/**
	 * Log output is disabled; the message is discarded.
	 * @param tag : Tag string
	 * @param message : Message to be displayed
	 */
	public static void showLog(String tag,String message){
	}
	
	/**
	 * Show Toast for a particular context
	 * @param c : Context for which you want to show Toast
	 * @param s : String to be displayed in Toast
	 */
	public static void showToast(Context c,String s){
		Toast.makeText(c, s, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Show Toast for a particular context
	 * @param c : Context for which you want to show Toast
	 * @param StringId : Reference of the String Id to displayed in Toast
	 */
	public static void showToast(Context c,int StringId){
		Toast.makeText(c, StringId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns the Name of the Application
	 * @return : the name of the application
	 */
	public static String getApplicationName(Context context) {
	    // labelRes is 0 when the manifest label is a literal string rather than a resource, and
	    // getString(0) then throws.
	    int stringId = context.getApplicationInfo().labelRes;
	    return context.getString(stringId);
	}
	
	/**
	 * Returns the Phone Number of the Sim Card Installed
	 * @param context
	 * @return : Phone number of the sim card as reported by the TelephonyManager.
	 */
	public static String getPhoneNumber(Context context){
		TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// This may return null or an empty string when the SIM does not expose its number. It
		// needs the phone-state permission.
		String mPhoneNumber = tMgr.getLine1Number();
		return mPhoneNumber;
	}
	
	/**
	 * Get Progress Dialog according to the provided input
	 * @param context
	 * @param theme
	 * @param message
	 * @return : ProgressDialog
	 */
	public static ProgressDialog getProgressDialog(Context context,int theme,String message){
		ProgressDialog progress=new ProgressDialog(context,theme);
		progress.setIndeterminate(true);
		// Not cancelable, so only the caller's dismiss() can close it.
		progress.setCancelable(false);
		progress.setMessage(message);
		return progress;
	}
	
	/**
	 * Get Progress Dialog according to the provided input
	 * @param context
	 * @param message
	 * @return : ProgressDialog
	 */
	public static ProgressDialog getProgressDialog(Context context,String message){
		// Theme 0 makes the dialog use the context's default dialog theme.
		return getProgressDialog(context, 0,message);
	}
	
	/**
	 * Returns the external storage directory for saving our application files
	 * @param folderName
	 * @return : Absolute path of the provided directory in the external storage
	 */
	public static String getExternalStorageDirectory(String folderName){
		String baseDirectory=null;
		
		File f=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),folderName);
		boolean diskDatastatus=true;
		// mkdirs runs only when the path is absent. If creation fails, null is returned instead of
		// a path.
		if(!f.exists()){
			diskDatastatus=f.mkdirs();
		}
		if(diskDatastatus){
			baseDirectory=f.getAbsolutePath();
		}
		return baseDirectory;
		
	}
	
	/**
	 * Returns the Application specific folder for storing files
	 * @param context
	 * @return : Absolute path of the application's internal files directory, or null if context is null
	 */
	public static String getAppStorageDirectory(Context context){
		String mDirectory=null;
		if(context!=null)
			mDirectory=context.getFilesDir().getAbsolutePath();
		return mDirectory;
	}
	
	public static String getFileNameFromUrl(String URL){
		try{
			// The URL is built only to validate the string. A malformed one yields null.
			new URL(URL);
		}catch(MalformedURLException e){
			showLog(TAG, e.getLocalizedMessage());
			return null;
		}
		return URL.substring(URL.lastIndexOf('/')+1, URL.length());
	}
	
	public static String convertUrlToPath(String url){
		try{
			new URL(url);
		}catch(MalformedURLException e){
			showLog(TAG, e.getLocalizedMessage());
			return null;
		}
		return url.replace("/", "_");
	}
	
	/**
     * @param min
     * @param max
     * @return
     * Get Random Number in the given range.
     */
    public static int getRandomNumber(int min,int max){
    	Random rand = new Random();
    	// Both ends are inclusive: min 3, max 5 gives nextInt(3) + 3, so 3 to 5. max must be at
    	// least min, or nextInt throws.
    	int randomNum = rand.nextInt((max - min) + 1) + min;
    	return randomNum;
    }
    
    /**
     * Must run before addGoogleAnalytics. A later call replaces the shared tracker.
     */
    public static void setTracker(Context c,String apiKey){
    	 tracker =	GoogleAnalytics.getInstance(c).getTracker(apiKey);
    
    }
	public static void addGoogleAnalytics(final Context c,final String s){
		if(c==null){
			showLog(TAG, "Context cannot be null.");
		}else{
			addGoogleAnalytics(c.getClass().getName(), s);
		}
	}
	public static void addGoogleAnalytics(String screen,String text){
		
		if(tracker==null)
		{
			showLog(TAG, "You need to call setTracker method before this");
			return;
		}
		
		// The shared map is cleared so no key from an earlier hit leaks into this one.
		hitParameters.clear();
	
		// text goes into the hit-type field &t, and screen goes into the screen-name field &cd.
		hitParameters.put("&t", text); 
		 hitParameters.put("&cd", screen);
		 tracker.send(hitParameters);
		
	}
	
	public static void trackEvent(Context c,String id){
		// Uses EasyTracker, so it does not depend on setTracker having been called.
		EasyTracker easyTracker = EasyTracker.getInstance(c);
		easyTracker.send(
	        MapBuilder
	            .createEvent(UI_ACTION,     // Event category (required)
	                         BUTTON_PRESS,  // Event action (required)
	                         id,   // Event label
	                         null)            // Event value
	            .build()
		);
	
	}
	
	/**
	 * Returns whether the internet connection is available or not
	 * @param context: Context to the current activity
	 * @return : whether the device is online or not.
	 */
	public static boolean isOnline(Context context){
		boolean networkAvailable=false;
		// Needs the network-state permission. A null active network means offline.
		ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            networkAvailable=true;
        } 
		return networkAvailable;
	}
	
	/**
	 * Send an SMS Message to any phone number
	 * @param mobileNumber
	 * @param message
	 */
	public static void sendSMS(String mobileNumber,String message){
		try{
	        showLog(TAG, "sendSMS"+mobileNumber);
			SmsManager smsManager = SmsManager.getDefault();
	        // With no service centre and no sent or delivery intents, the caller never learns
	        // whether the message arrived. An empty number or message throws
	        // IllegalArgumentException, which is only logged.
	        smsManager.sendTextMessage(mobileNumber, null, message, null, null);
		}catch(IllegalArgumentException e){
			showLog(TAG, e.getMessage());
		}
	}
}
