/*
 * Parses one channel record from the service's semicolon-delimited text into a name, an image file
 * name and a numeric id. An empty string keeps the defaults.
 */
package com.taltaria.tvschedule;

public class Channel {
	public int ID = 0;
	public String ChannelName = "";
	public String Image = "";
	public boolean Active = true;

	public Channel(String ksoap) {
		if (!ksoap.equals("")) {
			// Each offset is the key length plus one separator: "ChannelName" has 11 characters,
			// hence +12.
			this.ChannelName = ksoap.substring(ksoap.indexOf("ChannelName") + 12, ksoap.indexOf(";", ksoap.indexOf("ChannelName")));
			this.Image = ksoap.substring(ksoap.indexOf("Image") + 6, ksoap.indexOf(";", ksoap.indexOf("Image")));
			this.ID = Integer.valueOf(ksoap.substring(ksoap.indexOf("ID") + 3, ksoap.indexOf(";", ksoap.indexOf("ID"))));
		}
	}
}
