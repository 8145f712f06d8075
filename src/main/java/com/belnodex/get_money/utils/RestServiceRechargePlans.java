/*
 * Sends two form-encoded POST requests to a recharge-plan web service through Retrofit: one looks
 * up the circle and operator for a phone number, the other fetches plans for a circle and
 * operator. The constructor builds the Retrofit service and stores it in a static field, so it
 * must run before either public method is called. Every instance uses whichever service was built
 * most recently. Each request is wrapped in a RestCallback that enters the instance's pending
 * list, leaves it when Retrofit reports back, and passes the outcome to the caller's
 * ResultCallback.
 */
package com.belnodex.get_money.utils;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.belnodex.get_money.api.circle.ResultResponse;
import com.belnodex.get_money.model.plans.RechargePlanResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class RestServiceRechargePlans {

    private static RestInterface service;

    /**
     * Holds callbacks whose requests have not yet reported back. Entries are added in the
     * RestCallback constructor and removed in success or failure.
     */
    private List<RestCallback> callbacks = new ArrayList<>();

    private interface RestInterface {
        @FormUrlEncoded
        @POST("/RechargeplanService/GetCircleOperatorByNum")
        void searchOperatorByNumber(@Field("number") String number,
                                    RestCallback<ResultResponse, ResultResponse> callback);

        @FormUrlEncoded
        @POST("/RechargeplanService/GetRechargePlans")
        void getRechargePlans(@Field("circle") String circle,
                              @Field("operator") String operator,
                              RestCallback<RechargePlanResponse, RechargePlanResponse> callback);
    }

    public RestServiceRechargePlans() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("server.url", "https://api.example/api"))
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();

        service = restAdapter.create(RestInterface.class);
    }

    public void searchOperatorByNumber2(String number, final com.belnodex.get_money.utils.ResultCallback<ResultResponse> callback) {
        service.searchOperatorByNumber(number, new RestCallback<ResultResponse, ResultResponse>(callback) {

            @Override
            protected ResultResponse parse(ResultResponse result) {
                return result;
            }
        });
    }

    public void getRechargePlans2(String circle, String opeartor, final com.belnodex.get_money.utils.ResultCallback<RechargePlanResponse> callback) {
        service.getRechargePlans(circle, opeartor, new RestCallback<RechargePlanResponse, RechargePlanResponse>(callback) {
            @Override
            protected RechargePlanResponse parse(RechargePlanResponse result) {
                return result;
            }
        });
    }

    // Adapts a Retrofit callback to a ResultCallback, converting the raw response with parse().
    abstract class RestCallback<M, N> implements Callback<N> {
        protected RestCallback(com.belnodex.get_money.utils.ResultCallback<M> callback) {
            this.callback = callback;
            // Registering here means the callback is pending from the moment it is handed to
            // Retrofit.
            callbacks.add(this);
        }

        private com.belnodex.get_money.utils.ResultCallback<M> callback;

        private boolean cancelled;

        protected abstract M parse(N result);

        @Override
        public final void failure(RetrofitError error) {
            // Removal comes before the cancelled and null check, so a finished request always
            // leaves the pending list even when nothing is delivered.
            callbacks.remove(this);
            if (cancelled || callback == null) return;

            Log.d("RestService", "failure");
            String error_message = error.getMessage();
            if (error_message != null && error_message.length() > 0)
                Log.d("RestService", error_message);

            // onError receives the raw message, which may be null or empty.
            callback.onError(error_message);
        }

        @Override
        public final void success(N n, Response response) {
            callbacks.remove(this);
            if (cancelled || callback == null) return;

            try {
                M result = parse(n);
                // A null parse result is not reported as an error. The caller gets onStart instead
                // of onSuccess or onError.
                if (result != null) {
                    Log.d("RestService", "success");
                    callback.onSuccess(result);
                } else {
                    Log.d("RestService", "invalid");
                    callback.onStart();
                }
            } catch (Exception e) {
                Log.d("RestService", "parse failure");
                String error_message = e.getMessage();
                if (error_message != null && error_message.length() > 0)
                    Log.e("RestService", e.getMessage());
                else
                    e.printStackTrace();
                callback.onStart();
            }
        }
    }
}
