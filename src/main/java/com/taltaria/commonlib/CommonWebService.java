package com.taltaria.commonlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommonWebService {

	/**
	 * Namespace, URL and timeout are static, so setters on one instance change every instance.
	 */
	private static String NAMESPACE = "http://www.services.example/allservice/";
	private static String URL = "http://www.services.example/allservice/BorsaService.asmx";
	private static int TIMEOUT = 5000;
	/**
	 * Static, so it holds the latest exception from any instance and is never cleared on success.
	 */
	private static Exception global_ex; 
	private Hashtable<String, Object> hash;
	
	public Exception getException()
	{
		return global_ex;
	}
	public void setNamespaceUrl(String _namespace, String _url)
	{
		NAMESPACE = _namespace;
		URL = _namespace + _url;
	}
	public void setTimeout(int _timeout)
	{
		TIMEOUT = _timeout;
	}
	
	private boolean detectNetwork(Context ctx)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
	}
	/**
	 * Allocate Hashtable 
	 */
	public CommonWebService()
	{
		hash = new Hashtable<String,Object>();
	}
	/**
	 * Constructor with namespace and service url
	 * @param _namespace service namespace
	 * @param _url service path, appended to the namespace
	 */
	public CommonWebService(String _namespace,String _url)
	{
		setNamespaceUrl(_namespace, _url);
		hash = new Hashtable<String,Object>();
	}
	public void addParameter(String key,Object param)
	{
		hash.put(key, param);
	}
	public void clearParameter()
	{
		hash.clear();
	}
	/**
	 * Get Result by Method Name with Context to Check Connection Availability
	 * @param METHODNAME service method name
	 * @param act context used to check the network
	 * @return result rows, or null without network or result
	 */
	public String[] GetResult(String METHODNAME,Context act)
	{
		// Without an active connected network the call is skipped and null returned.
		if (!detectNetwork(act))
			return null;
		else
			return GetResult(METHODNAME); 
	}
	/**
	 * Get Result by Method Name
	 * @param METHODNAME service method name
	 * @return result rows, or null on error or empty result
	 */
	public String[] GetResult(String METHODNAME)
    {
        try
        {

    		SoapObject request = new SoapObject(NAMESPACE, METHODNAME);

    		// Hashtable iteration order is unspecified, so parameters are sent in no fixed order.
    		if (hash != null)
    			if (hash.size() > 0)
    			{
    				Set<String> set = hash.keySet();
    				Iterator<String> itr = set.iterator();
    				
    				String key,value;
    				while(itr.hasNext()) {
    					key = itr.next();
    					// Each value is sent as its toString form; a null value cannot be stored
    					// in a Hashtable.
    					value = hash.get(key).toString();
    					request.addProperty(key,value);
        			}    				
    			}
    		String retval = null;
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

    		// Set for .NET services that expect element-qualified parameters.
    		envelope.dotNet = true;
    		envelope.setOutputSoapObject(request);

    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
    		// The SOAPAction is the namespace followed by the method name.
    		androidHttpTransport.call(NAMESPACE + METHODNAME, envelope);

    		SoapObject result = (SoapObject)envelope.getResponse();       
         
        	if (result != null && result.getPropertyCount() != 0)
        	{
        		Log.d("Service Result",result.toString());
        		// Exactly one "{" in the response text means a single-column result, returned
        		// whole as one element.
        		if (result.toString().length() - (result.toString().replace("{","")).length() == 1) // only one column data returned
        		{
        			String[] tmp = new String[1];
        			retval = result.toString();
        			// A space is inserted after "anyType{" in each row.
        			tmp[0] = retval.replace("anyType{", "anyType{ ");
        			return tmp;
        		}
        		else // multiline result set
        		{
        			// Otherwise each top-level property becomes one array element.
        			int count = result.getPropertyCount();
        			String[] tmp = new String[count];
        			for(int x = 0; x<count; x++)
        			{
        				retval = result.getProperty(x).toString();
        				tmp[x] = retval.replace("anyType{", "anyType{ ");
        			}
        			return tmp;
        		}        		        		
        	} 
       }catch(Exception ex)
       {
    	   global_ex = ex;
    	   Log.e("CommonWebService", "exception",ex);
    	   return null;
       }
       // Reached when the result is null or has no properties.
       return null;
    }

}
