/*
 * Campaign fetch reply: base status plus one campaign, null when absent.
 */
package com.lantanor.ads.model;

public class CampaingResponse extends BaseResponse
{
	public DtoCampaign Campaign;
}
