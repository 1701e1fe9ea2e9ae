/*
 * Fetches one ad campaign from the ad server in the background and shows it as a dialog on the UI
 * thread. The constructor checks connectivity, runs get on a new thread and posts the result
 * through mHandler to adsDialog. adsDialog reads the SharedPreferences day stamps kept by
 * getAdsViewed and setAdsViewed to limit FreqType 1 campaigns to one showing a day. Both buttons
 * write the stamp, and OK also opens the campaign link and reports the click through
 * setAdsClickCount on another thread. mHandler belongs to the thread that builds the object, so
 * the object must be built on the UI thread.
 */
package com.lantanor.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantanor.ads.model.CampaingResponse;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProcessAds {

	/**
	 * Base address shared by the campaign fetch in get and the click report in setAdsClickCount.
	 */
	private static final String DomainUrl = "http://adserver.example";	
	/**
	 * An Activity rather than a plain Context, because the dialog needs an activity window and
	 * adsDialog checks isFinishing before showing it.
	 */
	private Activity mContext;	
	/**
	 * Created during field initialisation, so it posts to the looper of the thread running the
	 * constructor.
	 */
	private Handler mHandler = new Handler();
	
	public ProcessAds(Activity context) {
		super();
		this.mContext = context;
				
		// Without an active connection nothing is fetched and no dialog appears, with no error
		// reported.
		if(isConnected()){
			new Thread(new Runnable() {
			@Override 
			public void run() {
			// The locale string, for example "tr_TR", is sent as Lang; the result is null on any
			// failure, and adsDialog ignores null.
			final CampaingResponse result = get(mContext.getPackageName(), mContext.getResources().getConfiguration().locale.toString());
			// ui döngüsüne aktarmak için hayati önem taşıyor.
			mHandler.post(new Runnable() {
			       @Override
			       public void run() {
			    	   adsDialog(result);
			       }        
			  });
			
		 } 
		}).start();// thread başlatılıyor.
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * gives false.
	 */
	public boolean isConnected(){
	    ConnectivityManager connMgr = (ConnectivityManager) 
	    		mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    boolean isConnected = (networkInfo != null && networkInfo.isConnected());
	    return isConnected;
	}
	
	/**
	 * Returns without showing anything when the response or its campaign is null, or when a
	 * FreqType 1 campaign was already stamped today.
	 */
	public void adsDialog(final CampaingResponse response){ 
		if(response == null){
			return;
		}
		
		if(response.Campaign == null){
			return;
		}
		
		LayoutInflater li = LayoutInflater.from(this.mContext);
        View promptsView = li.inflate(R.layout.dialog_ads, null);
		// For CampName "Spring" and ID 7 the key is "Spring_7"; a null name gives "null_7".
		final String adsConfigKey = response.Campaign.CampName + "_" + response.Campaign.ID;
		final String adsConfigCntKey = response.Campaign.CampName + "_" + response.Campaign.ID + "_cnt";
		// FreqType 1 skips the campaign if it was stamped today; 2 and any other value always go
		// on to show it.
		switch (response.Campaign.FreqType) {
		case 1: // Günde yalnızca bir kez gösterir.
			if(getAdsViewed(this.mContext, adsConfigKey)){
				return;
			}
			break;
		case 2: //Uygulamaya her girişte gösterir.
			break;
		default:
			break;
		}
		
		// Every AdsType takes the default branch, so every campaign is rendered as an image with
		// text.
		switch (response.Campaign.AdsType) {
		default:   
			final ImageView imgAds = (ImageView) promptsView.findViewById(R.id.imgAds);
			imgAds.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goUrl(response.Campaign.GoUrl);
				}
			});
			// Picasso loads the image asynchronously, so the dialog can appear before the picture
			// arrives.
			Picasso.with(this.mContext).load(response.Campaign.ImUrl).into(imgAds);
			
			TextView txtIntext= (TextView) promptsView.findViewById(R.id.txtIntext);
			txtIntext.setText(response.Campaign.InText);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
			builder.setView(promptsView)
			.setTitle(response.Campaign.Caption)
			.setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Opens the link, stamps today, sends the click in the background, then closes
					// the dialog.
					goUrl(response.Campaign.GoUrl);
					setAdsViewed(mContext, adsConfigKey);
					// tıklamada arttırma işlemi yapılıyor.
					// The count is sent on its own thread, as the UI thread may not use the network.
					new Thread(new Runnable() {
						@Override
						public void run() {
							setAdsClickCount(response.Campaign.ID);
						}
					}).start();
					dialog.cancel();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {					
					// Declining also writes the stamp, so a FreqType 1 campaign stays hidden for
					// the rest of the day; dismissing with the back key runs neither button and
					// writes no stamp.
					setAdsViewed(mContext, adsConfigKey);
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			// the activity may have been left while the campaign was fetched
			if (!mContext.isFinishing())
				alert.show(); 
			
			break;
		}
		
	}
    
    /**
     * Sends a POST whose parameters are all in the query string, joins the body lines with no
     * separator and parses the JSON with Gson. Any exception, from a network error or a malformed
     * body, is logged and gives null; the connection is released in finally either way.
     */
    public CampaingResponse get(String AppId, String Lang) {
    	HttpURLConnection conn = null;
    	try
        {
            URL url = new URL(DomainUrl + "/ads/get?AppId="+AppId+"&Lang="+Lang+"&ChId=1"); 

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");            

            // Calling getResponseCode sends the request and waits for the status.
            System.out.println("Response Code: " + conn.getResponseCode());

            InputStream in = new BufferedInputStream(conn.getInputStream());

            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();

            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();
            
            Gson gson = new Gson();
           
            // Gson fills fields whose names match the JSON keys exactly, such as "Campaign" and
            // "FreqType"; an empty body yields null.
            CampaingResponse response = gson.fromJson(total.toString(), CampaingResponse.class);

            System.out.println(total.toString());            
            
            Log.d(this.mContext.getPackageName(), total.toString());
            return response;
        }
        catch (Exception ex)
        {            	
        	Log.d(this.mContext.getPackageName(),  ex.toString());
        }
        finally
        {
        	if (conn != null)
        		conn.disconnect();
        }
        return null;
    }
    


    private void goUrl(String GoUrl) {
            // only a web address is opened; a missing or any other one is ignored
            if (GoUrl == null || !GoUrl.matches("(?i)https?://.+"))
                return;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(GoUrl));  
            this.mContext.startActivity(i);
    	 
    }
    
    /**
     * Saves today's date as an eight-digit year-month-day int under the key, in prefs named after
     * the application package; commit writes it synchronously.
     */
    public static void setAdsViewed(Activity context, String key){
    	String ConfigNamespace = context.getApplicationContext().getPackageName();
		SharedPreferences prefs = context.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// eger onceden eklenmis ise silinir.
		if(prefs.contains(key))
		{
			editor.remove(key);
		}
		editor.putInt(key, Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		editor.commit();  
    }
    
    /**
     * A missing key reads as 0 and never matches, so the first check is false; a stamp from an
     * earlier day also fails, so the campaign returns after local midnight.
     */
    public static boolean getAdsViewed(Activity context, String key){
    	String ConfigNamespace = context.getApplicationContext().getPackageName();
		SharedPreferences prefs = context.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    	return (today == prefs.getInt(key, 0));
    }

    /**
     * Writes the same day stamp as setAdsViewed under whatever key is given.
     */
    public static void setAdsCount(Activity context, String key){
    	String ConfigNamespace = context.getApplicationContext().getPackageName();
		SharedPreferences prefs = context.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// eger onceden eklenmis ise silinir.
		if(prefs.contains(key))
		{
			editor.remove(key);
		}
		editor.putInt(key, Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		editor.commit();  
    }
    
    /**
     * Same test as getAdsViewed: true only when the key holds today's date.
     */
    public static boolean getAdsCount(Activity context, String key){
    	String ConfigNamespace = context.getApplicationContext().getPackageName();
		SharedPreferences prefs = context.getSharedPreferences(ConfigNamespace, Context.MODE_PRIVATE);
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    	return (today == prefs.getInt(key, 0));
    }

    
    /**
     * Reports one click with the campaign ID, package and locale; failures are logged and dropped
     * without retry.
     */
    public void setAdsClickCount(int ID){
		 try
	        {
			    String Lang = this.mContext.getResources().getConfiguration().locale.toString();
	            URL url = new URL(DomainUrl + "/ads/click?ID="+ID+"&AppId="+this.mContext.getPackageName()+"&Lang="+Lang); 

	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setRequestMethod("POST");            
	            // Opening the input stream sends the request and waits for the reply, whose body
	            // is discarded.
	            conn.getInputStream().close();
	            conn.disconnect();
	        }
	        catch (Exception ex)
	        {            	
	        	Log.d(this.mContext.getPackageName(),  ex.toString());
	        }
	}
}
