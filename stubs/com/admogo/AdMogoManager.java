/*
 * Stand-in for the AdMogo ad SDK's manager (the ad service can't be had here): no ads are loaded,
 * so there is nothing to clear.
 */
package com.admogo;

public class AdMogoManager {

	public static void clear() {
	}
}
