/*
 * Turns saved reminders into list rows. Each row shows the start hour, the Type field (in the
 * channel-name view), the programme name and an image whose stored value is parsed as a drawable
 * resource id. A row is inflated only when the list gives no view to recycle.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tr.taltaria.tvschedule.R;

public class AlarmAdapter extends ArrayAdapter<AlarmData> {
	private final Activity activity;
	private final List<AlarmData> items;

	public AlarmAdapter(Activity activity, List<AlarmData> objects) {
		super(activity, R.layout.alarmitem, objects);
		this.activity = activity;
		this.items = objects;
	}

	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		View v = contentview;

		if (v == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			v = inflater.inflate(R.layout.alarmitem, null);
		}

		TextView txtstarthour = (TextView) v.findViewById(R.id.txtStartHour);
		txtstarthour.setText(items.get(position).StartHour);

		TextView txtchannelname = (TextView) v.findViewById(R.id.txtChannelName);
		txtchannelname.setText(items.get(position).Type);

		TextView txtprogramname = (TextView) v.findViewById(R.id.txtProgramname);
		txtprogramname.setText(items.get(position).ProgramName);

		ImageView image = (ImageView) v.findViewById(R.id.imageChannel);
		// Image holds the numeric resource id that SetAlarm saved. An empty or non-numeric value
		// throws and is ignored, so the image view is left as it was.
		try {
			image.setImageResource(Integer.parseInt(items.get(position).Image));
		} catch (Exception ex) {
		}
		// The tag carries the reminder's fire time in milliseconds, as a string.
		v.setTag(items.get(position).Time);

		return v;
	}
}
