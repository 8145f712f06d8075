/*
 * Gson model for a circle lookup, holding the circle, the operator string and "OurCode" as
 * strings. The first two JSON keys are lowercase, unlike most models here, and the annotations
 * must match them exactly for parsing.
 */
package com.belnodex.get_money.api.circle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircleInfo {
    @SerializedName("circle")
    @Expose
    private String circle;
    @SerializedName("operators")
    @Expose
    private String operators;
    @SerializedName("OurCode")
    @Expose
    private String ourCode;

    public String getCircle() {
        return circle;
    }

    public String getOperators() {
        return operators;
    }

    public String getOurCode() {
        return ourCode;
    }
}
