/*
 * Wraps a remote account, recharge and reporting service. The constructor builds one Retrofit 1
 * adapter over OkHttp and stores the generated RestInterface proxy in a static field. Each public
 * method forwards its arguments as form fields to one POST endpoint. It passes an anonymous
 * RequestCallback whose parse returns the decoded body unchanged. The caller's ResultCallback then
 * gets onSuccess with that body, onStart when the body is null or parsing throws, or onError with
 * a message when the request fails. Calls return at once, and results arrive later through the
 * callback, while the instance's callbacks list tracks each request until its reply.
 */
package com.belnodex.get_money.utils;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.belnodex.get_money.api.balance.BalanceResponse;
import com.belnodex.get_money.api.bank.BankAccountResponse;
import com.belnodex.get_money.model.due.DueResponse;
import com.belnodex.get_money.api.operator.OperatorResponse;
import com.belnodex.get_money.model.operatorlist.OperatorListResponse;
import com.belnodex.get_money.model.profile.ProfileResponse;
import com.belnodex.get_money.api.recharge.RechargeResponse;
import com.belnodex.get_money.model.search.RechargeHistoryResponse;
import com.belnodex.get_money.model.service.ServiceListResponse;
import com.belnodex.get_money.api.statement.StatementResponse;
import com.belnodex.get_money.model.status.StatusResponse;
import com.belnodex.get_money.api.transaction.TransactionResponse;
import com.belnodex.get_money.api.transfer.TransferRecordResponse;
import com.belnodex.get_money.model.userlist.UserListResponse;
import com.belnodex.get_money.model.account.UserInfoResponse;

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

public class RestService {

	/**
	 * Every RequestCallback adds itself here from its constructor and leaves when its reply
	 * arrives, so the list holds the requests still running through this instance.
	 */
	private List<RequestCallback> callbacks = new ArrayList<>();
	/**
	 * Static, so every instance uses whichever proxy the most recent constructor built; each new
	 * RestService replaces it for all of them.
	 */
	private static RestInterface api;

	/**
	 * Must run before any request method, because they all go through api. The endpoint comes from
	 * the server.url system property if it is set, otherwise a built-in default, so setting that
	 * property before construction redirects every request.
	 */
	public RestService() {

		OkHttpClient client = new OkHttpClient();

		// With Retrofit 1, a connect or read that outlasts these 120-second limits surfaces as a
		// NETWORK error, so the listener then gets the fixed network message up to two minutes
		// after the call.
		client.setReadTimeout(120, TimeUnit.SECONDS);
		client.setConnectTimeout(120, TimeUnit.SECONDS);

		// Form bodies carry passwords and OTPs, so only request lines are logged
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(System.getProperty("server.url", "https://portal.example/api"))
				.setClient(new OkClient(client)).setLogLevel(RestAdapter.LogLevel.BASIC).build();

		// Retrofit generates an implementation of RestInterface whose void methods run
		// asynchronously and report through the Callback passed as their last argument.
		api = adapter.create(RestInterface.class);
	}

	private interface RestInterface {

		/**
		 * Sends only the user name, with no password, and decodes the reply as a StatusResponse.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetForgotPassword")
		void forgetPassword (
					  @Field("UserName") String userName,
					  RequestCallback<StatusResponse, StatusResponse> callback
		);

		/**
		 * Credentials alone select the balance; the reply decodes to BalanceResponse.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetUserBalance")
		void getBalance (
				@Field("UserName") String userName,
				@Field("Password") String password,
				RequestCallback<BalanceResponse, BalanceResponse> callback
		);

		/**
		 * Dates are sent as FromDate and ToDate exactly as the caller formats them; nothing here
		 * parses or reformats them.
		 */
		@FormUrlEncoded
		@POST("/RgUser/GetDisputeTransaction")
		void getDisputeHistory (
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("FromDate") String fromDate,
				@Field("ToDate") String toDate,
				RequestCallback<TransferRecordResponse, TransferRecordResponse> callback
		);

		/**
		 * TransId is an Integer, which Retrofit sends as its string form in the form body.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetDisputeRaised")
		void getDisputeRaised (
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("TransId") Integer transId,
				@Field("Number") String number,
				RequestCallback<StatusResponse, StatusResponse> callback
		);

		/**
		 * Sends the device identifier as IMEINO alongside the credentials; verifyLoginOTP sends
		 * the same three fields plus OTP and decodes to the same ProfileResponse.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetLoginDetails")
		void getMainLoginUserInfo (
						   @Field("UserName") String userName,
						   @Field("Password") String password,
						   @Field("IMEINO") String imeino,
						   RequestCallback<ProfileResponse, ProfileResponse> callback
		);

		/**
		 * Same response shape as getOrderHistoryById, but this one selects by a FromDate and
		 * ToDate pair.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetLastTransaction")
		void getOrderHistory (
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("FromDate") String fromDate,
				@Field("ToDate") String toDate,
				RequestCallback<RechargeHistoryResponse, RechargeHistoryResponse> callback
		);

		/**
		 * Selects by MobileNo instead of a date range, and decodes to the same
		 * RechargeHistoryResponse as getOrderHistory.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetTransactionByMobileNo")
		void getOrderHistoryById (
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("MobileNo") String mobileNo,
				RequestCallback<RechargeHistoryResponse, RechargeHistoryResponse> callback
		);

		/**
		 * Field order here is UserName, Password, Amount, MobileNumber, OPTID, Circle, Type,
		 * Account; doRecharge2 takes its parameters in a different order and reorders them in its
		 * call.
		 */
		@FormUrlEncoded
		@POST("/Recharge/GetAllRecharge")
		void doRecharge (
						@Field("UserName") String userName,
						@Field("Password") String password,
						@Field("Amount") String rechargeAmount,
						@Field("MobileNumber") String rechargeMobileNumber,
						@Field("OPTID") String rechargeOPTID,
						@Field("Circle") String rechargeCircle,
						@Field("Type") String rechargeType,
						@Field("Account") String rechargeAccount,
						RequestCallback<StatusResponse, StatusResponse> callback
		);

		/**
		 * Besides the credentials and payment fields, Param1 to Param6 are passed through
		 * positionally with no checks, so their meaning rests wholly with the caller.
		 */
		@FormUrlEncoded
		@POST("/Recharge/GetUtilityBillPay")
		void submitElectricityRequest (
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("Amount") String amount,
				@Field("Number") String number,
				@Field("OperatorCode") String operatorCode,
				@Field("CircleCode") String circleCode,
				@Field("Mode") String mode,
				@Field("Param1") String param1,
				@Field("Param2") String param2,
				@Field("Param3") String param3,
				@Field("Param4") String param4,
				@Field("Param5") String param5,
				@Field("Param6") String param6,
				RequestCallback<StatusResponse, StatusResponse> callback
		);

		/**
		 * Posts to the same path as validateUtilityBill, but authenticates with UserName and
		 * Password.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetUtilityBillPayValidate")
		void validateUtilityBillElectricity (
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("OperatorCode") String operatorCode,
				@Field("Number") String mobileNo,
				@Field("BillUnit") String billUnit,
				@Field("CycleNo") String cycleNo,
				RequestCallback<DueResponse, DueResponse> callback
		);

		/**
		 * Same path as validateUtilityBillElectricity, but the caller's id goes under the
		 * lowercase key userid and no password is sent.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetUtilityBillPayValidate")
		void validateUtilityBill (
				@Field("userid") String userName,
				@Field("OperatorCode") String operatorCode,
				@Field("Number") String mobileNo,
				@Field("BillUnit") String billUnit,
				@Field("CycleNo") String cycleNo,
				RequestCallback<DueResponse, DueResponse> callback
		);

		/**
		 * Sends the caller's name under the lowercase key userid, not UserName.
		 */
		@FormUrlEncoded
		@POST("/RechargePlanService/GetOperatorName")
		void getAllOperator(
				@Field("userid") String userName,
				RequestCallback<OperatorListResponse, OperatorListResponse> callback
		);

		/**
		 * The current password goes as Password and the replacement as NewPassword.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetChangePassword")
		void changePassword(
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("NewPassword") String newPassword,
				RequestCallback<StatusResponse, StatusResponse> callback
		);

		/**
		 * Carries the same fields as the login call plus OTP, so the user name, password and
		 * IMEINO given here go out together with the code.
		 */
		@FormUrlEncoded
		@POST("/RGUSER/GetLoginOTPVerify")
		void verifyLoginOTP(
				@Field("UserName") String userName,
				@Field("Password") String password,
				@Field("IMEINO") String imeino,
				@Field("OTP") String otp,
				RequestCallback<ProfileResponse, ProfileResponse> callback
		);

		//============ Operator lists ============//
		@POST("/RechargeplanService/GetMobileOperatorList")
		void searchMobileOperator(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetDTHOperatorList")
		void searchDTHPlan(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetDataCardOperatorList")
		void searchDataCard(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetPostPaidOperatorList")
		void searchPostpaidOperator(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetElectricityOperatorList")
		void searchElectricityOperator(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetWaterOperatorList")
		void searchWaterBillOperator(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetInsuranceOperatorList")
		void searchInsuranceOperator(RequestCallback<OperatorListResponse, OperatorListResponse> callback);

		@POST("/RechargeplanService/GetGasOperatorList")
		void searchGasOperator(RequestCallback<OperatorListResponse, OperatorListResponse> callback);
		//============ Operator lists ============//


		//============ Report Start ============//
		@FormUrlEncoded
		@POST("/UserService/GetUserSchemes")
		void getUserScheme(
				@Field("UserName") String userId,
				@Field("Password") String password,
				RequestCallback<Object, Object> callback
		);
		//============ Report End ============//


		@FormUrlEncoded
		@POST("/UserService/GetPayRequestHistory")
		void getpaymentRequestHistory(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("From") String fromDate,
				@Field("To") String toDate,
				RequestCallback<Object, Object> callback
		);


		//============ Profile Start ============//
		@FormUrlEncoded
		@POST("/UserService/GetUserProfileDetails")
		void getUserInfo(
				@Field("UserName") String userId,
				@Field("Password") String password,
				RequestCallback<UserListResponse, UserListResponse> callback
		);

		/**
		 * The amount travels as a string; nothing on this side checks that it is numeric.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetCreateNewScheme")
		void addNewScheme(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("SchemeName") String schemeName,
				@Field("Amount") String schemeAmount,
				@Field("SchemeDesc") String schemeDesc,
				@Field("SchemeType") String schemeType,
				RequestCallback<StatusResponse, StatusResponse> callback
		);
		//============ Profile End ============//

	// User
		@FormUrlEncoded
		@POST("/UserService/AddNewUser")
		void addUser(
				 @Field("UserName") String userId,
				 @Field("Password") String password,
				 @Field("CurrentUserName") String currentUserName,
				 @Field("CurrentUserId") String currentUserId,
				 @Field("OwnerName") String ownerName,
				 @Field("MobileNo") String mobileNo,
				 @Field("PanCard") String panCard,
				 @Field("FirmName") String firmName,
				 @Field("Area") String area,
				 @Field("Address") String address,
				 @Field("SchemeId") String schemeId,
				 @Field("SchemeAmount") String schemeAmount,
				 @Field("UserType") String userType,
				 RequestCallback<StatusResponse, StatusResponse> callback
		);

		/**
		 * Sends the caller's credentials plus CurrentUserName and decodes to UserInfoResponse, the
		 * same type getUserByCatagory returns.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetUserChildByUserName")
		void getUserById(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("CurrentUserName") String currentUserName,
				RequestCallback<UserInfoResponse, UserInfoResponse> callback
		);

		/**
		 * Credentials only; the reply decodes to BankAccountResponse.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetBanksList")
		void getBankNames(
				@Field("UserName") String userId,
				@Field("Password") String password,
				RequestCallback<BankAccountResponse, BankAccountResponse> callback
		);

		/**
		 * UserType is sent as given, with the caller's credentials.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetViewChildByName")
		void getUserByCatagory(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("UserType") String userType,
				RequestCallback<UserInfoResponse, UserInfoResponse> callback
		);

		/**
		 * Dates go as FromDate and ToDate, unlike getWalletHistory, which uses From and To.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetWalletReport")
		void getWalletReport(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("FromDate") String fromDate,
				@Field("ToDate") String toDate,
				RequestCallback<TransactionResponse, TransactionResponse> callback
		);

		/**
		 * Sends its range as From and To rather than FromDate and ToDate; the reply decodes to the
		 * same TransactionResponse as getWalletReport.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetBillingReport")
		void getWalletHistory(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("From") String fromDate,
				@Field("To") String toDate,
				RequestCallback<TransactionResponse, TransactionResponse> callback
		);

		// Credit
		@FormUrlEncoded
		@POST("/UserService/GetCreditReport")
		void getCreditSummary(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("FromDate") String startDate,
				@Field("ToDate") String endDate,
				RequestCallback<StatementResponse, StatementResponse> callback
		);

		// Commission
		@FormUrlEncoded
		@POST("/UserService/GetCommissionEarnReport")
		void getMyEarnings(
				@Field("UserName") String userId,
				@Field("Password") String password,
				@Field("FromDate") String fromDate,
				@Field("ToDate") String toDate,
				RequestCallback<RechargeResponse, RechargeResponse> callback
		);

		/**
		 * Takes only credentials, with no date fields.
		 */
		@FormUrlEncoded
		@POST("/UserService/GetCommissionReport")
		void getCommissionHistory(
				@Field("UserName") String userId,
				@Field("Password") String password,
				RequestCallback<OperatorResponse, OperatorResponse> callback
		);

	// Service authorization
	@FormUrlEncoded
	@POST("/ServiceAuthorization/GetServiceAuth")
	void getSerViceAuth(
			@Field("UserName") String userId,
			@Field("Password") String password,
			RequestCallback<ServiceListResponse, ServiceListResponse> callback
	);


	// Pay Request
	@FormUrlEncoded
	@POST("/UserService/GetPaymentRequest")
	void getPaymentRequest(
			@Field("UserName") String userId,
			@Field("Password") String password,
			@Field("DepositbankId") String bankId,
			@Field("Amount") String amount,
			@Field("PaymentMode") String paymentMode,
			@Field("RefNo") String refNo,
			@Field("PaymentDate") String date,
			@Field("ChequeNo") String chequeNo,
			@Field("ChequeDate") String chequeDate,
			@Field("Remarks") String remarks,
			RequestCallback<StatusResponse, StatusResponse> callback
	);

	// Transfer Balance
	@FormUrlEncoded
	@POST("/UserService/GetWallettowalletcr")
	void transferBalace(
			@Field("UserName") String userId,
			@Field("Password") String password,
			@Field("CrUserName") String username,
			@Field("Amount") String amount,
			@Field("Remarks") String remarks,
			RequestCallback<StatusResponse, StatusResponse> callback
	);
	}

	/**
	 * Bridges Retrofit's Callback<N> to a ResultCallback<M>; parse turns the raw response into the
	 * value handed on. As an inner class, each instance keeps its RestService reachable and
	 * registers itself in callbacks when created, until its reply arrives.
	 */
	abstract class RequestCallback<M, N> implements Callback<N> {

		/**
		 * Checked before any delivery; when true the reply is dropped without notice, though the
		 * entry still leaves callbacks first.
		 */
		private boolean cancelled;
		/**
		 * May be null, in which case a reply is consumed and removed from callbacks with no
		 * notification.
		 */
		private ResultCallback<M> listener;

		/**
		 * Registering here puts every anonymous subclass into callbacks as soon as it is
		 * constructed, before Retrofit receives it as an argument.
		 */
		protected RequestCallback(ResultCallback<M> listener) {
			this.listener = listener;
			callbacks.add(this);
		}

		/**
		 * Turns the decoded body into the listener's value. Returning null makes success call
		 * onStart instead of onSuccess, and a thrown exception is caught and handled the same way.
		 */
		protected abstract M parse(N s);

		@Override
		public final void success(N s, Response response) {
			// Removal comes before the cancelled and listener checks, so the entry leaves
			// callbacks on every outcome, delivered or not.
			callbacks.remove(this);
			if (!cancelled && listener != null) {
				try {
					M object = parse(s);

					if (object != null) {

						Log.d("RestService", "success");

						listener.onSuccess(object);
					} else {

						Log.d("RestService", "invalid");

						// A null parse result is reported through onStart with no argument, so the
						// listener cannot tell it apart from a parse exception.
						listener.onStart();
					}
				} catch (Exception e) {

					Log.d("RestService", "parse failure");

					String message = e.getMessage();
					// A non-empty message is logged as an error; otherwise the stack trace is
					// printed, so an exception without a message still leaves a trace.
					if (message != null && message.length() > 0) {

						Log.e("RestService", e.getMessage());
					} else {

						e.printStackTrace();
					}
					listener.onStart();
				}
			}
		}

		@Override
		public final void failure(RetrofitError e) {
			// As in success, the entry is removed before the checks, whatever happens next.
			callbacks.remove(this);
			if (!cancelled && listener != null) {

				Log.d("RestService", "failure");

				// This can be null; it is then passed to onError unchanged unless the NETWORK
				// branch below replaces it.
				String message = e.getMessage();

				if (message != null && message.length() > 0) {

					Log.d("RestService", message);
				}

				// NETWORK covers I/O failures such as a refused connection or a read past the
				// 120-second timeout. Their technical message, logged above, is replaced with
				// fixed text for the user. HTTP error statuses and conversion failures keep the
				// original message.
				if (e.getKind() == RetrofitError.Kind.NETWORK) {
					message = "Network is down! Try Again...";
				}
				listener.onError(message);
			}
		}
	}

	/**
	 * Like every public request method here, it returns immediately. parse passes the
	 * BalanceResponse through unchanged, so the listener receives exactly what the converter
	 * built.
	 */
	public void getBalance2(
			String userName,
			String password,
			ResultCallback<BalanceResponse> callback
	) {

		api.getBalance(userName, password, new RequestCallback<BalanceResponse, BalanceResponse>(callback) {

			@Override
			protected BalanceResponse parse(BalanceResponse s) {

				return s;
			}
		});
	}

	/**
	 * fromDate and toDate are forwarded as FromDate and ToDate in that order; the result is a
	 * TransferRecordResponse.
	 */
	public void getDisputeHistory2(
			String userName,
			String password,
			String fromDate,
			String toDate,
			ResultCallback<TransferRecordResponse> callback
	) {

		api.getDisputeHistory(userName, password, fromDate, toDate, new RequestCallback<TransferRecordResponse, TransferRecordResponse>(callback) {

			@Override
			protected TransferRecordResponse parse(TransferRecordResponse s) {

				return s;
			}
		});
	}

	/**
	 * transId stays an Integer through to the form field TransId, and number goes as Number.
	 */
	public void getDisputeRaised2(
			String userName,
			String password,
			Integer transId,
			String number,
			ResultCallback<StatusResponse> callback
	) {

		api.getDisputeRaised(userName, password, transId, number, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}
		});
	}

	/**
	 * The three values go out in parameter order as UserName, Password and IMEINO.
	 */
	public void getMainLoginUserInfo2(
			String userName,
			String password,
			String imeino,
			ResultCallback<ProfileResponse> callback
	) {

		api.getMainLoginUserInfo(userName, password, imeino, new RequestCallback<ProfileResponse, ProfileResponse>(callback) {

			@Override
			protected ProfileResponse parse(ProfileResponse s) {

				return s;
			}
		});
	}

	/**
	 * Forwards the range unchanged; swapping fromDate and toDate would swap FromDate and ToDate on
	 * the wire.
	 */
	public void getOrderHistory2(
			String userName,
			String password,
			String fromDate,
			String toDate,
			ResultCallback<RechargeHistoryResponse> callback
	) {

		api.getOrderHistory(userName, password, fromDate, toDate, new RequestCallback<RechargeHistoryResponse, RechargeHistoryResponse>(callback) {

			@Override
			protected RechargeHistoryResponse parse(RechargeHistoryResponse s) {

				return s;
			}
		});
	}

	/**
	 * mobileNo is sent as MobileNo along with the credentials.
	 */
	public void getOrderHistoryById2(
			String userName,
			String password,
			String mobileNo,
			ResultCallback<RechargeHistoryResponse> callback
	) {

		api.getOrderHistoryById(userName, password, mobileNo, new RequestCallback<RechargeHistoryResponse, RechargeHistoryResponse>(callback) {

			@Override
			protected RechargeHistoryResponse parse(RechargeHistoryResponse s) {

				return s;
			}
		});
	}

	// statecode and qtype are not sent
	public void doRecharge2(
			String rechargeCircle,
			String optid,
			String amount,
			String mobile,
			String statecode,
			String username,
			String qtype,
			String password,
			String rechargeType,
			String rechargeAccount,
			ResultCallback<StatusResponse> callback
	) {

		// The argument order in this call decides which field the server reads each value from.
		api.doRecharge(username, password, amount, mobile, optid, rechargeCircle, rechargeType, rechargeAccount, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			// Traced: doRecharge2(c, o, a, m, s, u, q, p, t, acc, cb) posts UserName=u,
			// Password=p, Amount=a, MobileNumber=m, OPTID=o, Circle=c, Type=t and Account=acc.
			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}
		});
	}

	/**
	 * mobileNo is sent as Number, and param1 to param6 map one-to-one onto Param1 to Param6.
	 */
	public void submitElectricityRequest2(
			String userName,
			String password,
			String amount,
			String mobileNo,
			String operatorCode,
			String circleCode,
			String mode,
			String param1,
			String param2,
			String param3,
			String param4,
			String param5,
			String param6,
			ResultCallback<StatusResponse> callback
	) {

		api.submitElectricityRequest(userName, password, amount, mobileNo, operatorCode, circleCode, mode, param1, param2, param3, param4, param5, param6, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}
		});
	}

	/**
	 * mobile is sent as Number.
	 */
	public void validateUtilityBillElectricity2(
			String userId,
			String password,
			String operatorcode,
			String mobile,
			String billUnit,
			String cycleNo,
			ResultCallback<DueResponse> callback
	) {

		// Credentials go as UserName and Password here, unlike validateUtilityBill2, which posts
		// to the same path.
		api.validateUtilityBillElectricity(userId, password, operatorcode, mobile, billUnit, cycleNo, new RequestCallback<DueResponse, DueResponse>(callback) {

			@Override
			protected DueResponse parse(DueResponse s) {

				return s;
			}
		});
	}

	public void validateUtilityBill2(
			String userId,
			String operatorCode,
			String number,
			String billUnit,
			String cycleNo,
			ResultCallback<DueResponse> callback
	) {

		// No password travels with this request; userId goes under the lowercase key userid.
		api.validateUtilityBill(userId, operatorCode, number, billUnit, cycleNo, new RequestCallback<DueResponse, DueResponse>(callback) {

			@Override
			protected DueResponse parse(DueResponse s) {

				return s;
			}
		});
	}

	public void getAllOperator2(
			String userName,
			ResultCallback<OperatorListResponse> callback
	) {

		// The single value goes under userid, and the reply decodes to OperatorListResponse.
		api.getAllOperator(userName, new RequestCallback<OperatorListResponse, OperatorListResponse>(callback) {

			@Override
			protected OperatorListResponse parse(OperatorListResponse s) {

				return s;
			}
		});
	}

	public void forgetPassword2(
			String userName,
			ResultCallback<StatusResponse> callback
	) {

		// Only the user name is sent, so this request carries no password.
		api.forgetPassword(userName, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}

		});
	}

	public void changePassword2(
			String userName,
			String oldPassword,
			String newPassword,
			ResultCallback<StatusResponse> callback
	) {

		// oldPassword goes as Password and newPassword as NewPassword, so passing them the other
		// way round would send the new one as the credential.
		api.changePassword(userName, oldPassword, newPassword, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}

		});
	}

	public void verifyLoginOTP2(
			String userName,
			String password,
			String imeino,
			String otp,
			ResultCallback<ProfileResponse> callback
	) {

		// The OTP is sent together with the full login fields, so the caller must still hold the
		// password and device id from the login step.
		api.verifyLoginOTP(userName, password, imeino, otp, new RequestCallback<ProfileResponse, ProfileResponse>(callback) {

			@Override
			protected ProfileResponse parse(ProfileResponse s) {

				return s;
			}

		});
	}

	public void getUserInfo2(
			String userName,
			String password,
			ResultCallback<UserListResponse> callback
	) {

		// The reply decodes to UserListResponse, not to the UserInfoResponse used by the
		// child-user lookups.
		api.getUserInfo(userName, password, new RequestCallback<UserListResponse, UserListResponse>(callback) {

			@Override
			protected UserListResponse parse(UserListResponse s) {

				return s;
			}

		});
	}

	public void addNewScheme2(
			String userName,
			String password,
			String schemeName,
			String schemeAmount,
			String schemeDesc,
			String schemeType,
			ResultCallback<StatusResponse> callback
	) {

		// The four scheme values go out in parameter order as SchemeName, Amount, SchemeDesc and
		// SchemeType.
		api.addNewScheme(userName, password, schemeName, schemeAmount, schemeDesc, schemeType, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}

		});
	}

	// User; the third argument is sent as both current user name and current user id
	public void addUser2(
			String userName,
			String password,
			String shopName,
			String ownerName,
			String mobileNo,
			String panCard,
			String firmName,
			String area,
			String address,
			String schemeId,
			String schemeAmount,
			String userType,
			ResultCallback<StatusResponse> callback
	) {

		// Apart from that duplicate, each remaining argument lands in the field at the same
		// position, from ownerName in OwnerName through userType in UserType.
		api.addUser(userName, password, shopName, shopName, ownerName, mobileNo, panCard, firmName, area, address, schemeId, schemeAmount, userType, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}

		});
	}

	public void getUserById2(
			String userId,
			String password,
			String currentUserName,
			ResultCallback<UserInfoResponse> callback
	) {

		// currentUserName goes as CurrentUserName next to the caller's own credentials.
		api.getUserById(userId, password, currentUserName, new RequestCallback<UserInfoResponse, UserInfoResponse>(callback) {

			@Override
			protected UserInfoResponse parse(UserInfoResponse s) {

				return s;
			}

		});
	}

	public void getBankNames2(
			String userId, String password,
			ResultCallback<BankAccountResponse> callback
	) {

		// Credentials only; the listener gets a BankAccountResponse.
		api.getBankNames(userId, password, new RequestCallback<BankAccountResponse, BankAccountResponse>(callback) {

			@Override
			protected BankAccountResponse parse(BankAccountResponse s) {

				return s;
			}
		});
	}

	public void getUserByCategory(
			String userId,
			String password,
			String type,
			ResultCallback<UserInfoResponse> callback
	) {

		// type is sent as UserType; the reply has the same UserInfoResponse shape as getUserById2.
		api.getUserByCatagory(userId, password, type, new RequestCallback<UserInfoResponse, UserInfoResponse>(callback) {

			@Override
			protected UserInfoResponse parse(UserInfoResponse s) {

				return s;
			}
		});
	}

	/**
	 * The dates go out as FromDate and ToDate.
	 */
	public void getWalletReport2(
			String userId,
			String password,
			String fromDate,
			String toDate,
			ResultCallback<TransactionResponse> callback
	) {

		api.getWalletReport(userId, password, fromDate, toDate, new RequestCallback<TransactionResponse, TransactionResponse>(callback) {

			@Override
			protected TransactionResponse parse(TransactionResponse s) {

				return s;
			}
		});
	}

	public void getWalletHistory2(
			String userId,
			String password,
			String fromDate,
			String toDate,
			ResultCallback<TransactionResponse> callback
	) {

		// fromDate and toDate go as From and To here, not the FromDate and ToDate of
		// getWalletReport2.
		api.getWalletHistory(userId, password, fromDate, toDate, new RequestCallback<TransactionResponse, TransactionResponse>(callback) {

			@Override
			protected TransactionResponse parse(TransactionResponse s) {

				return s;
			}
		});
	}

	public void getCreditSummary2(
			String userId,
			String password,
			String startDate,
			String endDate,
			ResultCallback<StatementResponse> callback
	) {

		// startDate and endDate are sent as FromDate and ToDate.
		api.getCreditSummary(userId, password, startDate, endDate, new RequestCallback<StatementResponse, StatementResponse>(callback) {

			@Override
			protected StatementResponse parse(StatementResponse s) {

				return s;
			}
		});
	}

	public void getCommissionHistory2(
			String userId,
			String password,
			String startDate,
			String endDate,
			ResultCallback<OperatorResponse> callback
	) {

		// Only userId and password reach the server in this call.
		api.getCommissionHistory(userId,  password, new RequestCallback<OperatorResponse, OperatorResponse>(callback) {

			@Override
			protected OperatorResponse parse(OperatorResponse s) {

				return s;
			}
		});
	}

	public void getMyEarnings2(
			String userId,
			String password,
			String startDate,
			String endDate,
			ResultCallback<RechargeResponse> callback
	) {

		// startDate and endDate are sent as FromDate and ToDate, and the reply decodes to
		// RechargeResponse.
		api.getMyEarnings(userId, password, startDate, endDate, new RequestCallback<RechargeResponse, RechargeResponse>(callback) {

			@Override
			protected RechargeResponse parse(RechargeResponse s) {

				return s;
			}
		});
	}

	public void getServiceAuth(
			String userId,
			String password,
			ResultCallback<ServiceListResponse> callback
	) {

		// Credentials only; the listener gets a ServiceListResponse.
		api.getSerViceAuth(userId, password, new RequestCallback<ServiceListResponse, ServiceListResponse>(callback) {

			@Override
			protected ServiceListResponse parse(ServiceListResponse s) {

				return s;
			}
		});
	}

	// Pay Request
	public void getPaymentRequest2(
			String userId,
			String password,
			String bankId,
			String amount,
			String paymentMode,
			String refNo,
			String date,
			String chequeNo,
			String chequeDate,
			String remarks,
			ResultCallback<StatusResponse> callback
	) {

		// Fields go out in argument order, with bankId as DepositbankId.
		api.getPaymentRequest(userId, password, bankId, amount, paymentMode, refNo, date, chequeNo, chequeDate, remarks, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			// As elsewhere, the StatusResponse reaches the listener unchanged through onSuccess.
			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}
		});
	}

	// Transfer Balance
	public void transferBalance(
			String userId,
			String password,
			String username,
			String amount,
			String remarks,
			ResultCallback<StatusResponse> callback
	) {

		// username is sent as CrUserName, separate from the UserName field that carries userId.
		api.transferBalace(userId, password, username, amount, remarks, new RequestCallback<StatusResponse, StatusResponse>(callback) {

			// The StatusResponse is passed through as is, so onSuccess receives exactly what the
			// converter decoded.
			@Override
			protected StatusResponse parse(StatusResponse s) {

				return s;
			}
		});
	}
}
