/*
 * Renders channel rows with a name and a logo. The logo is the drawable named after the image
 * file, with the kanal drawable as fallback. Each row is tagged with the channel ID.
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

public class ChannelAdapter extends ArrayAdapter<Channel> {
	private final Activity activity;
	private final List<Channel> items;

	public ChannelAdapter(Activity activity, List<Channel> objects) {
		super(activity, R.layout.channelitem, objects);
		this.activity = activity;
		this.items = objects;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		View v = contentview;

		// A row is inflated only when the list supplies no view to recycle.
		if (v == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			v = inflater.inflate(R.layout.channelitem, null);
		}

		TextView txtchannelname = (TextView) v.findViewById(R.id.textView1);
		txtchannelname.setText(items.get(position).ChannelName);

		ImageView image = (ImageView) v.findViewById(R.id.imageView1);
		try {
			// Drops the file extension to get a drawable name; no dot makes lastIndexOf -1 and
			// throws, and the generic channel image is shown.
			String img = items.get(position).Image.substring(0, items.get(position).Image.lastIndexOf('.'));
			int imageId = activity.getResources().getIdentifier(img, "drawable", activity.getPackageName());
			// getIdentifier returns 0 when no drawable has that name. For example, "abc.png" looks
			// up "abc", and if that is missing the generic logo is used.
			if(imageId==0)
				imageId=R.drawable.kanal;			
			image.setImageResource(imageId);
		} catch (Exception ex) {
			image.setImageResource(R.drawable.kanal);
		}
		// The tag holds the integer channel ID for whoever handles row clicks.
		v.setTag(items.get(position).ID);
		return v;
	}
}
