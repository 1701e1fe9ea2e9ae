package com.taltaria.tvschedule;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.lantanor.ads.ProcessAds;
import com.taltaria.commonlib.CommonPref;

import tr.taltaria.tvschedule.R;

/**
 * Launcher: the channel, favorite and reminder tabs, the campaign, the language menu and the
 * exit question.
 */
public class Main extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.setAppLanguage(this);
		setContentView(R.layout.main);
		TabHost tabHost = getTabHost();
		AddTab(tabHost, R.string.TABCHANNEL, ChList.class);
		AddTab(tabHost, R.string.TABFAVORITE, FavList.class);
		AddTab(tabHost, R.string.TABALARM, AlarmList.class);
		new ProcessAds(this);
	}

	private void AddTab(TabHost tabHost, int label, Class<?> activity) {
		String title = getString(label);
		tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title).setContent(new Intent(this, activity)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.lang_tr)
			SetLanguage("tr_TR");
		else if (item.getItemId() == R.id.lang_en)
			SetLanguage("en_US");
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	private void SetLanguage(String language) {
		CommonPref.cleanPreference(this, Constants.ConfigLanguage);
		CommonPref.addPreference(this, Constants.ConfigLanguage, language);
		startActivity(new Intent(this, Main.class));
		finish();
	}

	/**
	 * Back from any tab, whose activity would otherwise close the app with it, asks first.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
			return super.dispatchKeyEvent(event);
		if (event.getAction() == KeyEvent.ACTION_UP)
			AskExit();
		return true;
	}

	private void AskExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.QUESTIONEXIT);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				startActivity(new Intent(Main.this, Exit.class));
				finish();
			}
		});
		builder.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
