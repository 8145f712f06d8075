/*
 * Gson model of a city lookup reply and its status. BankCityList entries are kept as untyped
 * objects, and the list starts empty, so a missing key yields an empty list.
 */
package com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityListResponse {

    @Expose
    @SerializedName("BankCityList")
    private List<Object> cityList = new ArrayList<Object>();

    public List<Object> getCityList() {
        return cityList;
    }

    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

}
