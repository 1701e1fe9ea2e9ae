package com.taltaria.tvschedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.find;
import static stubs.StartApp.page;
import static stubs.StartApp.rows;
import static stubs.StartApp.until;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.StandIns;
import stubs.StartApp;
import tr.taltaria.tvschedule.R;

@RunWith(RobolectricTestRunner.class)
public class FavListTest {
	ViewPager pager;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		Constants.adapter = null;
		CommonPref.addPreference(RuntimeEnvironment.getApplication(), Constants.ConfigFavorites, "3");
		CommonPref.addPreference(RuntimeEnvironment.getApplication(), Constants.ConfigFavorites, "1");
		// the Channels tab loads the channels that the favourites are picked from
		ChListTest.load(ChList.class);
		pager = ChListTest.load(FavList.class);
	}

	private String[] channelNames(int page) {
		String[] rows = rows(find(page(pager, page), ListView.class));
		for (int i = 0; i < rows.length; i++)
			rows[i] = rows[i].split(" \\| ")[page == 0 ? 0 : 1];
		return rows;
	}

	@Test
	public void listsTheFavouritesWithWhatIsOnNowAndNext() {
		assertArrayEquals(new String[] { "TRT 1", "Show TV" }, channelNames(0));
		assertArrayEquals(new String[] { "TRT 1", "Show TV" }, channelNames(1));
		assertArrayEquals(new String[] { "TRT 1", "Show TV" }, channelNames(2));
		// before the Channels tab has its channels there is nothing to pick from
		Constants.adapter = null;
		FavList early = Robolectric.buildActivity(FavList.class).setup().get();
		assertNull(((ViewPager) early.findViewById(R.id.pager)).getAdapter());
	}

	@Test
	public void aSlowNowListLeavesTheScreenFreeUntilItComes() throws Exception {
		pager = ChListTest.loadWhileHeld(FavList.class, "GetFavNow");
		assertArrayEquals(new String[] { "TRT 1", "Show TV" }, channelNames(1));
	}

	@Test
	public void longPressRemovesTheFavouriteAfterYes() {
		ListView channels = find(page(pager, 0), ListView.class);
		channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
		ChListTest.answerYes("Remove TRT 1 from favourites?");
		assertEquals("3", CommonPref.getPreferenceCommaSperated(channels.getContext(), Constants.ConfigFavorites));
		for (int page = 0; page < 3; page++)
			assertArrayEquals(new String[] { "Show TV" }, channelNames(page));
	}

	@Test
	public void reloadsWhenTheChannelDetailItStartedCloses() {
		ListView channels = find(page(pager, 0), ListView.class);
		channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 0);
		ShadowActivity favList = shadowOf((Activity) pager.getContext());
		ShadowActivity.IntentForResult detail = favList.getNextStartedActivityForResult();
		CommonPref.addPreference(pager.getContext(), Constants.ConfigFavorites, "2");
		final PagerAdapter before = pager.getAdapter();
		favList.receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
		until(() -> pager.getAdapter() != before);
		assertArrayEquals(new String[] { "TRT 1", "ATV", "Show TV" }, channelNames(0));
		assertArrayEquals(new String[] { "TRT 1", "ATV", "Show TV" }, channelNames(1));
	}
}
