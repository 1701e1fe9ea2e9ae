package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.open;
import static stubs.StartApp.text;
import static stubs.StartApp.until;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.taltaria.commonlib.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import stubs.StandIns;
import stubs.StartApp;
import tr.taltaria.tvschedule.R;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	private static Main start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// the campaign that Main asks for comes first
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return main;
	}

	@Test
	public void startShowsTheThreeTabsWithTheirActivities() {
		Main main = start();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		String[] labels = { "Channels", "Favourites", "Reminders" };
		Class<?>[] activities = { ChList.class, FavList.class, AlarmList.class };
		for (int i = 0; i < 3; i++) {
			main.getTabHost().setCurrentTab(i);
			TabHost.TabSpec spec = tabs.getSpecByTag(main.getTabHost().getCurrentTabTag());
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			assertEquals(activities[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void languageMenuStoresTheChoiceAndShowsItsStrings() {
		Main main = start();
		shadowOf(main).clickMenuItem(R.id.lang_tr);
		assertEquals("tr_TR", CommonPref.getPreferenceCommaSperated(main, Constants.ConfigLanguage));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		Main turkish = start();
		turkish.getTabHost().setCurrentTab(0);
		assertEquals("Kanallar", shadowOf(shadowOf(turkish.getTabHost()).getCurrentTabSpec()).getIndicatorLabel());
		ChList channels = (ChList) open(turkish, 0);
		assertEquals("Kanallar | Şimdi | Sonra", text(StartApp.find(channels.findViewById(R.id.tabs), ViewPagerTabs.class)));
	}

	@Test
	@Config(qualifiers = "en")
	public void aDeviceLanguageWithoutCountryIsApplied() {
		assertEquals("en", start().getResources().getConfiguration().locale.toString());
	}

	@Test
	public void backAsksAndYesStartsExit() {
		Main main = start();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ChListTest.answerYes("Leave the app?");
		assertEquals(Exit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
