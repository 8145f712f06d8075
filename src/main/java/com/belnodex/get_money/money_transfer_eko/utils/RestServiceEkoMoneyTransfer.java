/*
 * Wraps a form-encoded HTTP API for customer login and registration, beneficiary management, money
 * transfer, OTP checks, refunds and transaction lookup in one asynchronous client. Each public
 * method forwards its arguments, always including UserName and Password, to a Retrofit interface
 * method and hands over a ParsedCallback bound to the caller's ResultCallback. When the reply or
 * error arrives, the callback removes itself from the pending list and routes the result to
 * onSuccess, onStart or onError. The Retrofit proxy lives in a static field that each constructor
 * call rebuilds, so every instance sends requests through the most recently built client.
 */
package com.belnodex.get_money.money_transfer_eko.utils;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.belnodex.get_money.money_transfer_eko.account_lookup.AccountResponse;
import com.belnodex.get_money.money_transfer_eko.balance_info.BalanceWrapper;
import com.belnodex.get_money.money_transfer_eko.otp_verify.OtpWrapper;
import com.belnodex.get_money.money_transfer_eko.recipient_list.RecipientWrapper;
import com.belnodex.get_money.money_transfer_eko.response_status.ResponseStatusInfo;
import com.belnodex.get_money.money_transfer_eko.status_message.StatusDataResponse;
import com.belnodex.get_money.money_transfer_eko.status_remarks.StatusRemarksResponse;
import com.belnodex.get_money.money_transfer_eko.transaction_id.TidResponse;
import com.belnodex.get_money.money_transfer_eko.transfer_message.MessageResponse;
import com.belnodex.get_money.money_transfer_eko.transfer_record.TransferRecordList;
import com.belnodex.get_money.utils.ResultCallback;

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

public class RestServiceEkoMoneyTransfer {

    /**
     * Static and reassigned in every constructor, so all instances share whichever proxy was built
     * last, including its endpoint as it stood then.
     */
    private static RestInterface restApi;
    /**
     * Holds the callbacks whose requests have not answered yet: entries are added when a
     * ParsedCallback is constructed and removed as soon as success or failure runs.
     */
    private List<ParsedCallback> callbacks = new ArrayList<ParsedCallback>();

    public RestServiceEkoMoneyTransfer() {
        // BASIC makes Retrofit log each request line and each response status and duration, but
        // not headers or bodies, so the form fields, password included, stay out of the log.
        RestAdapter.LogLevel logging = RestAdapter.LogLevel.BASIC;
        // The base URL is read from the "server.url" system property at construction time and
        // falls back to the built-in address when it is unset; every @POST path below is appended
        // to it.
        restApi = new RestAdapter.Builder().setEndpoint(System.getProperty("server.url", "http://transfer-api.example/api")).setClient(new OkClient(new OkHttpClient())).setLogLevel(logging).build().create(RestInterface.class);
    }

    private interface RestInterface {
        @FormUrlEncoded
        @POST("/MoneyEService/CheckCustomervalid")
        void getLoginDetails(@Field("UserName") String userName, @Field("Password") String password, @Field("Mobile") String mobile,
                                                            ParsedCallback<BalanceWrapper, BalanceWrapper> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetAddCustomer")
        void addNewCustomer(@Field("UserName") String userName, @Field("Password") String password,
                            @Field("Name") String name, @Field("Mobile") String Mobile,
                            ParsedCallback<StatusDataResponse, StatusDataResponse> callback);
        /**
         * Posts to the same GetAccountVerify path as getAccountVerify below, but decodes the reply
         * as AccountResponse instead of ResponseStatusInfo.
         */
        @FormUrlEncoded
        @POST("/MoneyEService/GetAccountVerify")
        void validateBeneficary(@Field("UserName") String userName, @Field("Password") String password,
                                @Field("Mobile") String mobileNo, @Field("AccountNo") String acctNo,
                                @Field("IFSC") String ifsc,
                                ParsedCallback<AccountResponse, AccountResponse> callback);
        /**
         * Amount and Type are strings and reach the server exactly as the caller formats them; no
         * conversion or range check happens here.
         */
        @FormUrlEncoded
        @POST("/MoneyEService/GetSendMoney")
        void transferMoney(@Field("UserName") String userName, @Field("Password") String password,
                           @Field("Mobile") String mobileNo, @Field("Recipient_Id") String recipientId,
                           @Field("Amount") String amount, @Field("Type") String type,
                           ParsedCallback<ResponseStatusInfo, ResponseStatusInfo> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetAddRecipientDetails")
        void addBeneficaryEko(@Field("UserName") String userName, @Field("Password") String password,
                              @Field("Mobile") String mobileNo, @Field("Bank_AcNo") String bankAcNo,
                              @Field("IFSC") String ifsc, @Field("recipient_name") String recipientName,
                              @Field("recipient_mobile") String recipientMob,
                              ParsedCallback<MessageResponse, MessageResponse> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetAllRecipients")
        void getBeneficaryList(@Field("UserName") String userName, @Field("Password") String password,
                               @Field("Mobile") String mobileNo,
                               ParsedCallback<RecipientWrapper, RecipientWrapper> callback);
        /**
         * Differs from resendOTP below only in the letter case of the path; the public resendOtp
         * method goes through resendOTP.
         */
        @FormUrlEncoded
        @POST("/MoneyEService/GetResendOTPCustomer")
        void resendOTPEko(@Field("UserName") String userName, @Field("Password") String password,
                          @Field("Mobile") String mobileNo, ParsedCallback<OtpWrapper, OtpWrapper> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetVerifyCustomer")
        void verifyOTPEko(@Field("UserName") String userName, @Field("Password") String password,
                          @Field("Mobile") String mobileNo, @Field("OTP") String otp,
                          ParsedCallback<OtpWrapper, OtpWrapper> callback);

        @FormUrlEncoded
        @POST("/MoneyEService/GetDeleteRecipientDetails")
        void deactivateBeneficary(@Field("UserName") String userName, @Field("Password") String password,
                          @Field("Mobile") String mobileNo, @Field("Recipient_Id") String recipientId,
                          ParsedCallback<StatusRemarksResponse, StatusRemarksResponse> callback);

        /**
         * FromDate and ToDate are passed through as given, so the caller must already use the
         * format the server expects.
         */
        @FormUrlEncoded
        @POST("/MoneyEService/GetMoneyHistory")
        void getMoneyHistory(@Field("UserName") String userName, @Field("Password") String password,
                          @Field("Mobile") String mobileNo, @Field("FromDate") String fromDate, @Field("ToDate") String toDate,
                          ParsedCallback<TransferRecordList, TransferRecordList> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetAccountVerify")
        void getAccountVerify(@Field("UserName") String userName, @Field("Password") String password,
                             @Field("Mobile") String mobileNo, @Field("AccountNo") String accountNo, @Field("IFSC") String ifsc,
                             ParsedCallback<ResponseStatusInfo, ResponseStatusInfo> callback);
        /**
         * Shares the GetRefundOTP path with verifyOTPForRefundTransaction; this call sends only
         * transaction_id, while the verify call adds client_ref_id and OTP.
         */
        @FormUrlEncoded
        @POST("/MoneyEService/GetRefundOTP")
        void getRefundOTP(@Field("UserName") String userName, @Field("Password") String password,
                          @Field("transaction_id") String tid, ParsedCallback<TidResponse, TidResponse> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetRefundOTP")
        void verifyOTPForRefundTransaction(@Field("UserName") String userName, @Field("Password") String password,
                                           @Field("transaction_id") String tid, @Field("client_ref_id") String clientRefId,
                                           @Field("OTP") String otp,
                                           ParsedCallback<TidResponse, TidResponse> callback);
        @FormUrlEncoded
        @POST("/MoneyEService/GetResendotpCustomer")
        void resendOTP(@Field("UserName") String userName, @Field("Password") String password,
                          @Field("Mobile") String mobileNo, ParsedCallback<OtpWrapper, OtpWrapper> callback);
        /**
         * The transaction id goes out under the field name TRXNID, unlike the refund calls, which
         * use transaction_id.
         */
        @FormUrlEncoded
        @POST("/MoneyEService/GetTransactionInquiry")
        void checkTrransactionStatus(@Field("UserName") String userName, @Field("Password") String password,
                                     @Field("TRXNID") String tid, ParsedCallback<TidResponse, TidResponse> callback);
    }

    /**
     * Adapts Retrofit's Callback<N> to the app's ResultCallback<M>: N is the type Retrofit
     * decodes, M the type the listener receives, and parseResponse converts between them. It is an
     * inner class so it can reach the enclosing instance's callbacks list.
     */
    abstract class ParsedCallback<M, N> implements Callback<N> {

        private ResultCallback<M> listener;
        /**
         * While true, the outcome of the request is dropped: the entry is still removed from the
         * pending list, but no listener method runs.
         */
        private boolean cancelled;

        protected ParsedCallback(ResultCallback<M> listener){
            this.listener = listener;
            // Registering here means the callback is pending as soon as it is built, before the
            // request is handed to Retrofit.
            callbacks.add(this);
        }

        @Override
        public final void success(N response, Response raw) {
            // Removal comes before the cancelled and null checks, so a finished request always
            // leaves the pending list, even when nobody is notified.
            callbacks.remove(this);
            if(!cancelled && listener != null) {
                // The try block also wraps listener.onSuccess, so an exception thrown inside the
                // listener is logged and followed by onStart, just like a parse failure.
                try {
                    M data = parseResponse(response);
                    if(data != null){
                        Log.d("RestService", "success");
                        listener.onSuccess(data);
                    }
                    else {
                        Log.d("RestService", "invalid");
                        // A null result, for example when the body decodes to nothing, is reported
                        // through onStart rather than onError, so the listener cannot tell it
                        // apart from a parse failure.
                        listener.onStart();
                    }
                } catch(Exception e) {
                    Log.d("RestService", "parse failure");
                    String message = e.getMessage();
                    // An empty or null exception message gives no useful log line, so the stack
                    // trace is printed instead.
                    if((message != null) && (message.length() > 0)) {
                        Log.e("RestService", e.getMessage());
                    }
                    else {
                        e.printStackTrace();
                    }
                    listener.onStart();
                }
            }
        }

        @Override
        public final void failure(RetrofitError error) {
            callbacks.remove(this);
            if(!cancelled && listener != null) {
                Log.d("RestService", "failure");
                // A RetrofitError can carry a null message, for instance on some network failures;
                // it is logged only when non-empty.
                String message = error.getMessage();
                if((message != null) && (message.length() > 0)) {
                    Log.d("RestService", message);
                }
                // onError is called even when the message is null, so listeners must handle a null
                // argument.
                listener.onError(message);
            }
        }

        /**
         * Returning null leads to onStart instead of onSuccess; throwing leads to the logged
         * parse-failure path that also ends in onStart.
         */
        protected abstract M parseResponse(N response);
    }

    /**
     * Checks the customer against the server; the decoded BalanceWrapper goes to the listener
     * unchanged, because parseResponse returns its argument.
     */
    public void checkCustomerLogin(String username, String password, String mobileNo, final ResultCallback<BalanceWrapper> listener){
        restApi.getLoginDetails(username, password, mobileNo, new ParsedCallback<BalanceWrapper, BalanceWrapper>(listener) {
            @Override
            protected BalanceWrapper parseResponse(BalanceWrapper response) {
                return response;
            }
        });
    }
    /**
     * Registers a customer by name and mobile number and returns immediately; the
     * StatusDataResponse reaches the listener later.
     */
    public void addCustomer(String username, String password, String name, String mobileNo, final ResultCallback<StatusDataResponse> listener){
        restApi.addNewCustomer(username, password, name,  mobileNo, new ParsedCallback<StatusDataResponse, StatusDataResponse>(listener) {
            @Override
            protected StatusDataResponse parseResponse(StatusDataResponse response) {
                return response;
            }
        });
    }
    /**
     * The account number and IFSC go out as AccountNo and IFSC to GetAccountVerify, and the reply
     * is decoded as AccountResponse.
     */
    public void validateBeneficiary(String username, String password, String mobileNo, String acctNo, String Ifsc, final ResultCallback<AccountResponse> listener){
        restApi.validateBeneficary(username, password, mobileNo, acctNo, Ifsc, new ParsedCallback<AccountResponse, AccountResponse>(listener) {
            @Override
            protected AccountResponse parseResponse(AccountResponse response) {
                return response;
            }
        });
    }
    /**
     * Arguments are forwarded in the same order as the form fields, from Mobile through Type; a
     * null reply body ends in onStart.
     */
    public void transferMoney(String username, String password, String mobileNo, String recipientId, String amount, String type, final ResultCallback<ResponseStatusInfo> listener){
        restApi.transferMoney(username, password, mobileNo, recipientId, amount, type, new ParsedCallback<ResponseStatusInfo, ResponseStatusInfo>(listener) {
            @Override
            protected ResponseStatusInfo parseResponse(ResponseStatusInfo response) {
                return response;
            }
        });
    }
    // The recipient name comes before the account details here, unlike in the request fields.
    public void addBeneficiary(String username, String password, String mobileNo, String recipientName, String bankAcNo, String ifsc, String recipientMob, final ResultCallback<MessageResponse> listener){
        // Reorders the arguments for the interface: bankAcNo fills Bank_AcNo, ifsc fills IFSC,
        // recipientName fills recipient_name and recipientMob fills recipient_mobile.
        restApi.addBeneficaryEko(username, password, mobileNo, bankAcNo, ifsc, recipientName, recipientMob, new ParsedCallback<MessageResponse, MessageResponse>(listener) {
            @Override
            protected MessageResponse parseResponse(MessageResponse response) {
                return response;
            }
        });
    }
    /**
     * Fetches the customer's recipients; an empty list still arrives through onSuccess as long as
     * the wrapper itself decodes to a non-null object.
     */
    public void getBeneficiaryList(String username, String password, String mobileNo, final ResultCallback<RecipientWrapper> listener){
        restApi.getBeneficaryList(username, password, mobileNo, new ParsedCallback<RecipientWrapper, RecipientWrapper>(listener) {
            @Override
            protected RecipientWrapper parseResponse(RecipientWrapper response) {
                return response;
            }
        });
    }
    /**
     * Posts the OTP to GetVerifyCustomer; whether the code was accepted is carried inside the
     * OtpWrapper, not by which listener method is called.
     */
    public void verifyOtp(String username, String password, String mobileNo, String otp, final ResultCallback<OtpWrapper> listener){
        restApi.verifyOTPEko(username, password, mobileNo, otp, new ParsedCallback<OtpWrapper, OtpWrapper>(listener) {
            @Override
            protected OtpWrapper parseResponse(OtpWrapper response) {
                return response;
            }
        });
    }

    /**
     * Requests the transfer history between the two date strings; the TransferRecordList is passed
     * on unchanged.
     */
    public void getMoneyHistory(String username, String password, String mobileNo, String fromDate, String toDate, final ResultCallback<TransferRecordList> listener){
        restApi.getMoneyHistory(username, password, mobileNo, fromDate, toDate, new ParsedCallback<TransferRecordList, TransferRecordList>(listener) {
            @Override
            protected TransferRecordList parseResponse(TransferRecordList response) {
                return response;
            }
        });
    }
    /**
     * Uses the GetResendotpCustomer path, not the differently cased path of resendOTPEko.
     */
    public void resendOtp(String username, String password, String mobileNo, final ResultCallback<OtpWrapper> listener){
        restApi.resendOTP(username, password, mobileNo, new ParsedCallback<OtpWrapper, OtpWrapper>(listener) {
            @Override
            protected OtpWrapper parseResponse(OtpWrapper response) {
                return response;
            }
        });
    }
    /**
     * Sends the recipient id to GetDeleteRecipientDetails; the outcome arrives as a
     * StatusRemarksResponse.
     */
    public void deactivateBeneficiary(String username, String password, String mobileNo, String recipientId, final ResultCallback<StatusRemarksResponse> listener){
        restApi.deactivateBeneficary(username, password, mobileNo, recipientId, new ParsedCallback<StatusRemarksResponse, StatusRemarksResponse>(listener) {
            @Override
            protected StatusRemarksResponse parseResponse(StatusRemarksResponse response) {
                return response;
            }
        });
    }
    /**
     * Posts to the same GetRefundOTP path as getRefundOtp, adding client_ref_id and OTP to the
     * transaction id, so the server tells the two calls apart by the extra fields.
     */
    public void verifyRefundOtp(String username, String password, String tid, String clientRefId, String otp, final ResultCallback<TidResponse> listener){
        restApi.verifyOTPForRefundTransaction(username, password, tid, clientRefId, otp, new ParsedCallback<TidResponse, TidResponse>(listener) {
            @Override
            protected TidResponse parseResponse(TidResponse response) {
                return response;
            }
        });
    }
    /**
     * Sends only the transaction id, as transaction_id, to GetRefundOTP.
     */
    public void getRefundOtp(String username, String password, String tid, final ResultCallback<TidResponse> listener){
        restApi.getRefundOTP(username, password, tid, new ParsedCallback<TidResponse, TidResponse>(listener) {
            @Override
            protected TidResponse parseResponse(TidResponse response) {
                return response;
            }
        });
    }
    /**
     * Queries GetTransactionInquiry with the id under TRXNID; the result is decoded as the same
     * TidResponse type the refund calls use.
     */
    public void checkTransactionStatus(String username, String password, String tid, final ResultCallback<TidResponse> listener){
        restApi.checkTrransactionStatus(username, password, tid, new ParsedCallback<TidResponse, TidResponse>(listener) {
            @Override
            protected TidResponse parseResponse(TidResponse response) {
                return response;
            }
        });
    }
}
