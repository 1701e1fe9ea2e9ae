/*
 * Lists the reminders stored under ConfigAlarms and lets the user cancel one. Getdata turns each
 * stored pipe-separated line into AlarmData, removes expired entries from storage and rebinds the
 * list. A tap asks for confirmation, then cancels the matching AlarmManager alarm, removes the
 * stored line and calls Getdata again to refresh. onResume repeats the load, so reminders added in
 * other screens appear on return.
 */
package com.taltaria.tvschedule;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;

import java.util.ArrayList;
import java.util.Calendar;

import tr.taltaria.tvschedule.R;

public class AlarmList extends BaseActivity {
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		list = (ListView) findViewById(R.id.listalarm);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> adapter, final View view, int position, long id) {
				final AlarmData item = (AlarmData) adapter.getItemAtPosition(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(String.format(getString(R.string.QUESTIONREMINDERREMOVE), item.ProgramName));
				builder.setCancelable(false);
				builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						// This uses the same target class and request code as the PendingIntent
						// built in ChannelDetail.SetAlarm. Extras play no part in intent matching,
						// so this bare intent identifies that alarm for cancel.
						Intent i = new Intent(mContext.getBaseContext(), Notify.class);
						int Code = Integer.parseInt(item.Code);
						PendingIntent pi = PendingIntent.getBroadcast(mContext, Code, i, PendingIntent.FLAG_UPDATE_CURRENT);
						mgr.cancel(pi);
						// Removal depends on GenerateConfig rebuilding the stored line field for
						// field.
						CommonPref.removePreference(mContext, Constants.ConfigAlarms, item.GenerateConfig());
						Getdata();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		Getdata();
	}

	@Override
	protected void onResume() {
		Getdata();
		super.onResume();
	}

	protected void Getdata() {
		ArrayList<String> array = CommonPref.getPreference(this, Constants.ConfigAlarms);
		ArrayList<AlarmData> data = new ArrayList<AlarmData>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < array.size(); i++) {
			AlarmData item = new AlarmData();
			// A line with fewer than six fields, or with a non-numeric time, throws and is skipped
			// but stays in storage.
			try {
				String[] itemval = array.get(i).split("[|]");
				// Field 5 is the alarm fire time in ms. An entry is dropped once that time is more
				// than beforestart in the past. For example, with a fire time of 20:55 and now
				// 21:01, the test is 20:55 < 20:56, so the entry is removed.
				if (Long.parseLong(itemval[5]) < c.getTimeInMillis() - Constants.beforestart) {
					CommonPref.removePreference(this, Constants.ConfigAlarms, array.get(i));
					// Stepping i back keeps the loop on the element that shifted into this slot.
					array.remove(i);
					i--;
				} else {
					item.ProgramName = itemval[0];
					item.StartHour = itemval[1];
					item.Type = itemval[2];
					item.Image = itemval[3];
					item.Code = itemval[4];
					item.Time = itemval[5];
					data.add(item);
				}
			} catch (Exception ex) {
			}

		}
		list.setAdapter(new AlarmAdapter(this, data));
	}
}
