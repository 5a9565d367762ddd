package com.pelbedor.android.cgutillib.cloudapi;

import android.content.Context;

import com.pelbedor.android.cgutillib.CgImageUtils;
import com.pelbedor.android.cgutillib.CgUtilMethods;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Base class which contains methods to call generic methods
 * for cloud communication.
 *
 */
public class CgCloudTask {

	private static final String TAG = CgCloudTask.class.getSimpleName();

	private static final String POST = "POST";

	/**
	 * Execute simple post api.
	 * @param context : Context of the application.
	 * @param apiUrl : URL of the api.
	 * @param bodyDataMap : Hashmap containing body parameters of the post api.
	 * @param futureCallback : Call back function for the execution.
	 */
	public static void executePostApi(Context context, String apiUrl, HashMap<String, String> bodyDataMap, FutureCallback<String> futureCallback)
	{
		Builders.Any.B loadBuilder = Ion.with(context).load(POST, apiUrl);
		// Each map entry becomes one form body parameter. A null or empty map sends a POST with no
		// body parameters.
		if(bodyDataMap != null && !bodyDataMap.isEmpty())
		{
			Set<String> keys = bodyDataMap.keySet();
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				loadBuilder.setBodyParameter(key, bodyDataMap.get(key));
			}
		}
		// Returns at once. futureCallback later receives either an exception or the response
		// string.
		loadBuilder.asString().setCallback(futureCallback);
	}
	/**
	 * Execute simple post api which return streaming result.
	 * @param context : Context of the application.
	 * @param apiUrl : URL of the api.
	 * @param bodyDataMap : Hashmap containing body parameters of the post api.
	 * @param streamCallback : Call back function for the execution.
	 */
	public static void executePostStreamingApi(Context context, String apiUrl, HashMap<String, String> bodyDataMap, FutureCallback<InputStream> streamCallback)
	{
		Builders.Any.B loadBuilder = Ion.with(context).load(POST, apiUrl);

		if(bodyDataMap != null && !bodyDataMap.isEmpty())
		{
			Set<String> keys = bodyDataMap.keySet();
			Iterator<String> iterator = keys.iterator();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				loadBuilder.setBodyParameter(key, bodyDataMap.get(key));
			}
		}
		// The callback receives an open stream. convertStreamToString closes it.
		loadBuilder.asInputStream().setCallback(streamCallback);
	}

	public static void downloadAndStoreLocally(Context context, String cloudUrl, File localFilePath)
	{
		CgUtilMethods.showLog(TAG, "downloadAndStoreLocally: " + cloudUrl);
		// An existing file is left untouched and never downloaded again.
		if(cloudUrl==null || localFilePath==null || localFilePath.exists())
			return;
		CgUtilMethods.showLog(TAG, "downloadAndStoreLocally: " + localFilePath);
		Builders.Any.B loadBuilder = Ion.with(context).load(cloudUrl);
		// Failures are only logged, so callers are not told whether the write succeeded.
		loadBuilder.write(localFilePath).setCallback(new FutureCallback<File>() {			
			@Override
			public void onCompleted(Exception exception, File result) {
				CgUtilMethods.showLog(TAG, "Write file callback");
				if(exception!=null)
				{
					CgUtilMethods.showLog(TAG, exception.getMessage());
				}
				else if(result!=null){
					CgUtilMethods.showLog(TAG, result.getAbsolutePath());
				}
			}
		});
	}

	public static void downloadAndStoreLocally(Context context, String cloudUrl, String offlineDirPath)
	{
		if(cloudUrl==null || offlineDirPath==null)
			return;
		File localFilePath = CgImageUtils.getImageLocalPath(cloudUrl, offlineDirPath);
		// A null local path from getImageLocalPath skips the download.
		if(localFilePath!=null)
			downloadAndStoreLocally(context, cloudUrl, localFilePath.getAbsoluteFile());
	}

	/**
	 * Utility function to convert streaming response to string.
	 * @param is : Response.
	 * @param lengthEstimate : length of the stream to read.
	 * @return : string from stream, or null when reading fails partway.
	 */
	public static String convertStreamToString(InputStream is, long lengthEstimate) {
	    // The buffer holds lengthEstimate + 1 chars, so 500 gives 501. A zero or negative estimate
	    // gives 1000.
	    BufferedReader reader = new BufferedReader(
	                                new InputStreamReader(is), (int)(lengthEstimate <= 0 ? 1000 : lengthEstimate + 1)
	                            );
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ( (line = reader.readLine()) != null ) {
	           // Every line, including the last, gets '\n'. "a\r\nb" becomes "a\nb\n".
	           sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        return null;
	    } finally {
	        try {
	            // The stream is closed on every path, including after a read error.
	            is.close();
	        } catch (IOException e) {
	           
	        }
	    }
	    return sb.toString();
	}
}
