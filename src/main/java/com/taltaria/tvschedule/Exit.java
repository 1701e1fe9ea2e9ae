/*
 * Shows an AdBuddiz ad as soon as the activity is created, and closes the activity once the ad is
 * hidden, fails to show or is clicked.
 */
package com.taltaria.tvschedule;

import android.os.Bundle;

import com.taltaria.commonlib.TrackedActivity;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class Exit extends TrackedActivity{

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// The delegate is set before showAd, so each way the ad can end reaches finish; showing
		// and caching need no action.
		AdBuddiz.setDelegate(new AdBuddizDelegate() {
			
			@Override
			public void didShowAd() {
 
				
			}
			
			@Override
			public void didHideAd() {
				finish();
				
			}
			
			@Override
			public void didFailToShowAd(AdBuddizError error) {
				finish();
				
			}
			
			@Override
			public void didClick() {
				finish();
				
			}
			
			
			@Override
			public void didCacheAd() {
				
				
			}
			
		});
		AdBuddiz.showAd(this);
	}
		
}
