/*
 * Renders Now entries as rows of the nowitem layout, reusing a recycled row when one is given.
 * Each row shows start hour, channel name, program name and a channel logo, which is looked up
 * among the app's drawables by the entry's image file name.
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

public class NowAdapter extends ArrayAdapter<Now> {

	  private final Activity activity;
	  private final List<Now> items;

	  public NowAdapter(Activity activity, List<Now> objects) {
	    super(activity, R.layout.nowitem, objects);
	    this.activity = activity;
	    this.items = objects;
	  }

	  @Override
	  public View getView(int position, View contentview, ViewGroup parent) {
	    View v = contentview;
	    if (v == null) {
	      LayoutInflater inflater = activity.getLayoutInflater();
	      v = inflater.inflate(R.layout.nowitem, null);
	    }
	    TextView txtstarthour = (TextView) v.findViewById(R.id.txtStartHour);
	    txtstarthour.setText(items.get(position).StartHour);

	    TextView txtchannelname = (TextView) v.findViewById(R.id.txtChannelName);
	    txtchannelname.setText(items.get(position).ChannelName);

	    TextView txtprogramname = (TextView) v.findViewById(R.id.txtProgramname);
	    txtprogramname.setText(items.get(position).ProgramName);
	    
	    ImageView image = (ImageView) v.findViewById(R.id.imageChannel);
	    try
	    {
	    	// image file name without extension is the drawable name
	    	String imageName = items.get(position).Image.substring(0, items.get(position).Image.lastIndexOf('.'));
	    	// Example: Image "logo.png" gives "logo"; getIdentifier returns 0 when no drawable has
	    	// that name, and the row then falls back to kanal.
	    	int resourceId = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
	    	if (resourceId == 0)
	    		resourceId = R.drawable.kanal;
	    	image.setImageResource(resourceId);
	    }
	    catch (Exception ex){
	    	image.setImageResource(R.drawable.kanal);
	    }
	    return v;
	  }
	
}
