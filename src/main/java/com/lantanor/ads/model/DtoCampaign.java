/*
 * Campaign data rendered by adsDialog; FreqType 1 limits showing to once daily.
 */
package com.lantanor.ads.model;

public class DtoCampaign
{
	public String Caption;
	public String CampName;
	public int ID;
	public String InText;
	public String GoUrl;
	public String ImUrl;
	
	public int FreqType;
	public int AdsType;
	
}
