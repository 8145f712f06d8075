/*
 * Sends form-encoded POST requests under /Moneyinstpservice and hands the parsed replies to a
 * caller's ResultCallback. Each public method wraps that callback in an anonymous ResponseCallback
 * and passes its arguments to the matching RestInterface method, which Retrofit runs
 * asynchronously, mapping the JSON body with Gson to the type in the callback's generics. On
 * reply, ResponseCallback routes the outcome to onSuccess, onError or onStart. The static
 * restInterface, set by the constructor, is shared by all instances, so one must be built before
 * any call; each instance keeps its own list of callbacks awaiting a reply.
 */
package com.belnodex.get_money.utils;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.belnodex.get_money.money_transfer_dmt2.model.TransferResponse;
import com.belnodex.get_money.money_transfer_dmt2.model.beneficiary.BeneficiaryResponse;
import com.belnodex.get_money.money_transfer_dmt2.model.history.TransactionHistory;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;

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

public class RestServiceDMT2MoneyTransfer
{
    /**
     * Static, so every instance uses the proxy made by the most recently run constructor; it stays
     * null until the first instance is built.
     */
    private static RestInterface restInterface;
    /**
     * Requests in flight for this instance: a ResponseCallback enters on construction and leaves
     * at the start of success or failure, so the list returns to empty once every reply or error
     * has arrived.
     */
    private List<ResponseCallback> callbacks = new ArrayList<ResponseCallback>();

    public RestServiceDMT2MoneyTransfer()
    {
        // The base URL comes from the server.url system property, falling back to the built-in
        // default; BASIC logging writes each request's method and URL and the response status and
        // time, not the form bodies.
        RestAdapter restAdapter=new RestAdapter.Builder().setEndpoint(System.getProperty("server.url", "https://service.example/api")).setClient(new OkClient(new OkHttpClient())).setLogLevel(RestAdapter.LogLevel.BASIC).build();

        // Retrofit builds an implementation of RestInterface from its annotations, replacing any
        // proxy a previous instance stored.
        restInterface = restAdapter.create(RestInterface.class);
    }

    /**
     * Sends the three credentials as UserName, Password and MobileNo to sendervalidate; the
     * TransferResponse reaches callback.onSuccess unchanged.
     */
    public void validateSender(String username,String password,String mobile_no,ResultCallback<TransferResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<TransferResponse, TransferResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<TransferResponse, TransferResponse>(callback) {
            @Override
            protected TransferResponse parseResponse(TransferResponse transferResponse)
            {
                // Returning the body as-is means only a null body, or an exception, takes the
                // non-success branches of ResponseCallback.success; every other method here uses
                // the same identity mapping.
                return transferResponse;
            }
        };

        // Returns at once; Retrofit runs the request in the background and calls responseCallback
        // later, on Android on the main thread.
        restInterface.getLoginDetailsdmt22(username,password,mobile_no,responseCallback);
    }
    /**
     * Posts first and last name with the sender's mobile to senderregistration as FName, LName and
     * MobileNo; the reply is parsed as RemitResponse.
     */
    public void registerSender(String username,String password,String firstname,String lastname,String mobileno,ResultCallback<RemitResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<RemitResponse, RemitResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<RemitResponse, RemitResponse>(callback) {
            @Override
            protected RemitResponse parseResponse(RemitResponse remitResponse)
            {
                return remitResponse;
            }
        };
        restInterface.registerUserDMT2(username,password,firstname,lastname,mobileno,responseCallback);
    }
    /**
     * Argument order here is otp then senderId, matching the interface; both are Strings, so
     * swapping them compiles and silently sends each under the other's field name.
     */
    public void verifyBeneficiaryRemovalOtp(String username,String password,String mobileno,String otp,String senderId,String beneficiaryId,ResultCallback<TransferResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<TransferResponse, TransferResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<TransferResponse, TransferResponse>(callback) {
            @Override
            protected TransferResponse parseResponse(TransferResponse transferResponse)
            {
                return transferResponse;
            }
        };
        restInterface.dmt2_money_benedelet_verifyOTP(username,password,mobileno,otp,senderId,beneficiaryId,responseCallback);
    }
    /**
     * Registers a recipient at recipientregistration: senderId goes as Senderid and beneAcNo as
     * BeneAccountno, and the reply is parsed as BeneficiaryResponse.
     */
    public void addBeneficiary(String username,String password,String firstname,String lastname,String mobileno,String senderId,String beneAcNo,String ifsc,ResultCallback<BeneficiaryResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<BeneficiaryResponse, BeneficiaryResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<BeneficiaryResponse, BeneficiaryResponse>(callback) {
            @Override
            protected BeneficiaryResponse parseResponse(BeneficiaryResponse beneficiaryResponse)
            {
                return beneficiaryResponse;
            }
        };
        restInterface.dmt2_money_addBeneficary(username,password,firstname,lastname,mobileno,senderId,beneAcNo,ifsc,responseCallback);
    }
    /**
     * Sends the recipient's bank name, id, name, account and IFSC plus the sender's name to
     * recipientverification; this call spells the id field BeneId, not Beneid as the OTP and
     * removal calls do.
     */
    public void validateBeneficiary(String username,String password,String beneBankname,String beneId,String mobileno,String beneName,String beneAccNo,String ifsc,String senderName,ResultCallback<RemitResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<RemitResponse, RemitResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<RemitResponse, RemitResponse>(callback) {
            @Override
            protected RemitResponse parseResponse(RemitResponse remitResponse)
            {
                return remitResponse;
            }
        };
        restInterface.dmt2_money_benevalidate(username,password,beneBankname,beneId,mobileno,beneName,beneAccNo,ifsc,senderName,responseCallback);
    }
    /**
     * Amount and paymentType are sent exactly as given, as the Amount and Paymenttype form fields;
     * nothing here checks or formats them.
     */
    public void transferMoney(String username,String password,String mobileno,String senderName,String beneBankname,String beneId,String beneName,String beneAccNo,String ifsc,String paymentType,String amount,ResultCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse> callback)
    {
        // Fully qualified because several StatusResponse classes exist. This one comes from
        // money_transfer_dmt2.model.status, the type verifyOtp uses too.
        RestServiceDMT2MoneyTransfer.ResponseCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse, com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse, com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse>(callback) {
            @Override
            protected com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse parseResponse(com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse statusResponse)
            {
                return statusResponse;
            }
        };
        restInterface.dmt2_money_transferMoney(username,password,mobileno,senderName,beneBankname,beneId,beneName,beneAccNo,ifsc,paymentType,amount,responseCallback);
    }
    /**
     * Dates go as the Fromdate and Todate fields in whatever format the caller supplies; the reply
     * is parsed into TransactionHistory.
     */
    public void getTransactionHistory(String username,String password,String mobileno,String fromdate,String todate,ResultCallback<TransactionHistory> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<TransactionHistory, TransactionHistory> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<TransactionHistory, TransactionHistory>(callback) {
            @Override
            protected TransactionHistory parseResponse(TransactionHistory transactionHistory)
            {
                return transactionHistory;
            }
        };
        restInterface.dmt2_money_getyesbankMoneyHistory(username,password,mobileno,fromdate,todate,responseCallback);
    }
    /**
     * Posts to recipientconfirmation. Here senderId comes before otp, the reverse of
     * verifyBeneficiaryRemovalOtp, and each order matches its own interface method.
     */
    public void verifyOtp(String username,String password,String mobileno,String senderId,String otp,String beneId,ResultCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse, com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse, com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse>(callback) {
            @Override
            protected com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse parseResponse(com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse statusResponse)
            {
                return statusResponse;
            }
        };
        restInterface.dmt2_money_verifyOTP(username,password,mobileno,senderId,otp,beneId,responseCallback);
    }
    /**
     * Posts to resentrecipientotp with the full recipient details again, together with senderid
     * and beneId.
     */
    public void resendRecipientOtp(String username,String password,String mobileno,String senderid,String beneId,String firstName,String lastName,String accNo,String ifsc,ResultCallback<BeneficiaryResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<BeneficiaryResponse, BeneficiaryResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<BeneficiaryResponse, BeneficiaryResponse>(callback) {
            @Override
            protected BeneficiaryResponse parseResponse(BeneficiaryResponse beneficiaryResponse)
            {
                return beneficiaryResponse;
            }
        };
        restInterface.dmt2_money_recipentadd_resendOTP(username,password,mobileno,senderid,beneId,firstName,lastName,accNo,ifsc,responseCallback);
    }
    /**
     * Posts to recipientremove with beneId before senderid, matching the interface order;
     * recipientremoveconfirm, the path used by verifyBeneficiaryRemovalOtp, is a separate call.
     */
    public void removeBeneficiary(String username,String password,String mobileno,String beneId,String senderid,ResultCallback<BeneficiaryResponse> callback)
    {
        RestServiceDMT2MoneyTransfer.ResponseCallback<BeneficiaryResponse, BeneficiaryResponse> responseCallback = new RestServiceDMT2MoneyTransfer.ResponseCallback<BeneficiaryResponse, BeneficiaryResponse>(callback) {
            @Override
            protected BeneficiaryResponse parseResponse(BeneficiaryResponse beneficiaryResponse)
            {
                return beneficiaryResponse;
            }
        };
        restInterface.dmt2_money_deleteBeneficary(username,password,mobileno,beneId,senderid,responseCallback);
    }

    // Retrofit callback that forwards results to the listener unless cancelled
    abstract class ResponseCallback<M, N> implements Callback<N>
    {
        /**
         * May be null; success and failure then only remove the callback from callbacks and notify
         * nobody.
         */
        private ResultCallback<M> listener;
        /**
         * Checked after the callback has left callbacks, so a cancelled request is still removed
         * but its listener is not called.
         */
        private boolean cancelled;

        /**
         * Every instance adds itself to callbacks when it is built, until its reply arrives. M is
         * what the listener receives, N is what Retrofit parses, and parseResponse maps one to the
         * other.
         */
        protected ResponseCallback(ResultCallback<M> listener)
        {
            this.listener = listener;
            callbacks.add(this);
        }

        /**
         * Maps Retrofit's parsed body N to the listener's type M; a null result sends the listener
         * to onStart, and a thrown exception does the same after logging.
         */
        protected abstract M parseResponse(N response);

        /**
         * Retrofit calls this for network errors, bodies Gson cannot convert and non-2xx HTTP
         * statuses alike.
         */
        @Override
        public final void failure(RetrofitError error)
        {
            callbacks.remove(this);
            if(!cancelled && listener!=null)
            {
                Log.d("RestService", "failure");
                // Can be null; it is then not logged and onError receives null.
                String message = error.getMessage();
                if(message!=null && message.length()>0)
                {
                    Log.d("RestService", message);
                }
                listener.onError(message);
            }
        }

        @Override
        public final void success(N result, Response response)
        {
            // Same ordering as in failure: removal happens before the cancelled and listener
            // checks.
            callbacks.remove(this);
            if(!cancelled && listener!=null)
            {
                // The try also covers listener.onSuccess, so an exception thrown by the listener
                // is caught here and followed by onStart.
                try
                {
                    M validResponse = parseResponse(result);
                    // Example: with the identity parseResponse, a reply that Gson converted to
                    // null gives null here and reaches onStart instead of onSuccess.
                    if(validResponse!=null)
                    {
                        Log.d("RestService","success");
                        listener.onSuccess(validResponse);
                    }
                    else
                    {
                        Log.d("RestService","invalid");
                        listener.onStart();
                    }
                }
                catch (Exception e)
                {
                    Log.d("RestService","parse failure");
                    // Parse failures go to onStart, not onError, so the listener cannot tell them
                    // apart from a null result by the method called.
                    String message = e.getMessage();
                    if(message!=null && message.length()>0)
                    {
                        Log.e("RestService", e.getMessage());
                    }
                    else
                    {
                        // Without a message the stack trace is printed instead, so either way
                        // something reaches the log.
                        e.printStackTrace();
                    }
                    listener.onStart();
                }
            }
        }
    }
    private interface RestInterface
    {
        /**
         * Field names are sent exactly as written: BeneId here and in moneytransfer, Beneid in the
         * confirmation, resend and removal calls.
         */
        @FormUrlEncoded
        @POST("/Moneyinstpservice/recipientverification")
        void dmt2_money_benevalidate(@Field("UserName") String username,@Field("Password") String password,@Field("BeneBankname") String beneBankname,@Field("BeneId") String beneId,@Field("MobileNo") String mobileno,@Field("BeneName") String beneName,@Field("BeneAccountno") String beneAccNo,@Field("IFSC") String ifsc,@Field("Sendername") String senderName,ResponseCallback<RemitResponse, RemitResponse> callback);

        @FormUrlEncoded
        @POST("/Moneyinstpservice/recipientremoveconfirm")
        void dmt2_money_benedelet_verifyOTP(@Field("UserName") String userName,@Field("Password") String password,@Field("MobileNo") String mobileno,@Field("OTP") String otp,@Field("Senderid") String senderId,@Field("Beneid") String beneId,ResponseCallback<TransferResponse, TransferResponse> callback);

        //dmt2 functions
        @FormUrlEncoded
        @POST("/Moneyinstpservice/sendervalidate")
        void getLoginDetailsdmt22(@Field("UserName") String userName,@Field("Password") String password,@Field("MobileNo") String mobileno,ResponseCallback<TransferResponse, TransferResponse> callback);

        /**
         * FName and LName here are the sender's names; recipientregistration reuses the same keys
         * for the recipient.
         */
        @FormUrlEncoded
        @POST("/Moneyinstpservice/senderregistration")
        void registerUserDMT2(@Field("UserName")  String userName,@Field("Password") String password,@Field("FName") String firstName,@Field("LName") String lastName,@Field("MobileNo") String mobileNo,ResponseCallback<RemitResponse, RemitResponse> callback);

        @FormUrlEncoded
        @POST("/Moneyinstpservice/recipientregistration")
        void dmt2_money_addBeneficary(@Field("UserName") String username,@Field("Password")  String password,@Field("FName")  String firstname,@Field("LName")  String lastname,@Field("MobileNo")  String mobile,@Field("Senderid")  String senderId,@Field("BeneAccountno")  String beneAcno,@Field("IFSC") String ifsc,ResponseCallback<BeneficiaryResponse, BeneficiaryResponse> callback);

        @FormUrlEncoded
        @POST("/Moneyinstpservice/transactionreport")
        void dmt2_money_getyesbankMoneyHistory(@Field("UserName")  String userName,@Field("Password")  String password,@Field("MobileNo")  String mobileNo,@Field("Fromdate")  String fromDate,@Field("Todate")   String toDate,ResponseCallback<TransactionHistory, TransactionHistory> callback);

        @FormUrlEncoded
        @POST("/Moneyinstpservice/recipientconfirmation")
        void dmt2_money_verifyOTP(@Field("UserName")  String username,@Field("Password")  String password,@Field("MobileNo")  String mobileno,@Field("Senderid")  String senderId,@Field("OTP")  String otp,@Field("Beneid")  String beneId,ResponseCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse, com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse> callback);

        @FormUrlEncoded
        @POST("/Moneyinstpservice/moneytransfer")
        void dmt2_money_transferMoney(@Field("UserName")  String username,@Field("Password")  String password,@Field("MobileNo")  String mobileno,@Field("Sendername")  String sendername,@Field("BeneBankname")  String beneBankname,@Field("BeneId")  String beneId,@Field("BeneName")  String beneName,@Field("BeneAccountno")  String beneAcNo,@Field("IFSC")  String ifsc,@Field("Paymenttype")  String paymentType,@Field("Amount")  String amount,ResponseCallback<com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse, com.belnodex.get_money.money_transfer_dmt2.model.status.StatusResponse> callback);

        /**
         * Re-sends all recipient registration fields plus Senderid and Beneid, so the caller needs
         * the full recipient details again.
         */
        @FormUrlEncoded
        @POST("/Moneyinstpservice/resentrecipientotp")
        void dmt2_money_recipentadd_resendOTP(@Field("UserName")  String username,@Field("Password")  String password,@Field("MobileNo")  String mobile,@Field("Senderid")  String senderId,@Field("Beneid")  String beneId,@Field("FName")  String fname,@Field("LName")  String lname,@Field("BeneAccountno")  String accountNo,@Field("IFSC")  String ifsc,ResponseCallback<BeneficiaryResponse, BeneficiaryResponse> callback);

        @FormUrlEncoded
        @POST("/Moneyinstpservice/recipientremove")
        void dmt2_money_deleteBeneficary(@Field("UserName")  String username,@Field("Password")  String password,@Field("MobileNo")  String mobile,@Field("Beneid")  String beneId,@Field("Senderid")  String senderId,ResponseCallback<BeneficiaryResponse, BeneficiaryResponse> callback);
    }
}
