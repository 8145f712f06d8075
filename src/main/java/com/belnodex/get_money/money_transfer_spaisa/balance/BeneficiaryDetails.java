/*
 * Gson target for one element of BalanceData's Beneficiary array, with every field a plain string;
 * Serializable so it can travel inside a serialized BalanceData.
 */
package com.belnodex.get_money.money_transfer_spaisa.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeneficiaryDetails implements Serializable
{
	public String getBeneficiaryCode()
	{
		return beneficiaryCode;
	}
	public String getBeneficiaryName()
	{
		return beneficiaryName;
	}
	public String getAccountNumber()
	{
		return accountNumber;
	}
	public String getAccountType()
	{
		return accountType;
	}
	public String getIfsc()
	{
		return ifsc;
	}

	@Expose
	@SerializedName("BeneficiaryCode")
	private String beneficiaryCode;

	@Expose
	@SerializedName("BeneficiaryName")
	private String beneficiaryName;

	@Expose
	@SerializedName("AccountNumber")
	private String accountNumber;

	@Expose
	@SerializedName("AccountType")
	private String accountType;

	@Expose
	@SerializedName("IFSC")
	private String ifsc;

	/**
	 * Anything that shows this object through toString shows only the name, and gets null when the
	 * reply had no BeneficiaryName.
	 */
	@Override
	public String toString()
	{
		return beneficiaryName;
	}
}
