/*
 * Gson model for a single due entry, holding a price and a due date, both kept as text.
 */
package com.belnodex.get_money.model.due;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DueInfo {
    @SerializedName("Price")
    @Expose
    private String price;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;

    public String getPrice() {
        return price;
    }

    public String getDueDate() {
        return dueDate;
    }
}
