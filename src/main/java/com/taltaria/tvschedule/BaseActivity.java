package com.taltaria.tvschedule;

import android.app.Activity;
import android.content.Intent;

import com.taltaria.commonlib.TrackedActivity;

/**
 * A tab screen that loads its lists in GetData and loads them again when the channel detail it
 * started for a result closes.
 */
public class BaseActivity extends TrackedActivity {
	protected Activity mContext = this;

	protected void GetData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GetData();
	}
}
