package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StartApp.rows;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.ArrayList;

import stubs.StandIns;
import stubs.StartApp;
import tr.taltaria.tvschedule.R;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	Context app = RuntimeEnvironment.getApplication();
	AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		Constants.adapter = null;
		// a reminder can only be set for a programme that starts today: keep clear of midnight
		while (LocalTime.now().isAfter(LocalTime.of(23, 48)) || LocalTime.now().isBefore(LocalTime.of(0, 2)))
			Thread.sleep(1000);
	}

	/** Taps TRT 1's first programme that starts more than five minutes from now, then YES. */
	private ChannelDetail setReminder() {
		ChannelDetail detail = ChannelDetailTest.open(0);
		String soon = LocalTime.now().plusMinutes(6).toString();
		int position = 0;
		while (((Detail) detail.list.getAdapter().getItem(position)).StartHour.compareTo(soon) < 0)
			position++;
		detail.list.performItemClick(null, position, 0);
		Detail programme = (Detail) detail.list.getAdapter().getItem(position);
		ChListTest.answerYes("Set a reminder for " + programme.StartHour + " " + programme.ProgramName + "?");
		return detail;
	}

	@Test
	public void tapOnALaterProgrammeSetsAnAlarmFiveMinutesBefore() {
		setReminder();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		ArrayList<String> stored = CommonPref.getPreference(app, Constants.ConfigAlarms);
		assertEquals(1, stored.size());
		String[] entry = stored.get(0).split("[|]");
		assertEquals(String.valueOf(R.drawable.trt1), entry[3]);
		assertEquals(String.valueOf(alarm.getTriggerAtMs()), entry[5]);
		LocalTime start = LocalTime.parse(entry[1]).minusMinutes(5);
		LocalTime at = java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(java.time.ZoneId.systemDefault()).toLocalTime();
		assertEquals(start, at.withSecond(0).withNano(0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You will be reminded 5 minutes before " + entry[1]));
	}

	@Test
	public void tapOnAStartedProgrammeOrOneTooSoonSetsNothing() {
		ChannelDetail detail = ChannelDetailTest.open(0);
		detail.list.performItemClick(null, 0, 0);
		assertEquals("This programme has started.", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.ControlTime(LocalTime.now().minusMinutes(1).toString().substring(0, 5)) < 0);
		long soon = detail.ControlTime(LocalTime.now().plusMinutes(3).toString().substring(0, 5));
		assertTrue(soon > 0 && soon < Constants.beforestart);
		assertTrue(detail.ControlTime(LocalTime.now().plusMinutes(7).toString().substring(0, 5)) > Constants.beforestart);
		assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void remindersTabListsDropsStaleOnesAndCancelsAfterYes() {
		long now = System.currentTimeMillis();
		String fresh = "Ana Haber|19:00|Haber|" + R.drawable.trt1 + "|42|" + (now + 3600000);
		CommonPref.addPreference(app, Constants.ConfigAlarms, "Eski|08:00|Dizi|" + R.drawable.atv + "|41|" + (now - 6 * 60000));
		CommonPref.addPreference(app, Constants.ConfigAlarms, fresh);
		alarms.set(AlarmManager.RTC, now + 3600000, PendingIntent.getBroadcast(app, 42, new Intent(app, Notify.class), PendingIntent.FLAG_UPDATE_CURRENT));

		AlarmList screen = Robolectric.buildActivity(AlarmList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listalarm);
		assertEquals("19:00 | Haber | Ana Haber", rows(list)[0]);
		assertEquals(1, rows(list).length);
		ImageView logo = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageChannel);
		assertEquals(R.drawable.trt1, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(fresh, CommonPref.getPreferenceCommaSperated(app, Constants.ConfigAlarms));

		list.performItemClick(null, 0, 0);
		ChListTest.answerYes("Delete the reminder for Ana Haber?");
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals("", CommonPref.getPreferenceCommaSperated(app, Constants.ConfigAlarms));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void firedReminderNotifiesOpeningMainAndDropsItsEntry() {
		setReminder();
		PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
		Intent fired = shadowOf(operation).getSavedIntent();
		String[] entry = CommonPref.getPreference(app, Constants.ConfigAlarms).get(0).split("[|]");
		new Notify().onReceive(app, fired);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(entry[0] + " is starting", shadowOf(notification).getContentTitle().toString());
		assertEquals(entry[1] + " - " + entry[2] + "\n" + entry[0], shadowOf(notification).getContentText().toString());
		assertEquals(R.drawable.trt1, notification.getSmallIcon().getResId());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), opens.getComponent().getClassName());
		assertEquals("", CommonPref.getPreferenceCommaSperated(app, Constants.ConfigAlarms));
	}
}
