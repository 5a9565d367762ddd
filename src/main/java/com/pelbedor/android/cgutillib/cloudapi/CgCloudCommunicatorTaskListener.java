/*
 * Defines a generic callback that receives a cloud task's success flag, a message and a result of
 * type T.
 */
package com.pelbedor.android.cgutillib.cloudapi;

public interface CgCloudCommunicatorTaskListener<T> 
{
	void onCloudTaskComplete(boolean isSuccess, String message, T result);
}
