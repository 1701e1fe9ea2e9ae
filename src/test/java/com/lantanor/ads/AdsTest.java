package com.lantanor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.until;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantanor.ads.model.CampaingResponse;
import com.taltaria.tvschedule.ChListTest;
import com.taltaria.tvschedule.Exit;
import com.taltaria.tvschedule.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ProxySelector;

import stubs.StandIns;
import stubs.StartApp;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	Main main;
	AlertDialog campaign;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		main = Robolectric.buildActivity(Main.class).setup().get();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		campaign = ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void campaignShowsAndOkOpensItsUrlCountsTheClickAndMarksItViewed() {
		assertEquals("Kış Kampanyası", shadowOf(campaign).getTitle().toString());
		assertEquals("Yeni dizileri kaçırmayın!", ((TextView) campaign.findViewById(R.id.txtIntext)).getText().toString());
		final ImageView image = (ImageView) campaign.findViewById(R.id.imgAds);
		// Picasso clears the layout's image, then sets the one it loaded (at once when cached)
		until(() -> image.getDrawable() != null);
		assertEquals(96, image.getDrawable().getIntrinsicWidth());

		final int clicks = StandIns.ads.clicks(7);
		final Thread[] counting = new Thread[1];
		ChListTest.beforeEachRequest(uri -> {
			if (uri.getPath().equals("/ads/click"))
				counting[0] = Thread.currentThread();
		});
		try {
			campaign.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			StartApp.idle();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("http://adserver.example/go/kis", opened.getDataString());
			until(() -> StandIns.ads.clicks(7) == clicks + 1);
		} finally {
			ProxySelector.setDefault(ChListTest.PROXIES);
		}
		// the UI thread may not use the network
		assertTrue(counting[0] != null && counting[0] != Thread.currentThread());
		assertTrue(ProcessAds.getAdsViewed(main, "kis_7"));
	}

	@Test
	public void cancelMarksItViewedAndItShowsOnceADay() {
		assertFalse(ProcessAds.getAdsViewed(main, "kis_7"));
		campaign.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StartApp.idle();
		assertTrue(ProcessAds.getAdsViewed(main, "kis_7"));

		ProcessAds ads = new ProcessAds(main);
		CampaingResponse response = ads.get(main.getPackageName(), "tr_TR");
		ads.adsDialog(response);
		assertEquals(campaign, ShadowAlertDialog.getLatestAlertDialog());
		// another campaign, or one shown on each start, still shows
		response.Campaign.FreqType = 2;
		ads.adsDialog(response);
		assertNotSame(campaign, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void okOpensNoAddressButAWebOneAndALeftScreenGetsNoDialog() {
		campaign.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ProcessAds ads = new ProcessAds(main);
		CampaingResponse response = ads.get(main.getPackageName(), "tr_TR");
		response.Campaign.FreqType = 2;
		response.Campaign.GoUrl = null;
		ads.adsDialog(response);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		main.finish();
		ads.adsDialog(response);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitFinishesWhenItsAdFailsToShow() {
		assertTrue(Robolectric.buildActivity(Exit.class).setup().get().isFinishing());
	}
}
