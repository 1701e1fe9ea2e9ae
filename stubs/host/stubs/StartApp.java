/*
 * The start command's host: Robolectric stands in for the device. It runs the launcher Main
 * with the stand-in servers of stubs/ up, starts the current tab's activity from its intent as
 * a device's TabHost would (Robolectric's does not), and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartApp [-Dtab=0|1|2]
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.taltaria.tvschedule.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIns.start();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int tab = Integer.getInteger("tab", 0);
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		StringBuilder labels = new StringBuilder("Tabs:");
		for (int i = 0; tag(main, i) != null; i++)
			labels.append(i == tab ? " [" : "  ").append(shadowOf(tabs.getSpecByTag(tag(main, i))).getIndicatorLabel()).append(i == tab ? "]" : "");
		System.out.println(labels);
		// The first tab's activity starts with the host, the chosen one when it is selected.
		Activity current = open(main, 0);
		if (tab != 0)
			current = open(main, tab);
		View content = current.findViewById(android.R.id.content);
		ViewPager pager = find(content, ViewPager.class);
		if (pager == null) {
			print(content);
			return;
		}
		ViewGroup titles = find(content, ViewPagerTabs.class);
		for (int page = 0; page < titles.getChildCount(); page++) {
			titles.getChildAt(page).performClick();
			System.out.println("-- " + text(titles.getChildAt(page)));
			print(page(pager, page));
		}
	}

	/** The view of the pager's page, once selected. */
	public static View page(ViewPager pager, int page) {
		pager.setCurrentItem(page, false);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == page * pager.getWidth())
				return pager.getChildAt(i);
		return null;
	}

	/** The tag of tab i, or null past the last tab. */
	private static String tag(Main main, int i) {
		main.getTabHost().setCurrentTab(i);
		return main.getTabHost().getCurrentTab() == i ? main.getTabHost().getCurrentTabTag() : null;
	}

	/** Starts the tab's activity from its intent and waits until its lists are loaded. */
	public static Activity open(Main main, int tab) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag(main, tab))).getContentAsIntent();
		final Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		// the lists are loaded when the progress dialog that the screen shows meanwhile is gone
		until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, its clock going with real time, until the condition holds (20 s at most). */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts of a row, joined. */
	public static String text(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String t = text(((ViewGroup) view).getChildAt(i));
				if (!t.isEmpty())
					s.append(s.length() == 0 ? "" : " | ").append(t);
			}
		return s.toString();
	}

	/** The rows of a list, as its adapter draws them. */
	public static String[] rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		String[] rows = new String[adapter == null ? 0 : adapter.getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = text(adapter.getView(i, null, list));
		return rows;
	}

	private static void print(View view) {
		if (view instanceof ListView) {
			for (String row : rows((ListView) view))
				System.out.println("  " + row);
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
