/*
 * Sends form-encoded POST requests to a money transfer service and returns each result
 * asynchronously. Each public method forwards its arguments to one RestInterface endpoint along
 * with an anonymous ResponseCallback. That callback registers itself in the instance's callbacks
 * list, removes itself when the reply comes, and routes the outcome to the caller's
 * ResultCallback. The Retrofit proxy sits in a static field that the constructor fills, so a
 * RestServiceSPaisa must be constructed before any fetch method runs.
 */
package com.belnodex.get_money.utils;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.money_transfer_spaisa.balance.BalanceResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.BranchListResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.CityListResponse;
import com.belnodex.get_money.money_transfer_spaisa.data.bank_lookup.StateListResponse;
import com.belnodex.get_money.money_transfer_spaisa.transaction.TransactionReportResponse;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * RESTful service connector implementation.
 * 
 */
public class RestServiceSPaisa {

	/**
	 * Static, so it is shared by all instances; each constructor call replaces it, and the most
	 * recently built client and endpoint serve every instance.
	 */
	private static RestInterface api;
	/**
	 * Every ResponseCallback adds itself here when it is constructed and removes itself when its
	 * reply arrives.
	 */
	private List<ResponseCallback> callbacks = new ArrayList<ResponseCallback>();

	/**
	 * Callback function with partial impl of retrofit's {@code Callback} interface.
	 *
	 * @param <M> main type to deliver to consumer
	 * @param <N> network response type
	 */
	abstract class ResponseCallback<M, N> implements Callback<N> {
		
		/**
		 * Receives onSuccess, onError or onStart; when it is null, a reply only removes the
		 * callback from the list.
		 */
		private ResultCallback<M> listener;
		/**
		 * When true, success and failure still remove the callback from the list but skip the
		 * listener.
		 */
		private boolean cancelled;

		/**
		 * Registering in the constructor means the callback is tracked from the moment the request
		 * is issued until Retrofit calls success or failure.
		 */
		protected ResponseCallback(ResultCallback<M> listener) {
			this.listener = listener;
			callbacks.add(this);
		}
		
		/**
		 * Turns the network body into the value given to the listener; a null return leads to
		 * onStart, not onSuccess, and a thrown exception leads to onStart after logging.
		 */
		protected abstract M parseResponse(N response);

		@Override
		public final void failure(RetrofitError error) {
			// Removal comes first so the callback leaves the list even when the listener is
			// skipped.
			callbacks.remove(this);
			if(!cancelled && listener != null) {
				Log.d("RestService", "failure");
				String message = error.getMessage();
				if(message != null && message.length() > 0) Log.d("RestService", message);
				// Connection-level errors such as a timeout or an unreachable host have
				// Kind.NETWORK and get the fixed retry text. HTTP, conversion and unexpected
				// errors pass Retrofit's own message through, which may be null or empty.
				if(error.getKind() == RetrofitError.Kind.NETWORK) {
					message = "Network is down! Try Again...";
				}
				listener.onError(message);
			}
		}

		@Override
		public final void success(N response, Response r) {
			// As in failure, removal happens before the cancelled and null-listener check.
			callbacks.remove(this);
			if(!cancelled && listener != null) {
				try {
					// onSuccess runs inside the try, so an exception thrown by the listener itself
					// is also caught here and followed by onStart.
					M m = parseResponse(response);
					if(m != null) {
						Log.d("RestService", "success");
						listener.onSuccess(m);
					} else {
						Log.d("RestService", "invalid");
						listener.onStart();
					}
				} catch (Exception e) {
					Log.d("RestService", "parse failure");
					String message = e.getMessage();
					// An exception with no message has its stack trace printed instead, so the
					// cause still shows in the log.
					if(message != null && message.length() > 0) {
						Log.e("RestService", e.getMessage());
					} else {
						e.printStackTrace();
					}
					listener.onStart();
				}
			}
		}
	}

	/**
	 * Builds the Retrofit client for the money transfer API.
	 */
	public RestServiceSPaisa() {
        OkHttpClient client = new OkHttpClient();
        // The read and connect timeouts are each 120 seconds, so a stalled connect or read can
        // wait up to two minutes before failure reports a NETWORK error.
        client.setReadTimeout(120L, TimeUnit.SECONDS);
        client.setConnectTimeout(120L, TimeUnit.SECONDS);
        // Wrapping the configured OkHttpClient in OkClient makes Retrofit use these timeouts for
        // every call.
        OkClient okClient = new OkClient(client);

        // request bodies carry passwords, so they are kept out of the log
        RestAdapter retrofit = new RestAdapter.Builder().setEndpoint(System.getProperty("server.url", "https://service.example/api"))
                .setClient(okClient)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        // The endpoint comes from the server.url system property, read when the service is built,
        // with a built-in default otherwise; the proxy created here backs every RestInterface
        // method.
        api = retrofit.create(RestInterface.class);

    }

	
	/**
	 * Retrofit interface for the money transfer endpoints.
	 * 
	 */
	private interface RestInterface {

        @FormUrlEncoded
        @POST("/MoneycbNew/GetMoneyTransfers")
        void transferMoney(@Field("UserName") String user_name, @Field("Password") String password,
                           @Field("SenderMobileNo") String sender_mobile, @Field("BeneCode") String bene_code,
                           @Field("IFSC") String ifsc, @Field("Amount") String amount,
                           @Field("PayType") String paytype,
                           final ResponseCallback<StatusResponse, StatusResponse> callback);

        /**
         * This login call's body is converted to BalanceResponse, the same type the beneficiary
         * list endpoint uses.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetLogin")
        void getUserDetails(@Field("UserName") String user_name, @Field("Password") String password,
                            @Field("MobileNo") String mobile,
                            final ResponseCallback<BalanceResponse, BalanceResponse> callback);

        @FormUrlEncoded
        @POST("/MoneycbNew/GETSenderHistory")
        void getMoneyHistory(@Field("UserName") String user_name, @Field("Password") String password,
                             @Field("MobileNo") String mobile,
                             final ResponseCallback<TransactionReportResponse,TransactionReportResponse> callback);

        /**
         * Resubmits a transaction identified by TranId, sending RoutingType where transferMoney
         * sends PayType.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetREINITIALIZETRANSACTION")
        void reIniateTransaction(@Field("UserName") String user_name, @Field("Password") String password,
                                 @Field("MobileNo") String mobile_no, @Field("BeneCode") String bene_code,
                                 @Field("IFSC") String ifsc, @Field("Amount") String amount,
                                 @Field("RoutingType") String routing_type, @Field("TranId") String tran_id,
                                 final ResponseCallback<StatusResponse, StatusResponse> callback);


        @FormUrlEncoded
        @POST("/MoneycbNew/GetCustomerRegistration")
        void registerUserForMoneyTransfer(@Field("UserName") String username, @Field("Password") String password,
                                          @Field("MobileNo")String mobile_no,@Field("FName")String f_name,
                                          @Field("LName")String l_name,
                                          final ResponseCallback<RemitResponse, RemitResponse> callback);

        /**
         * The resend and verify calls share the OTCRef key; verifyOTP also sends the entered code
         * as OTC.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetResendOTC")
        void resendOTP(@Field("UserName") String username,
                       @Field("Password") String password,
                       @Field("SenderMobileNo") String mobile_no, @Field("OTCRef") String otcRef,
                       final ResponseCallback<StatusResponse, StatusResponse> callback);

        @FormUrlEncoded
        @POST("/MoneycbNew/GetVerifyOTC")
        void verifyOTP(@Field("UserName") String username,
                       @Field("Password") String password,
                       @Field("SenderMobileNo") String mobile_no, @Field("OTCRef") String otcRef,
                       @Field("OTC") String otc,
                       final ResponseCallback<StatusResponse, StatusResponse> callback);

        //BeneficiaryDetails
        @FormUrlEncoded
        @POST("/MoneycbNew/GetBeneficiaryDetails")
        void getBeneficaryList(@Field("UserName") String username,
                               @Field("Password") String password, @Field("MobileNo") String mobile_no,
                               final ResponseCallback<BalanceResponse, BalanceResponse> callback);


        /**
         * The user name is sent under the key userName for this endpoint.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetValidateBeneficiary")
        void validateBeneficary(@Field("userName") String username,
                                          @Field("Password") String password,
                                          @Field("SenderMobileNo") String senderMobile,
                                          @Field("BeneCode") String beneCode,
                                          @Field("IFSC") String ifsc,
                                          @Field("BeneType") String beneType,
                                          final ResponseCallback<RemitResponse, RemitResponse> callback);


        @FormUrlEncoded
        @POST("/MoneycbNew/GetAddNewBeneficiary")
        void addBeneficary(@Field("UserName") String username,
                           @Field("Password") String password,
                                @Field("Name") String name,
                                @Field("SenderMobileNo") String senderMobile,
                                @Field("AccountNo") String accountNo,
                                @Field("BeneType") String beneType,
                                @Field("IFSC") String ifsc,
                                final ResponseCallback<RemitResponse, RemitResponse> callback);

        @FormUrlEncoded
        @POST("/MoneycbNew/GetBeneficiaryDelete")
        void deleteBeneficary(@Field("UserName") String username,
                                @Field("Password") String password,
                                @Field("SenderMobileNo") String senderMobile,
                                @Field("BeneCode") String beneCode,
                                @Field("BeneType") String beneType,
                                @Field("IFSC") String ifsc,
                                final ResponseCallback<RemitResponse, RemitResponse> callback);

        // Bank Lookup

        @FormUrlEncoded
        @POST("/MoneycbNew/GetBankNameList")
        void getBankList(@Field("username") String username,
                         final ResponseCallback<Object, Object> callback);

        /**
         * The body is declared as Object, so the converter returns an untyped structure, not a
         * response class.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetStateList")
        void getState(@Field("UserName") String user_name,
                      @Field("Password") String password,
                      final ResponseCallback<Object, Object> callback);

        /**
         * The three branch lookups send only a bank ID and a place name, with no credentials.
         */
        @FormUrlEncoded
        @POST("/MoneycbNew/GetBranchStates")
        void getBanInState(@Field("bankid") String bank_id,
                           ResponseCallback<StateListResponse, StateListResponse> callback);

        @FormUrlEncoded
        @POST("/MoneycbNew/GetBranchCity")
        void getBankCityInState(@Field("bankid") String bank_id,
                                @Field("state") String state,
                                ResponseCallback<CityListResponse, CityListResponse> callback);

        @FormUrlEncoded
        @POST("/MoneycbNew/GetBranchName")
        void getBankBranchName(@Field("bankid") String bankId,
                               @Field("city") String city,
                               ResponseCallback<BranchListResponse, BranchListResponse> listener);
    }

	/**
	 * Fetches the states in which the given bank has branches and returns them asynchronously
	 * through the callback.
	 *
	 * @param listener function to obtain network result
	 */
	public void fetchBranchStates(String bankId, final ResultCallback<StateListResponse> listener) {
		// this.new is needed because ResponseCallback is an inner class that adds itself to this
		// instance's callbacks list. parseResponse returns the body as is, so a non-null body
		// reaches onSuccess and a null body reaches onStart.
		api.getBanInState(bankId, this.new ResponseCallback<StateListResponse, StateListResponse>(listener) {
			@Override
			protected StateListResponse parseResponse(StateListResponse response) {
				return response;
			}
		});
	}

    public void fetchBankCities(String bankId, String state, final ResultCallback<CityListResponse> listener) {
        // The state string is sent as the state field alongside bankid; the result is handled the
        // same way as in fetchBranchStates.
        api.getBankCityInState(bankId, state, this.new ResponseCallback<CityListResponse, CityListResponse>(listener) {
            @Override
            protected CityListResponse parseResponse(CityListResponse response) {
                return response;
            }
        });
    }

    public void fetchUserDetails(String username, String password, String mobileno, final ResultCallback<BalanceResponse> listener) {
        // Credentials and mobile number go in the login form body, and the BalanceResponse is
        // delivered unchanged.
        api.getUserDetails(username, password, mobileno, this.new ResponseCallback<BalanceResponse, BalanceResponse>(listener) {
            @Override
            protected BalanceResponse parseResponse(BalanceResponse response) {
                return response;
            }
        });
    }

    public void resendOtp(String username, String password,
                          String otc_ref, String senderMobile, final ResultCallback<StatusResponse> listener) {
        // The interface takes the mobile number before the OTC reference, which is the reverse of
        // this method's own order, so the two arguments are swapped here.
        api.resendOTP(username, password, senderMobile,otc_ref,
                this.new ResponseCallback<StatusResponse, StatusResponse>(listener) {
            @Override
            protected StatusResponse parseResponse(StatusResponse response) {
                return response;
            }
        });
    }

    public void getBeneficiaries(String username, String password, String mobileno, final ResultCallback<BalanceResponse> listener) {
        // Sends the same three fields as fetchUserDetails but to the beneficiary details endpoint.
        api.getBeneficaryList(username, password, mobileno, this.new ResponseCallback<BalanceResponse, BalanceResponse>(listener) {
            @Override
            protected BalanceResponse parseResponse(BalanceResponse response) {
                return response;
            }
        });
    }

    public void registerUser(String username, String password,
                             String mobile_no, String f_name, String l_name, final ResultCallback<RemitResponse> listener) {
        // First and last names go out as the FName and LName fields, and the RemitResponse is
        // passed through as is.
        api.registerUserForMoneyTransfer(username, password, mobile_no,f_name,l_name,
                this.new ResponseCallback<RemitResponse, RemitResponse>(listener) {
            @Override
            protected RemitResponse parseResponse(RemitResponse response) {
                return response;
            }
        });
    }

    public void deleteBeneficiary(String username, String password,
                                String senderMobile, String beneCode, String beneType, String IFSC, final ResultCallback<RemitResponse> listener) {
        // The parameters are already in the interface's order: sender mobile, bene code, bene
        // type, then IFSC.
        api.deleteBeneficary(username, password, senderMobile, beneCode, beneType,IFSC,
                this.new ResponseCallback<RemitResponse, RemitResponse>(listener) {
                    @Override
                    protected RemitResponse parseResponse(RemitResponse response) {
                        return response;
                    }
                });
    }

    public void transferMoney(String username, String password,
                                String senderMobile, String beneCode,
                              String IFSC, String Amount,
                              String payType, final ResultCallback<StatusResponse> listener) {
        // Amount is sent as the given string with no formatting or checks here; anything of that
        // kind is left to the caller.
        api.transferMoney(username, password, senderMobile, beneCode, IFSC, Amount,
                payType,
                this.new ResponseCallback<StatusResponse, StatusResponse>(listener) {
                    @Override
                    protected StatusResponse parseResponse(StatusResponse response) {
                        return response;
                    }
                });
    }

    public void addBeneficiary(String username, String password,
                               String name, String senderMobile, String accountNo,
                               String unused,
                               String IFSC, String beneType, final ResultCallback<RemitResponse> listener) {
        // The interface wants beneType before IFSC, which is the reverse of this method's
        // parameter order, so the two are reordered in this call.
        api.addBeneficary(username, password, name, senderMobile, accountNo,
                beneType, IFSC,
                this.new ResponseCallback<RemitResponse, RemitResponse>(listener) {
                    @Override
                    protected RemitResponse parseResponse(RemitResponse response) {
                        return response;
                    }
                });
    }

    public void fetchBankBranchName(String bankId, String city, final ResultCallback<BranchListResponse> listener) {
        // Looks up branch names by bank ID and city; no state is sent.
        api.getBankBranchName(bankId, city,
                this.new ResponseCallback<BranchListResponse, BranchListResponse>(listener) {
                    @Override
                    protected BranchListResponse parseResponse(BranchListResponse response) {
                        return response;
                    }
                });
    }

    public void fetchMoneyHistory(String username, String password, String mobileno, final ResultCallback<TransactionReportResponse> listener) {
        // The reply becomes a TransactionReportResponse and reaches onSuccess unchanged when
        // non-null.
        api.getMoneyHistory(username, password, mobileno,
                this.new ResponseCallback<TransactionReportResponse, TransactionReportResponse>(listener) {
                    @Override
                    protected TransactionReportResponse parseResponse(TransactionReportResponse response) {
                        return response;
                    }
                });
    }

    public void verifyOtp(String username, String password,
                          String mobile_no, String otp_ref, String otc, final ResultCallback<StatusResponse> listener) {
        // The order matches the interface directly: mobile number, OTC reference, then the code
        // itself.
        api.verifyOTP(username, password, mobile_no,otp_ref,otc,
                this.new ResponseCallback<StatusResponse, StatusResponse>(listener) {
                    @Override
                    protected StatusResponse parseResponse(StatusResponse response) {
                        return response;
                    }
                });
    }

    public void validateBeneficiary(String username, String password,
                                String senderMobile, String beneCode, String beneType, String IFSC, final ResultCallback<RemitResponse> listener) {
        // This method takes beneType before IFSC while the interface wants IFSC first, so the two
        // are swapped in this call.
        api.validateBeneficary(username, password, senderMobile, beneCode, IFSC, beneType,
                this.new ResponseCallback<RemitResponse, RemitResponse>(listener) {
                    @Override
                    protected RemitResponse parseResponse(RemitResponse response) {
                        return response;
                    }
                });
    }

    public void reInitiateTransaction(String username, String password,
                                      String mobile_no, String bene_code, String IFSC, String amount, String routing_type,
                                      String Trans_id, final ResultCallback<StatusResponse> listener) {
        // All eight fields are forwarded in the interface's order, with TranId last before the
        // callback.
        api.reIniateTransaction(username, password, mobile_no, bene_code, IFSC,amount,
                routing_type, Trans_id,
                this.new ResponseCallback<StatusResponse, StatusResponse>(listener) {
                    @Override
                    protected StatusResponse parseResponse(StatusResponse response) {
                        return response;
                    }
                });
    }

}
