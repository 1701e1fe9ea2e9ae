/*
 * Shows one channel's schedule, named by the intent extras id, ChannelName and Image, and lets the
 * user set reminders, share entries and toggle the channel as a favourite. GetData fetches the
 * schedule on a worker thread through GetAdapter and binds it on the UI thread. A tap uses
 * ControlTime to measure how far off the programme is. When there is time, the tap confirms and
 * calls SetAlarm, which schedules a Notify broadcast and records the reminder under ConfigAlarms
 * for AlarmList. The favourite button rewrites the comma-separated ConfigFavorites value.
 */
package com.taltaria.tvschedule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taltaria.commonlib.CommonPref;
import com.taltaria.commonlib.TrackedActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tr.taltaria.tvschedule.R;

public class ChannelDetail extends TrackedActivity {
	ListView list;
	private Handler mHandler = new Handler();
	/**
	 * The channel id from the intent. It is both the schedule query parameter and the entry stored
	 * in favourites.
	 */
	String id = "";
	DetailAdapter adapter = null;
	/**
	 * The drawable id of the channel logo. SetAlarm stores it as the reminder image so that
	 * AlarmAdapter can display it.
	 */
	int imageidentifier = 0;
	boolean addschedule = false;
	Context con = null;
	String channelname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channeldetail);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		id = getIntent().getStringExtra("id");
		channelname = getIntent().getStringExtra("ChannelName");
		String imagename = getIntent().getStringExtra("Image");
		// Throws if the Image extra is null; a name with no dot gives the generic logo below.
		imagename = imagename.substring(0, Math.max(imagename.lastIndexOf('.'), 0));
		TextView txt = (TextView) findViewById(R.id.textView1);
		txt.setText(channelname);
		ImageView image = (ImageView) findViewById(R.id.imageView1);
		imageidentifier  = getResources().getIdentifier(imagename, "drawable", getPackageName());
		if (imageidentifier == 0)
			imageidentifier = R.drawable.kanal;
		image.setImageResource(imageidentifier);
		con = this;
		list = (ListView) findViewById(R.id.listView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Milliseconds from now until the programme's start today. The adapter used here
				// is the one bound by GetData.
				final long time = ControlTime(adapter.getItem(position).StartHour);
				final int selected = position;
				// There are three cases. A negative value means the start hour has already passed
				// today. A value under beforestart leaves no room for a reminder that fires five
				// minutes early; for example, 3 min left gives 180000 < 300000, so only a toast is
				// shown. Otherwise the user is asked to confirm.
				if (time < 0) {
					Toast.makeText(con, R.string.STR_PUBLISHED, Toast.LENGTH_SHORT).show();
				} else if (time < Constants.beforestart) {
					Toast.makeText(con, R.string.STR_REMINDER, Toast.LENGTH_SHORT).show();
				} else {
				AlertDialog.Builder  builder = new AlertDialog.Builder(con);
				builder.setMessage(String.format(getString(R.string.QUESTIONREMINDER), adapter.getItem(position).StartHour,adapter.getItem(position).ProgramName));
				builder.setCancelable(false);
				builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        		   // selected and time are final copies because this callback runs
				        		   // after onItemClick has returned.
				        		   SetAlarm(selected,time);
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
			}
		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The share text is the channel name, a dash, the start hour, a space and the
				// programme title.
				String sharestr = String.format("%s-%s %s", channelname,adapter.getItem(position).StartHour,adapter.getItem(position).ProgramName);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT,sharestr );
				startActivity(Intent.createChooser(sendIntent, "Paylaş"));
				// Consumed, so the click listener does not also fire after the long press.
				return true;
			}
		});
		GetData();
		final ImageButton imgbtn = (ImageButton) findViewById(R.id.imgbtnfav);
		ArrayList<String> favorites = CommonPref.getPreference(this, Constants.ConfigFavorites);
		// The button icon shows the current state: delete when the channel is already a favourite,
		// add otherwise.
		if (favorites.contains(id)) {
			imgbtn.setImageResource(R.drawable.delete);
		} else {
			imgbtn.setImageResource(R.drawable.add);
		}
		imgbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AddRemoveFavorite(imgbtn);
				
			}
		});
	}
	
	private void AddRemoveFavorite(ImageButton btn)
	{
		// Favorites are written as a comma-separated string under ConfigFavorites; the _prefs file
		// must match what CommonPref reads back.
		SharedPreferences _prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = _prefs.edit();
		String favstr = "";
		ArrayList<String> favorites = CommonPref.getPreference(this, Constants.ConfigFavorites);
		// Toggles membership. remove(id) removes the first equal string.
		if (!favorites.contains(id)) {
			favorites.add(id);
			btn.setImageResource(R.drawable.delete);
			Toast.makeText(con, String.format(getString(R.string.STR_FAVADD), channelname), Toast.LENGTH_SHORT).show();
		} else {
			favorites.remove(id);
			btn.setImageResource(R.drawable.add);
			Toast.makeText(con, String.format(getString(R.string.STR_FAVREMOVE), channelname), Toast.LENGTH_SHORT).show();
		}
		// Joins the entries with commas and trims the trailing one, so ["12","7"] gives "12,7". An
		// empty list writes an empty string.
		for (int i = 0; i < favorites.size(); i++) {
			favstr += favorites.get(i) + ",";
		}
		if (favstr.endsWith(",")) {
			favstr = favstr.substring(0, favstr.length() - 1);
		}
		editor.putString(Constants.ConfigFavorites, favstr);
		editor.commit();
	}
	
	

	/**
	 * Builds a Calendar for today at the given hour and minute, keeping the current seconds and
	 * milliseconds, and subtracts now. For example, at 20:00, "21:30" gives about 5,400,000 ms.
	 * Only today's date is used, so any hour earlier than now gives a negative result. A string
	 * the HH:mm parser rejects returns -1.
	 */
	@SuppressLint("SimpleDateFormat")
	public long ControlTime(String StartHour) {
		long result = -1;
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		DateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			Date s = sdf.parse(StartHour);
			s.setDate(now.get(Calendar.DAY_OF_MONTH));

			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(System.currentTimeMillis());
			start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(StartHour.substring(0, 2)));
			start.set(Calendar.MINUTE, Integer.parseInt(StartHour.substring(3, 5)));
			result = start.getTimeInMillis() - now.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void SetAlarm(int position,long duration) {
		Calendar c = Calendar.getInstance();
		AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// The request code is the current time truncated to int. Distinct codes give distinct
		// PendingIntents, so a later reminder does not replace an earlier one. The same code is
		// stored so that AlarmList can cancel this alarm.
		int Code = (int) System.currentTimeMillis();
		Intent i = new Intent(this.getBaseContext(), Notify.class);
		i.putExtra("ProgramName", adapter.getItem(position).ProgramName);
		i.putExtra("StartHour", adapter.getItem(position).StartHour);
		i.putExtra("Type", adapter.getItem(position).Type);
		i.putExtra("ImageRes", String.valueOf(imageidentifier));
		i.putExtra("Code", String.valueOf(Code));
		// Fires beforestart before the programme, e.g. start in 60 min sets the alarm 55 min from
		// now; this same value is stored as the time field and handed on to Notify.
		long starttime = c.getTimeInMillis() + duration - Constants.beforestart;
		i.putExtra("Time", String.valueOf(starttime));

		// FLAG_UPDATE_CURRENT refreshes the extras if a PendingIntent with this code already
		// exists.
		PendingIntent pi = PendingIntent.getBroadcast(this, Code, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP fires at the wall-clock time starttime and wakes the device.
		mgr.set(AlarmManager.RTC_WAKEUP, starttime, pi);
		// The stored field order must match AlarmData.GenerateConfig, since AlarmList parses and
		// removes entries in that layout.
		CommonPref.addPreference(this, Constants.ConfigAlarms,
				adapter.getItem(position).ProgramName + "|" + adapter.getItem(position).StartHour + "|" + adapter.getItem(position).Type
						+ "|" + String.valueOf(imageidentifier) + "|" + Code + "|" + starttime);
		Toast.makeText(con,
				String.format(getString(R.string.STR_FIRSTREMINDER), adapter.getItem(position).StartHour,
						adapter.getItem(position).ProgramName), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The network call runs off the main thread. The result is posted back through mHandler
	 * because the ListView may only be changed on the UI thread, and the progress dialog is closed
	 * there too.
	 */
	private void GetData() {
		final ProgressDialog dialog = ProgressDialog.show(ChannelDetail.this, "", getString(R.string.M_Loading));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				adapter = GetAdapter();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						list.setAdapter(adapter);
						dialog.dismiss();
					}
				});
			}
		});
		thread.start();

	}

	private DetailAdapter GetAdapter() {
		ArrayList<Detail> details = new ArrayList<Detail>();
		// The web service object is shared static state, so parameters from earlier calls are
		// cleared before channelid is added.
		Constants.webservice.clearParameter();
		Constants.webservice.addParameter("channelid", id);
		String[] result = Constants.webservice.GetResult("GetScheduleList", this);

		// A null result yields an empty adapter.
		if (result != null)
			for (int i = 0; i < result.length; i++) {
				details.add(new Detail(result[i]));
			}
		return new DetailAdapter(this, details);
	}
}
