/*
 * Plain stand-in for the AdBuddiz interstitial SDK's error (ad services are not rebuilt).
 */
package com.purplebrain.adbuddiz.sdk;

/**
 * Only this value exists here, while the SDK's enum has further errors.
 */
public enum AdBuddizError {
	NO_MORE_AVAILABLE_ADS
}
