/*
 * Holds app-wide settings: preference keys, the service endpoint, the reminder lead time and the
 * load timeout. It also holds shared static state, namely the cached channel adapter and the
 * chosen app language. setAppLanguage applies the saved language, or else the device locale, to
 * the activity's resources.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.taltaria.commonlib.CommonPref;
import com.taltaria.commonlib.CommonWebService;

import java.util.Date;
import java.util.Locale;

public class Constants {
	public static final Date ConfigDate = null;
	public static final String ConfigFavorites = "favorites";
	public static final String ConfigAlarms = "alarms";
	public static final String Language = "TR";
	public static final String ConfigLanguage = "Language";
	public static final CommonWebService webservice = new CommonWebService(Constants.NAMESPACE, Constants.URL);
	public static final String NAMESPACE = "http://www.tvlistings.example/allservice/";
	public static final String URL = "TvService.asmx";
	public static String AppLanguage = "";
	/**
	 * ChList caches the channel list adapter here across activities. A null or empty adapter
	 * triggers a fresh fetch.
	 */
	public static ChannelAdapter adapter = null;
	/**
	 * 1000 * 60 * 5 = 300,000 ms, the five-minute lead by which reminders fire before a programme.
	 */
	public static  long beforestart = 1000 * 60 * 5;
	public static int ThreadMax = 6000;

	public static void setAppLanguage(Activity mcontext) {
		Configuration config;
		String local = mcontext.getResources().getConfiguration().locale.toString();
		AppLanguage = CommonPref.getPreferenceCommaSperated(mcontext, ConfigLanguage);
		// A saved ConfigLanguage wins; an empty value falls back to the device locale string.
		if (AppLanguage.equals(""))
			AppLanguage = local;
		Resources res = mcontext.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		config = res.getConfiguration();
		// "lang_COUNTRY", or a language alone
		String[] language = AppLanguage.split("[_]");
		// For example, "tr_TR" gives Locale("tr","TR") and "en" gives Locale("en").
		config.locale = language.length > 1 ? new Locale(language[0], language[1]) : new Locale(language[0]);
		res.updateConfiguration(config, dm);
	}
}
