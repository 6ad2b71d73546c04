/*
 * Stand-in for the AdMogo ad SDK's banner view (the ad service can't be had here): an empty view
 * that shows no ad.
 */
package com.admogo;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdMogoLayout extends FrameLayout {

	public AdMogoLayout(Activity activity, String appId) {
		super(activity);
	}
}
