/*
 * Gson wrapper for the service-list reply: a status and the ServiceItem entries.
 */
package com.belnodex.get_money.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceListResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private List<ServiceItem> data = null;

    public String getStatus() {
        return status;
    }

    public List<ServiceItem> getData() {
        return data;
    }
}
