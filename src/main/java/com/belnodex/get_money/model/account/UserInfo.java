/*
 * Holds one user's account details as Gson maps them from JSON keys such as "UserName" and
 * "Balance". The class is Serializable, so it can be put into an Intent or a Bundle.
 */
package com.belnodex.get_money.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("FirmName")
    @Expose
    private String firmName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    /**
     * The balance is kept as the server's text, not as a number, so callers must parse it
     * themselves.
     */
    @SerializedName("Balance")
    @Expose
    private String balance;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    /**
     * An image location string that is passed through unchanged.
     */
    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;

    public String getUserName() {
        return userName;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
