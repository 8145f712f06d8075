/*
 * Gson target for a reply carrying just Status and Remarks strings; keys absent from the JSON
 * leave the matching field null.
 */
package com.belnodex.get_money.money_transfer_spaisa.models.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse
{
    @Expose
    @SerializedName("Status")
	private String status;

    @Expose
    @SerializedName("Remarks")
	private String remarks;

	public String getStatus()
	{
		return status;
	}

	public String getRemarks()
	{
		return remarks;
	}
}
