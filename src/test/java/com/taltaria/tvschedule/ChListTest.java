package com.taltaria.tvschedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.find;
import static stubs.StartApp.page;
import static stubs.StartApp.rows;
import static stubs.StartApp.text;
import static stubs.StartApp.until;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandIns;
import stubs.StartApp;
import tr.taltaria.tvschedule.R;

@RunWith(RobolectricTestRunner.class)
public class ChListTest {
	static final String[] CHANNELS = { "TRT 1", "ATV", "Show TV", "Kanal D", "Star TV", "NTV", "TV 100" };

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		Constants.adapter = null;
	}

	/** Checks the question that the screen asks, then answers YES. */
	static void answerYes(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StartApp.idle();
	}

	static ViewPager load(Class<? extends BaseActivity> screen) {
		BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		until(() -> pager.getAdapter() != null);
		return pager;
	}

	@Test
	public void pagesListTheChannelsAndWhatIsOnNowAndNext() {
		ViewPager pager = load(ChList.class);
		assertEquals("Channels | Now | Next", text(find(pager.getRootView(), com.astuetz.viewpagertabs.ViewPagerTabs.class)));
		assertArrayEquals(CHANNELS, rows(find(page(pager, 0), ListView.class)));
		String[] now = rows(find(page(pager, 1), ListView.class));
		String[] next = rows(find(page(pager, 2), ListView.class));
		for (int i = 0; i < CHANNELS.length; i++) {
			assertEquals(CHANNELS[i], now[i].split(" \\| ")[1]);
			assertEquals(CHANNELS[i], next[i].split(" \\| ")[1]);
			assertNotEquals(now[i], next[i]);
		}
	}

	@Test
	public void withoutNetworkEveryPageShowsConnectionLoss() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ViewPager pager = load(ChList.class);
		for (int i = 0; i < 3; i++)
			assertEquals("No internet connection.", ((TextView) find(page(pager, i), TextView.class)).getText().toString());
	}

	@Test
	public void longPressAddsAFavouriteAfterYes() {
		ViewPager pager = load(ChList.class);
		ListView channels = find(page(pager, 0), ListView.class);
		channels.getOnItemLongClickListener().onItemLongClick(channels, null, 2, 0);
		answerYes("Add Show TV to favourites?");
		assertEquals("3", CommonPref.getPreferenceCommaSperated(pager.getContext(), Constants.ConfigFavorites));
	}
}
