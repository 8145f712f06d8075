/*
 * Gson target for the top-level balance reply: status text in three strings and the BalanceData
 * under the Data key. It is not Serializable, unlike BalanceData, which can be handed on alone.
 */
package com.belnodex.get_money.money_transfer_spaisa.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceResponse
{
	public String getResponseStatus()
	{
		return responseStatus;
	}

	public String getStatus()
	{
		return status;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public BalanceData getData()
	{
		return data;
	}

	@Expose
	@SerializedName("ResponseStatus")
	private String responseStatus;

	@Expose
	@SerializedName("Status")
	private String status;

	@Expose
	@SerializedName("Remarks")
	private String remarks;

	@Expose
	@SerializedName("Data")
	private BalanceData data;
}
