/*
 * Keeps lists of strings as one comma-joined value per key in the app's private shared
 * preferences, whose file is named after the package. getPreference splits the stored value into a
 * list. The comma-joined getter rebuilds the string from that list. addPreference and
 * removePreference read the list, change it, rejoin it and commit only if it changed.
 * cleanPreference writes an empty string, which getPreference then reads as an empty list.
 */
package com.taltaria.commonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

public class CommonPref {

	public static boolean cleanPreference(Context act,String prefname)
	{
		// Stays false if any step throws, since the exception is swallowed.
		boolean cleared = false;
		try
		{
			String ConfigNamespace = act.getApplicationContext().getPackageName();
			SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(prefname, "");
			editor.commit();			
			cleared = true;
		}catch(Exception e){}
		return cleared;
	}
	public static ArrayList<String> getPreference(Context act,String prefname)
	{
		String ConfigNamespace = act.getApplicationContext().getPackageName();
		ArrayList<String> values = new ArrayList<String>();
		SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		String favorites = prefs.getString(prefname, "");
		// Empty or missing input gives an empty list, not one blank entry; "a,b" gives [a, b].
		if (favorites != null && !favorites.equals(""))
		{
			String[] ids = favorites.split(",");
			for (int i = 0; i < ids.length; i++) {
				values.add(ids[i]);
			}			
		}		
		return values;
	}
	public static String getPreferenceCommaSperated(Context act,String prefname)
	{
		ArrayList<String> temp = getPreference(act, prefname);
		String retval = "";
		if (temp != null)
			for(int i=0; i<temp.size(); i++)
			{
				retval += temp.get(i) + ",";
			}
		// Drops the final separator, so [a, b] yields "a,b"; an empty list yields "".
		if (retval.endsWith(","))
			retval = retval.substring(0,retval.lastIndexOf(","));
		
		return retval;
	}
	
	public static Boolean addPreference(Context act,String prefname,String value)
	{
		try
		{
			String ConfigNamespace = act.getApplicationContext().getPackageName();
			SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
			String favorites = prefs.getString(prefname, "");
			SharedPreferences.Editor editor = prefs.edit();
			
			ArrayList<String> values = getPreference(act,prefname); 
			// A value already present leaves storage untouched, yet the call still returns true.
			if (!values.contains(value))
			{
				values.add(value);
				favorites = "";
			
				for(int i=0; i<values.size(); i++)
				{
					favorites += values.get(i) + ",";
				}
				if (favorites.endsWith(","))
					favorites = favorites.substring(0, favorites.length()-1);
				
				editor.putString(prefname, favorites);
				editor.commit();				
			}		
			return true;
		}catch(Exception ex)
		{
			Log.e("CommonPref", "addPreference",ex);
			return false;
		}
	}
	public static Boolean removePreference(Context act,String prefname,String value)
	{
		try
		{
			String ConfigNamespace = act.getApplicationContext().getPackageName();
			SharedPreferences prefs = act.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
			String favorites = prefs.getString(prefname, "");
			SharedPreferences.Editor editor = prefs.edit();
			
			ArrayList<String> values = getPreference(act, prefname); 
			if (values.contains(value))
			{
				// remove(Object) deletes only the first matching entry.
				values.remove(value);
				favorites = "";
			
				for(int i=0; i<values.size(); i++)
				{
					favorites += values.get(i) + ",";
				}
				if (favorites.endsWith(","))
					favorites = favorites.substring(0, favorites.length()-1);
				
				editor.putString(prefname, favorites);
				editor.commit();				
			}		
			// Returns false only when an exception is thrown, whether or not the value was found.
			return true;
		}catch(Exception ex)
		{
			Log.e("CommonPref", "removePreference",ex);
			return false;
		}
	}
		
}
