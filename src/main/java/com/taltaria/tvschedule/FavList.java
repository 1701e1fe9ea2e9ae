/*
 * Shows the user's favorite channels in a three-page pager with the channels, what they air now
 * and what comes next. GetFavData filters the shared channel list down to the stored favorites.
 * Two background threads then query the web service for the now and next lists. The thread that
 * fetches the next list also waits for the now list, and then posts to the main thread to build
 * the pager and close the loading dialog.
 */
package com.taltaria.tvschedule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.taltaria.commonlib.CommonPref;
import com.taltaria.commonlib.CommonWebService;

import java.util.ArrayList;

import tr.taltaria.tvschedule.R;

public class FavList  extends BaseActivity {
	/**
	 * Created during construction on the main thread, so runnables posted to it run there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler();
	ArrayList<Channel> Channels = new ArrayList<Channel>();
	String ids = "";
	ChannelAdapter adapter = null;
	NowAdapter nowadapter;
	NowAdapter nextadapter;
	/**
	 * Written by the now thread and polled by the next thread; volatile makes the write visible to
	 * the polling loop.
	 */
	volatile boolean nowcompleted = false;
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		GetData();
	}
	@Override
	protected void GetData()
	{
		GetFavData();
		// With no channels loaded yet or no favorites, no dialog is shown and no request is made,
		// so the pager stays unset.
		if(adapter != null && adapter.getCount() != 0)
		{
			final ProgressDialog dialog=ProgressDialog.show(this, "",getString(R.string.M_Loading));
			nowcompleted = false;
			new Thread(new Runnable() {
				public void run() {
					GetFavNow();
				}
				}).start();
			new Thread(new Runnable() {
				public void run() {
					GetFavNext();
					// wait on this thread, not the UI thread, for the "now" list, but no longer
					// than Constants.ThreadMax
					int threadtime = 0;
					while(!nowcompleted)
					{
						try {
							Thread.sleep(200);
							threadtime += 200;
							// The loop stops after the first sleep that pushes the total past
							// ThreadMax, so the wait can exceed ThreadMax by up to 200 ms.
							if(threadtime > Constants.ThreadMax) break;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Builds the pager on the main thread.
					mHandler.post(new Runnable() {
					public void run() {
							ViewPager pager = (ViewPager) findViewById(R.id.pager);
							// false puts SwAdapter in removal mode, so a long press on a channel
							// offers to drop it from favorites.
							pager.setAdapter(new SwAdapter(mContext, adapter,nowadapter,nextadapter, false));
							ViewPagerTabs tabs = (ViewPagerTabs) findViewById(R.id.tabs);
							tabs.setViewPager(pager);
							dialog.dismiss();
							
				}
			});}
			}).start();
		}
	}
	
	private void GetFavData()
	{
		if (Constants.adapter != null)
		{
			ids = CommonPref.getPreferenceCommaSperated(mContext, Constants.ConfigFavorites);
			adapter = new ChannelAdapter(this,
					new ArrayList<Channel>());
			ArrayList<String> favorites = CommonPref.getPreference(this, Constants.ConfigFavorites);
			for (int i = 0; i < Constants.adapter.getCount(); i++) 
			{
				// IDs are compared as strings, because the favorites preference holds
				// String.valueOf of each channel ID; matched channels keep the order of
				// Constants.adapter.
				if(favorites.contains(String.valueOf(Constants.adapter
						.getItem(i).ID))){
			        adapter.add(Constants.adapter.getItem(i));
			}
		}
	}}
	
	private void GetFavNow()
	{
		CommonWebService webservice = new CommonWebService("http://service.example/allservice/","TvService.asmx");
		ArrayList<Now> nowlist = new ArrayList<Now>();
		webservice.addParameter("ids", ids);
		String[] result = webservice.GetResult("GetFavoriteNowList",this);
		if (result != null)
		{
		 for (int i=0;i<result.length;i++) 
		 {
			nowlist.add(new Now(result[i]));
		 }
		}
		// nowadapter is assigned before the flag is set, so the waiting thread never sees the flag
		// set before the adapter exists.
		nowadapter = new NowAdapter(this, nowlist);
		nowcompleted = true;
	}
	
	private void GetFavNext()
	{
		CommonWebService webservice = new CommonWebService("http://service.example/allservice/","TvService.asmx");
		ArrayList<Now> nextlist = new ArrayList<Now>();
		webservice.clearParameter();
		webservice.addParameter("ids", ids);
		String[] result = webservice.GetResult("GetFavoriteNextList",this);
		if (result != null)
		{
			for (int i=0;i<result.length;i++) 
			{
				nextlist.add(new Now(result[i]));
			}
		}
		nextadapter = new NowAdapter(mContext, nextlist);
	}
}
