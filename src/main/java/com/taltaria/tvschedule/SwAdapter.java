/*
 * Supplies the three pages of a tabbed ViewPager, channels, now and next, each as a ListView over
 * one of the adapters it is given, along with their tab titles. When the channel adapter is empty,
 * every page shows the connection-loss text instead. Only the channels page reacts to touch. A tap
 * opens ChannelDetail for the channel. A long press asks whether to add the channel to favorites
 * or remove it, depending on the add flag fixed at construction.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.viewpagertabs.ViewPagerTabProvider;
import com.taltaria.commonlib.CommonPref;

import tr.taltaria.tvschedule.R;

public class SwAdapter extends PagerAdapter implements ViewPagerTabProvider {
	/**
	 * Page titles in page order; the array length is the page count, so pages 0 to 2 match the
	 * switch in GenerateList.
	 */
	String[] titles = new String[3];
	Activity mContext = null;
	ChannelAdapter adapter;
	NowAdapter nowadapter;
	NowAdapter nextadapter;
	/**
	 * true makes the long-press dialog add to favorites; false makes it remove the channel and
	 * update the lists on screen.
	 */
	Boolean add = true;
	public SwAdapter(Activity _context, ChannelAdapter _adapter, NowAdapter _nowadapter,NowAdapter _nextadapter, Boolean _add)
	{
		this.titles = new String[] { _context.getString(R.string.TITLECHANNEL),  _context.getString(R.string.TITLENOW), _context.getString(R.string.TITLENEXT)};
		adapter = _adapter;
		mContext = _context;
		nowadapter = _nowadapter;
		nextadapter = _nextadapter;
		add = _add;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	public void changeData() {

	}

	@Override
	public Object instantiateItem(View container, final int pos) {
		RelativeLayout v = new RelativeLayout(mContext);
		// adapter must not be null here; its count decides for all three pages, so an empty
		// channel list also replaces the now and next pages with the text.
		if (adapter.getCount() > 0)
			{
				ListView lst = GenerateList(pos);
				v.addView(lst);	
			}
		else
			{
				TextView txt = GenerateText();
				v.addView(txt);
			}
		((ViewPager) container).addView(v, 0);
		return v;
	}
	
	private TextView GenerateText()
	{
		TextView txt = new TextView(mContext);
		txt.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		txt.setGravity(Gravity.CENTER);
		txt.setText(R.string.ConnectionLoss);
		return txt;
	}

	private ListView GenerateList(final int pos)
	{
		ListView list = new ListView(mContext);
		// A cache color hint of 0, which is transparent, keeps the list from painting a solid
		// background behind scrolling rows.
		list.setCacheColorHint(0);
		list.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//0, ilk sayfa (kanallar) ise action al
				if (pos <= 0) 
				{
					Channel c = (Channel) parent
							.getItemAtPosition(position);
	
					// Request code 0 sends the result to the hosting activity's onActivityResult;
					// From set to "L" goes along with the channel's id, name and image.
					Intent myIntent = new Intent(view.getContext(),
							ChannelDetail.class);
					myIntent.putExtra("id", String.valueOf(c.ID));
					myIntent.putExtra("ChannelName", c.ChannelName);
					myIntent.putExtra("Image", c.Image);
					myIntent.putExtra("From", "L");
					mContext.startActivityForResult(myIntent, 0);
				}
			}
	
		});
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, 
					View view, int position, long id) {
				//0, ilk sayfa(kanallar) ise action al
				if (pos <= 0) 
				{
					final Channel c = (Channel) parent
							.getItemAtPosition(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					String s =add ? String.format(mContext.getString(R.string.QUESTIONFAVADD), c.ChannelName) : String.format(mContext.getString(R.string.QUESTIONFAVREMOVE), c.ChannelName);
					builder.setMessage(s);
			               // Not cancelable, so the dialog closes only through YES or NO.
			               builder.setCancelable(false);
			               builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id)
			                    {
			                       // Changes the stored favorites; a removed channel also leaves
			                       // the lists on screen, its now and next rows too.
			                       if (add)
			                       {
			                    	   // Adding only stores the ID; no list on screen changes.
			                    	   CommonPref.addPreference(mContext, Constants.ConfigFavorites, String.valueOf(c.ID));
			                       }
			                       else
			                       {
			                    	   CommonPref.removePreference(mContext, Constants.ConfigFavorites, String.valueOf(c.ID));
			                    	   adapter.remove(c);
			                    	   for (NowAdapter rows : new NowAdapter[] { nowadapter, nextadapter })
			                    		   if (rows != null) // FavList leaves nowadapter null when its wait timed out
			                    			   for (int i = rows.getCount() - 1; i >= 0; i--)
			                    				   if (rows.getItem(i).ChannelName.equals(c.ChannelName)) rows.remove(rows.getItem(i));
			                       }
			               		   dialog.dismiss();
			                    }

								
			                });
			               builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id)
			                    {
			               		   dialog.dismiss();
			                    }
			                });
			               AlertDialog alert = builder.create();
			               alert.show();
				}		
				// A long press on the channels page is consumed, so the normal click does not also fire.
				return pos <= 0;
			};
		});
		
		// pos selects the adapter; the pager asks only for 0 to 2 because getCount is 3.
		switch (pos)
		{
		case 0:
			list.setAdapter(adapter);
			break;
		case 1:
			list.setAdapter(nowadapter);
			break;
		case 2:
			list.setAdapter(nextadapter);
			break;
		}
		return list;
	}
	
	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, because instantiateItem returns the RelativeLayout
		// it added.
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it is given, so pages are rebuilt
		// from the adapters.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public String getTitle(int position) {
		// position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
