/*
 * Gson wrapper for the user-list reply, which carries only "Data" with no status field; it
 * defaults to an empty list when the key is absent.
 */
package com.belnodex.get_money.model.userlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserListResponse {
    @SerializedName("Data")
    @Expose
    private List<UserDetail> data = new ArrayList<>();

    public List<UserDetail> getData() {
        return data;
    }
}
