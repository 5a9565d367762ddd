package com.pelbedor.android.cgutillib.cloudapi;

import android.content.Context;

/**
 * This class should be extended by all classes that want
 * to communicate with server.
 */
public abstract class CgExecuteCloudApi<CallbackType> {

	/**
	 * Both arguments are ignored here. Subclasses must keep their own context and listener if they
	 * need them.
	 */
	public CgExecuteCloudApi(final Context context, final CgCloudCommunicatorTaskListener<CallbackType> taskListener)
	{
	}

	/**
	 * Override this to parse response of the request in your business logic.
	 * @param results
	 */
	public abstract void parseApiResponseBody(Object...results);

	/**
	 * Override this to specify API Request body in this function.
	 * @param passingValue
	 */
	public abstract String getApiRequestBody(Object...passingValue);

	/**
	 * Override this function to implement cloud api execution.
	 * @param args
	 */
	public abstract void executeApi(Object...args);
}
