/*
 * Holds one saved reminder as strings and turns it into a single line for preference storage.
 */
package com.taltaria.tvschedule;

public class AlarmData {
	public String StartHour = "";
	public String ProgramName = "";
	public String Type = "";
	public String Image = "";
	public String Code = "";
	public String Time = "";

	/**
	 * The field order here matches the line SetAlarm stores and the order AlarmList.Getdata
	 * splits. AlarmList removes an entry by passing this exact string.
	 */
	public String GenerateConfig() {
		return ProgramName + "|" + StartHour + "|" + Type + "|" + Image + "|" + Code + "|" + Time;
	}
}
