package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.find;
import static stubs.StartApp.page;
import static stubs.StartApp.rows;
import static stubs.StartApp.until;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import tr.taltaria.tvschedule.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		Constants.adapter = null;
	}

	/** Taps a channel on the Channels page and opens the detail it starts. */
	static ChannelDetail open(int position) {
		ViewPager pager = ChListTest.load(ChList.class);
		ListView channels = find(page(pager, 0), ListView.class);
		channels.performItemClick(channels.getAdapter().getView(position, null, channels), position, 0);
		Intent intent = shadowOf((Activity) pager.getContext()).getNextStartedActivityForResult().intent;
		final ChannelDetail detail = Robolectric.buildActivity(ChannelDetail.class, intent).setup().get();
		until(() -> detail.list.getAdapter() != null);
		return detail;
	}

	static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheChannelItsScheduleAndTogglesTheFavourite() {
		ChannelDetail detail = open(0);
		assertEquals("TRT 1", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.trt1, image((ImageView) detail.findViewById(R.id.imageView1)));
		String[] schedule = rows(detail.list);
		assertEquals(10, schedule.length);
		// the banner below leaves the schedule room for its rows on the laid out screen
		assertTrue(detail.list.getChildCount() > 0);
		assertEquals("09:00 | Haber | Sabah Haberleri", schedule[2]);
		// a programme with no type shows blank
		assertEquals("06:30 | Güne Merhaba", schedule[1]);

		ImageButton fav = (ImageButton) detail.findViewById(R.id.imgbtnfav);
		assertEquals(R.drawable.add, image(fav));
		fav.performClick();
		assertEquals(R.drawable.delete, image(fav));
		assertEquals("TRT 1 added to favourites.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", CommonPref.getPreferenceCommaSperated(detail, Constants.ConfigFavorites));
		fav.performClick();
		assertEquals(R.drawable.add, image(fav));
		assertEquals("TRT 1 removed from favourites.", ShadowToast.getTextOfLatestToast());
		assertEquals("", CommonPref.getPreferenceCommaSperated(detail, Constants.ConfigFavorites));
	}

	@Test
	public void aChannelWithoutLogoShowsTheGenericOneAndAStoredFavouriteShowsDelete() {
		CommonPref.addPreference(org.robolectric.RuntimeEnvironment.getApplication(), Constants.ConfigFavorites, "7");
		ChannelDetail detail = open(6);
		assertEquals(R.drawable.kanal, image((ImageView) detail.findViewById(R.id.imageView1)));
		assertEquals(R.drawable.delete, image((ImageButton) detail.findViewById(R.id.imgbtnfav)));
		Intent noImage = new Intent(detail, ChannelDetail.class).putExtra("id", "9").putExtra("ChannelName", "Yeni").putExtra("Image", "");
		assertEquals(R.drawable.kanal, image((ImageView) Robolectric.buildActivity(ChannelDetail.class, noImage).setup().get().findViewById(R.id.imageView1)));
	}

	@Test
	public void longPressSharesTheProgramme() {
		ChannelDetail detail = open(1);
		detail.list.getOnItemLongClickListener().onItemLongClick(detail.list, null, 4, 0);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("ATV-19:00 ATV Ana Haber", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getType().startsWith("text/plain"));
	}
}
