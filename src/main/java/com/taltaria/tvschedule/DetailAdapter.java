/*
 * Turns a list of Detail entries into rows of the detailitem layout, reusing a recycled row view
 * when the list passes one and inflating a new one otherwise; each row shows start hour, type and
 * program name.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.taltaria.tvschedule.R;

public class DetailAdapter extends ArrayAdapter<Detail> {

	  private final Activity activity;
	  /**
	   * The same list that is passed to the superclass; getView reads each row's entry by position
	   * straight from it.
	   */
	  private final List<Detail> items;

	  public DetailAdapter(Activity activity, List<Detail> objects) {
	    super(activity, R.layout.detailitem, objects);
	    this.activity = activity;
	    this.items = objects;
	  }

	  @Override
	  public View getView(int position, View contentview, ViewGroup parent) {
	    View v = contentview;
	    if (v == null) {
	      LayoutInflater inflater = activity.getLayoutInflater();
	      v = inflater.inflate(R.layout.detailitem, null);
	    }
	    TextView txtstarthour = (TextView) v.findViewById(R.id.txtStartHour);
	    txtstarthour.setText(items.get(position).StartHour);

	    TextView txtchannelname = (TextView) v.findViewById(R.id.txtChannelName);
	    // The view with id txtChannelName is filled from Detail.Type, not from a channel name.
	    txtchannelname.setText(items.get(position).Type);

	    TextView txtprogramname = (TextView) v.findViewById(R.id.txtProgramname);
	    txtprogramname.setText(items.get(position).ProgramName);
	    
	    return v;
	  }
	
}
