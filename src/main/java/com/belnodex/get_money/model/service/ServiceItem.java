/*
 * Gson model for one service name and its active flag.
 */
package com.belnodex.get_money.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceItem {
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;

    public String getServiceName() {
        return serviceName;
    }

    public Boolean getIsActive() {
        return isActive;
    }
}
