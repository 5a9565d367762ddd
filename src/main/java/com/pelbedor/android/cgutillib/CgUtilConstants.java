package com.pelbedor.android.cgutillib;

/**
 * Constants that can be used 
 *
 */
public class CgUtilConstants {

	
	/**
	 * Compile-time constant, so branches tested on it are fixed at build time.
	 */
	public static final boolean DEBUG = false;
}
