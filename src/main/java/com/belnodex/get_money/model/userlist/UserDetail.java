/*
 * Gson model for one user in the user-list reply. It holds identity and contact fields, such as
 * user name, parent name, type, state, firm, mobile, email and PAN card number, all kept as text
 * and mapped by their capitalised JSON keys.
 */
package com.belnodex.get_money.model.userlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail {
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("ParentName")
    @Expose
    private String parentName;
    @SerializedName("UserType")
    @Expose
    private String userType;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("FirmName")
    @Expose
    private String firmName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("PanCard")
    @Expose
    private String panCard;

    public String getUserName() {
        return userName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getUserType() {
        return userType;
    }

    public String getStateName() {
        return stateName;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPanCard() {
        return panCard;
    }
}
