/*
 * Gson model for one operator or service offering, with a numeric id plus operator, percentage,
 * charge, name and image. Percentage and charge stay strings, so callers must parse them before
 * any arithmetic.
 */
package com.belnodex.get_money.api.operator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorService {
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Operators")
    @Expose
    private String operators;
    @SerializedName("Percentage")
    @Expose
    private String percentage;
    @SerializedName("Charge")
    @Expose
    private String charge;
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    @SerializedName("Image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public String getOperators() {
        return operators;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getCharge() {
        return charge;
    }

    public String getImage() {
        return image;
    }

    /**
     * Uses the service name as the display label; the class has no getter for it, and the label is
     * null when "ServiceName" is absent.
     */
    @Override
    public String toString() {
        return serviceName;
    }
}
