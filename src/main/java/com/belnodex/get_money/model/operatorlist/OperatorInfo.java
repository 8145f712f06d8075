/*
 * Gson model for one operator entry from the operator-list reply: a service id, a display name, a
 * code and an image string, all kept as text.
 */
package com.belnodex.get_money.model.operatorlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorInfo {

    @SerializedName("ServiceId")
    @Expose
    private String serviceId;
    @SerializedName("OperatorName")
    @Expose
    private String operatorName;
    /**
     * The JSON key is "OurCode"; its value is passed through untouched.
     */
    @SerializedName("OurCode")
    @Expose
    private String ourCode;
    @SerializedName("Image")
    @Expose
    private String image;

    public String getServiceId() {
        return serviceId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOurCode() {
        return ourCode;
    }

    public String getImage() {
        return image;
    }
}
