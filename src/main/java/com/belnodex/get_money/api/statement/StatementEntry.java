/*
 * Gson model for one statement line, holding id, date, amount and type as strings;
 * StatementResponse holds a list of these.
 */
package com.belnodex.get_money.api.statement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatementEntry {
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Amount")
    @Expose
    private String amount;
    /**
     * The type is passed through exactly as sent; nothing in this class interprets it.
     */
    @SerializedName("Type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
