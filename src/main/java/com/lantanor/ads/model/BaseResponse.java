/*
 * Status fields common to server replies, filled by Gson from JSON keys.
 */
package com.lantanor.ads.model;

public class BaseResponse {

	public int ResponseCode;
	public String ResponseMessage;
}
