/*
 * Parses one schedule entry from the service's semicolon-delimited text into a start hour, a
 * programme name and a type.
 */
package com.taltaria.tvschedule;

public class Detail {
	public String StartHour = "";
	public String ProgramName = "";
	public String Type = "";
	public String Period = "";

	public Detail(String ksoap) {
		this.StartHour = ksoap.substring(ksoap.indexOf("StartHour") + 10, ksoap.indexOf(";", ksoap.indexOf("StartHour")));
		this.ProgramName = ksoap.substring(ksoap.indexOf("ProgramName") + 12, ksoap.indexOf(";", ksoap.indexOf("ProgramName")));
		// The key "Type=" includes its separator, hence +5. A type containing "any" is blanked.
		this.Type = ksoap.substring(ksoap.indexOf("Type=") + 5, ksoap.indexOf(";", ksoap.indexOf("Type=")));
		if(this.Type.contains("any"))
			this.Type="";
	}
}
