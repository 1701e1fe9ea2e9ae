/*
 * Loads the channel list and the now-playing and up-next schedules from the web service in
 * parallel, then shows them in a tabbed pager. GetData starts three threads. GetChannels and
 * GetNow each set a volatile completion flag, while the thread that ran GetNext polls those flags.
 * That thread then posts the pager setup and the progress-dialog dismissal to the UI thread
 * through mHandler. The channel adapter is kept in the static Constants.adapter, so later loads
 * reuse it instead of fetching the channels again.
 */
package com.taltaria.tvschedule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.taltaria.commonlib.CommonWebService;

import java.util.ArrayList;

import tr.taltaria.tvschedule.R;

public class ChList extends BaseActivity {
	private Handler mHandler = new Handler();
	ArrayList<Channel> Channels = new ArrayList<Channel>();
	NowAdapter nowadapter;
	NowAdapter nextadapter;
	/**
	 * Worker threads write these and the waiting thread reads them; volatile makes each write
	 * visible to the polling loop.
	 */
	volatile boolean nowcompleted = false;
	volatile boolean chcompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		GetData();
	}

	protected void GetData() {
		// The flags are reset before the threads start, so a repeat load waits for fresh results
		// rather than the previous run's flags.
		nowcompleted = false;
		chcompleted = false;
		final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.M_Loading));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				GetChannels();
			}
		});
		thread.start();
		Thread nowthread = new Thread(new Runnable() {
			public void run() {
				GetNow();
			}
		});
		nowthread.start();

		Thread nextthread = new Thread(new Runnable() {
			public void run() {
				GetNext();
				int threadtime = 0;
				// Waits on this thread, not the UI thread, up to ThreadMax (6000 ms) for the other
				// two loads; the next list is already done because this runs after GetNext.
				while (!nowcompleted || !chcompleted) {
					try {
						Thread.sleep(200);
						threadtime += 200;
						if (threadtime > Constants.ThreadMax) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				// Views may only be touched on the main thread, so the pager and tabs are bound
				// inside a posted Runnable.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						ViewPager pager = (ViewPager) findViewById(R.id.pager);
						pager.setAdapter(new SwAdapter(mContext, Constants.adapter, nowadapter, nextadapter, true));
						ViewPagerTabs tabs = ((ViewPagerTabs) findViewById(R.id.tabs));
						tabs.setViewPager(pager);
						dialog.dismiss();
					}
				});
			}
		});
		nextthread.start();

	}

	private void GetChannels() {
		// Channels are fetched only when there is no cached adapter or it is empty. Either way
		// chcompleted is set, so the waiting thread can move on.
		if (Constants.adapter == null || Constants.adapter.getCount() == 0) {
			CommonWebService webservice = new CommonWebService(Constants.NAMESPACE, Constants.URL);
			webservice.addParameter("Lang", Constants.Language);
			String[] result = webservice.GetResult("GetChannelListCountry", this);
			// A null result leaves Channels empty. The empty adapter is cached, and the next load
			// fetches again.
			if (result != null)
				for (int i = 0; i < result.length; i++) {
					Channels.add(new Channel(result[i]));
				}

			Constants.adapter = new ChannelAdapter(this, Channels);
		}
		chcompleted = true;
	}

	private void GetNow() {
		CommonWebService webservice = new CommonWebService(Constants.NAMESPACE, Constants.URL);
		ArrayList<Now> nowlist = new ArrayList<Now>();
		webservice.clearParameter();
		webservice.addParameter("Lang", Constants.Language);
		String[] result = webservice.GetResult("GetScheduleNowListCountry", this);
		// A null service result gives an empty now list rather than a null adapter.
		if (result != null)
			for (int i = 0; i < result.length; i++) {
				nowlist.add(new Now(result[i]));
			}
		nowadapter = new NowAdapter(this, nowlist);
		nowcompleted = true;
	}

	private void GetNext() {
		CommonWebService webservice = new CommonWebService(Constants.NAMESPACE, Constants.URL);
		ArrayList<Now> nextlist = new ArrayList<Now>();
		webservice.clearParameter();
		webservice.addParameter("Lang", Constants.Language);
		String[] result = webservice.GetResult("GetScheduleNextListCountry", this);
		if (result != null)
			for (int i = 0; i < result.length; i++) {
				nextlist.add(new Now(result[i]));
			}
		// GetNext sets no flag. Its completion is implied because the same thread goes on into the
		// wait loop.
		nextadapter = new NowAdapter(mContext, nextlist);

	}
}
