/*
 * Plain stand-in for the AdBuddiz interstitial SDK (ad services are not rebuilt): it never has
 * an ad, so showAd tells the delegate that it failed.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class AdBuddiz {
	private static AdBuddizDelegate delegate;

	public static void setDelegate(AdBuddizDelegate d) {
		delegate = d;
	}

	public static void showAd(Activity activity) {
		if (delegate != null)
			delegate.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_ADS);
	}
}
