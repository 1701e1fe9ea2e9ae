package com.taltaria.tvschedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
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

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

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

	public static final ProxySelector PROXIES = ProxySelector.getDefault();

	/** Runs hook on the thread of each HTTP request that the app makes, before it goes out; PROXIES undoes it. */
	public static void beforeEachRequest(final Consumer<URI> hook) {
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				hook.accept(uri);
				return PROXIES.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				PROXIES.connectFailed(uri, address, e);
			}
		});
	}

	/** Loads the screen while the request that method makes is held back, and checks that the UI thread is not. */
	static ViewPager loadWhileHeld(Class<? extends BaseActivity> screen, final String method) throws Exception {
		Field next = screen.getDeclaredField("nextadapter");
		final CountDownLatch held = new CountDownLatch(1);
		beforeEachRequest(uri -> {
			for (StackTraceElement frame : Thread.currentThread().getStackTrace())
				if (frame.getMethodName().equals(method))
					try {
						held.await();
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
		});
		BaseActivity activity;
		try {
			long start = System.currentTimeMillis();
			activity = Robolectric.buildActivity(screen).setup().get();
			long busy = System.currentTimeMillis() - start;
			for (long end = System.currentTimeMillis() + 20000; next.get(activity) == null && System.currentTimeMillis() < end;)
				Thread.sleep(50);
			Thread.sleep(200); // the next list is in: the pager's turn comes
			start = System.currentTimeMillis();
			StartApp.idle();
			busy += System.currentTimeMillis() - start;
			// waiting out ThreadMax on the UI thread takes longer
			assertTrue("the UI thread waited for the list: " + busy + " ms", busy < Constants.ThreadMax);
		} finally {
			held.countDown();
			ProxySelector.setDefault(PROXIES);
		}
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		until(() -> pager.getAdapter() != null);
		return pager;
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
	public void aSlowListLeavesTheScreenFreeUntilItComes() throws Exception {
		ViewPager pager = loadWhileHeld(ChList.class, "GetNow");
		assertEquals(CHANNELS.length, rows(find(page(pager, 1), ListView.class)).length);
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
		// consumed, so the tap that opens the channel does not follow
		assertTrue(channels.getOnItemLongClickListener().onItemLongClick(channels, null, 2, 0));
		answerYes("Add Show TV to favourites?");
		assertEquals("3", CommonPref.getPreferenceCommaSperated(pager.getContext(), Constants.ConfigFavorites));
	}
}
