/*
 * Receives an alarm broadcast, posts a notification announcing the program it carries, and then
 * deletes that alarm's stored entry from the alarms preference. Tapping the notification opens
 * Main.
 */
package com.taltaria.tvschedule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.taltaria.commonlib.CommonPref;

import java.util.Random;

import tr.taltaria.tvschedule.R;

public class Notify extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		createNotification(context,intent);
	}
	 
	public void createNotification(Context context, Intent base) {
		// Every extra is read without a null check; the intent must carry all six keys.
		String ProgramName = base.getExtras().getString("ProgramName");
		String StartHour = base.getExtras().getString("StartHour");
		String Type = base.getExtras().getString("Type");
		String ImageRes = base.getExtras().getString("ImageRes");
		String Code = base.getExtras().getString("Code");
		 
	    Intent intent = new Intent(context,Main.class);
	    // Request code 0 and flags 0 make every notification share the same PendingIntent to Main.
	    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
	    int resID = 0;
	    // An empty ImageRes falls back to the alarm drawable; any other value must be a decimal
	    // resource id, because parseInt reads it.
	    if (ImageRes.equals("")) resID = R.drawable.alarm;
	    else
	    	resID = Integer.parseInt(ImageRes);
	    
	    
	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    

	    Notification notification  = new NotificationCompat.Builder(context)
	            .setContentIntent(pIntent)
	            .setWhen(System.currentTimeMillis())
	            .setAutoCancel(true)
	            .setContentTitle(String.format(context.getString(R.string.STR_START), ProgramName))
	            .setContentText(StartHour + " - " + Type + "\n" + ProgramName)
	            .setSmallIcon(resID).build();
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.defaults |= Notification.DEFAULT_SOUND;
	    notification.defaults |= Notification.DEFAULT_VIBRATE;
	    // number starts at 0 on a freshly built notification, so this sets it to 1.
	    notification.number += 1;
	    // A random id below 1000 keeps most alarms from replacing an earlier notification.
	    notificationManager.notify(new Random().nextInt(1000), notification);
	    
	    // the alarm has fired, so drop its stored entry, rebuilt with the time that SetAlarm stored
	    String prefval = ProgramName +"|"+ StartHour +"|"+ Type +"|"+ ImageRes + "|" + Code + "|" + base.getExtras().getString("Time");

		// Example: ProgramName "News", StartHour "20:00", Type "Film", ImageRes "", Code "7" and
		// Time "t" give "News|20:00|Film||7|t", which must equal the stored value exactly for it
		// to be removed.
		CommonPref.removePreference(context, Constants.ConfigAlarms, prefval);
		}
}
