/*
 * Plain stand-in for the AdBuddiz interstitial SDK's callbacks (ad services are not rebuilt).
 */
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
	void didCacheAd();

	void didShowAd();

	void didFailToShowAd(AdBuddizError error);

	void didClick();

	void didHideAd();
}
