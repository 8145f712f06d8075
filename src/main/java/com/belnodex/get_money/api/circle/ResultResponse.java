/*
 * Outermost Gson wrapper that puts the CircleResponse under a "result" key, so callers unwrap it
 * with getResult().getData().
 */
package com.belnodex.get_money.api.circle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {
    @SerializedName("result")
    @Expose
    private CircleResponse result;

    public CircleResponse getResult() {
        return result;
    }
}
