/*
 * Parses one web-service record into four text fields; for each key, the value runs from one
 * character after the key up to the next semicolon. An empty string leaves every field empty.
 */
package com.taltaria.tvschedule;

public class Now {
	public String StartHour = "";
	public String ProgramName = "";
	public String ChannelName = "";
	public String Image = "";
	
	public Now(String data)
	{
		if (!"".equals(data))
		{
			StartHour = data.substring(data.indexOf("StartHour")+10,data.indexOf(";",data.indexOf("StartHour")));
			ProgramName = data.substring(data.indexOf("ProgramName")+12,data.indexOf(";",data.indexOf("ProgramName")));
			ChannelName = data.substring(data.indexOf("ChannelName")+12,data.indexOf(";",data.indexOf("ChannelName")));
			Image = data.substring(data.indexOf("Image")+6,data.indexOf(";",data.indexOf("Image")));
		}
	}
	
}
