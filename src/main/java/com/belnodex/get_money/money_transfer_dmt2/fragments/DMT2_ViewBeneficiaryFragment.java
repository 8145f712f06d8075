/*
 * Shows the current sender's beneficiaries in a list and runs the OTP dialog that confirms
 * removing one. loadBeneficiaries reads the login and sender mobile from PrefsHelper and calls
 * validateSender; its response fills an adapter, or else the empty-text view shows a message.
 * Loading runs from setUserVisibleHint once the view exists, and again on an IntHolder event. A
 * StringHolder event opens the OTP dialog, and a successful verification closes it and reloads the
 * list. The dialog's views and the countdown live in fields shared with its timer, and each new
 * dialog overwrites them.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.model.BeneficiaryAccount;
import com.belnodex.get_money.money_transfer_dmt2.model.TransferResponse;
import com.belnodex.get_money.money_transfer_dmt2.holder.IntHolder;
import com.belnodex.get_money.money_transfer_dmt2.holder.StringHolder;
import com.belnodex.get_money.money_transfer_dmt2.fragments.base.EventBusFragment;
import com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments.DMT2_BottomSheetDeleteConfirmDialog;
import com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments.DMT2_BottomSheetMoneyTransferDialog;
import com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments.DMT2_BottomSheetValidateConfirmDialog;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class DMT2_ViewBeneficiaryFragment extends EventBusFragment {
    PrefsHelper prefs;
    /**
     * Replaced by the response's list on each non-empty load. Row click handlers read this field
     * by position, not the adapter's copy, and both refer to the same list after a load.
     */
    List<BeneficiaryAccount> beneficiaries = new ArrayList<>();
    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();
    /**
     * Stays 0 in the shown code. The timer stops and enables resend when countdown reaches this
     * value.
     */
    int countdownEnd = 0;
    /**
     * Seconds left on the OTP timer. Each dialog sets it back to 61 before its timer starts.
     * Starting from 61, the first tick (delay 0) shows "0 :60" and the 61st shows "0 :0". The 62nd
     * tick, about 61 s in, enables resend.
     */
    int countdown = 61;
    private TextView countdownText;
    private boolean visible = false;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.txtEmptyView)
    TextView mTxtEmptyView;
    private Button verifyButton;

    /**
     * Set in onCreateView from getContext(), so it is null before the view is created. The
     * PrefsHelper calls and toasts all use it.
     */
    Context context;
    private EditText otpEditText;
    private Button resendButton;
    private ImageView cancelImage;


    private void initContext() {
        context = getContext();
    }

    /**
     * Hides both the list and the empty text first, so only the view chosen by the outcome becomes
     * visible. The wait dialog is dismissed in each callback path.
     */
    private void loadBeneficiaries() {
        mTxtEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        DialogUtils.hideKeyboard(getActivity());
        ProgressDialog progressDialog = new WaitDialog(getActivity());
        progressDialog.show();
        String userName = PrefsHelper.getString(context, "userName", "");
        String password = PrefsHelper.getString(context, "password", "");
        String senderMobile = PrefsHelper.getString(context, "DMT2senderMobile", "");
        ResultCallback<TransferResponse> callback = new ResultCallback<TransferResponse>() {
            @Override
            public void onStart() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(TransferResponse response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response != null) {
                    // Both keys get the same remitter holder name.
                    PrefsHelper.saveString(context, "senderFirstName", response.getData().getRemitter().getHolderName());
                    PrefsHelper.saveString(context, "senderLastName", response.getData().getRemitter().getHolderName());
                    // On an empty list the list view stays hidden from the start of the load and
                    // only the empty text shows.
                    if (response.getData().getBeneficiaries().size() > 0) {
                        beneficiaries.clear();
                        // clear() empties the old list before the field points at the response's
                        // list. The new adapter and the row handlers then share that list.
                        beneficiaries = response.getData().getBeneficiaries();
                        BeneficiaryAdapter adapter = new BeneficiaryAdapter(context, beneficiaries);
                        mListView.setAdapter(adapter);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        mTxtEmptyView.setVisibility(View.VISIBLE);
                        mTxtEmptyView.setText("No Beneficiary found ..!");
                    }
                } else {
                    // Only a null response reaches here. onError shows its message in the empty text.
                    Toast.makeText(context, "an error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The error text goes into the empty view, which also takes the place of the
                // hidden list.
                mTxtEmptyView.setVisibility(View.VISIBLE);
                mTxtEmptyView.setText(error);
            }
        };
        // validateSender is also the fetch: its response carries the remitter and the beneficiary
        // list used above.
        restService.validateSender(userName, password, senderMobile, callback);
    }

    private void reloadBeneficiaries() {
        loadBeneficiaries();
    }
    /**
     * beneficiaryId is passed unchanged to verifyBeneficiaryRemovalOtp. The dialog cannot be cancelled by outside
     * touch; it closes through the cancel image, the back key or a successful verify.
     */
    private void showOtpDialog(final String beneficiaryId) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.otp_confirm_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);
        verifyButton = (Button) view.findViewById(R.id.verifyOtpBtn);
        otpEditText = (EditText) view.findViewById(R.id.otpET);
        resendButton = (Button) view.findViewById(R.id.resendOtpBtn);
        cancelImage = (ImageView) view.findViewById(R.id.imageCancel);
        countdownText = (TextView) view.findViewById(R.id.otpVerificationTV);
        resendButton.setVisibility(View.GONE);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Restricts the keyboard to digits for the OTP.
        otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        cancelImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The Timer runs on a background thread, so every view change is posted to the UI thread.
        // Dismissing the dialog does not cancel it; it stops only when countdown reaches
        // countdownEnd.
        final Timer timer = new Timer();
        //countDown
        resendButton.setClickable(false);
        // Resend stays grey, disabled and not clickable until the countdown reaches countdownEnd.
        resendButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        resendButton.setEnabled(false);
        // Reset before scheduling, so a dialog opened after an earlier one starts again from the
        // full count.
        countdown = 61;
        // The first tick runs at once and then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // getActivity() is null once the fragment is detached. That tick is skipped, but
                // the timer keeps its schedule.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With countdownEnd at 0, this branch runs on the tick after the text
                        // shows "0 :0". It cancels the timer and restores the button's shape and
                        // state.
                        if (countdown == countdownEnd) {
                            timer.cancel();
                            countdown = 0;
                            resendButton.setClickable(true);
                            // setBackground exists only from API 16 (Jelly Bean), so older devices
                            // use setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                resendButton.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_shape));
                            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                resendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_shape));
                            resendButton.setEnabled(true);
                        } else {
                            countdown--;
                            countdownText.setText("0 :" + String.valueOf(countdown));
                        }
                    }
                });
            }
        }, 0, 1000);


        resendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                DialogUtils.hideKeyboard(getActivity());
                ProgressDialog progressDialog = new WaitDialog(getActivity());
                progressDialog.show();

            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                DialogUtils.hideKeyboard(getActivity());
                // An empty or whitespace-only OTP only sets a field error, and no request is sent.
                if (TextUtils.isEmpty(otpEditText.getText().toString().trim())) {
                    otpEditText.setError("Enter OTP");
                } else {
                    DialogUtils.hideKeyboard(getActivity());
                    final ProgressDialog progressDialog = new WaitDialog(getActivity());
                    progressDialog.show();
                    String userName = PrefsHelper.getString(context, "userName", "");
                    String password = PrefsHelper.getString(context, "password", "");
                    String senderMobile = PrefsHelper.getString(context, "DMT2senderMobile", "");
                    String otp = otpEditText.getText().toString().trim();

                    // onStart does nothing here. The wait dialog is closed in onSuccess and
                    // onError.
                    ResultCallback<TransferResponse> callback = new ResultCallback<TransferResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(TransferResponse response) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response != null) {
                                System.out.println("Remove Confirm Beneficiary : " + response);
                                if (response != null) {
                                   // The status must equal "Success" exactly. Any other value
                                   // keeps the OTP dialog open and shows the remarks under
                                   // "Failed", so the user can retry.
                                   if (response.getStatus().equals("Success")) {
                                       alertDialog.dismiss();
                                        DialogUtils.showAlertDialog(getActivity(), response.getStatus(), response.getRemarks());
                                        // Reloading refreshes the list after the removal is
                                        // confirmed.
                                        loadBeneficiaries();
                                    } else {
                                        DialogUtils.showAlertDialog(getActivity(), "Failed", response.getRemarks());
                                    }
                                }
                            } else {
                                Toast.makeText(context, "an error occured", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The error goes to a toast and the OTP dialog stays open.
                            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                        }
                    };
                    // Sends the login, sender mobile, trimmed OTP, stored senderId and the
                    // beneficiary id captured when the dialog opened.
                    restService.verifyBeneficiaryRemovalOtp(userName, password, senderMobile, otp, PrefsHelper.getString(context, "senderId", ""), beneficiaryId, callback);
                }
            }
        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key after dismissing, so it goes no further.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    alertDialog.dismiss();
                    return true;
                } else
                    return false;
            }
        });
        alertDialog.show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run after inflation so that mListView and mTxtEmptyView exist
        // before any load uses them.
        View rootView = inflater.inflate(R.layout.money_benefiary_main_dmt2, container, false);
        ButterKnife.bind(this, rootView);
        initContext();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loads whenever the fragment's view exists, whether the hint is true or false. Before
     * onCreateView the view is null and nothing loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getView() != null) {
            visible = true;
            loadBeneficiaries();
        } else {
            visible = false;
        }
    }

    /**
     * The holder's value is not read: any IntHolder event triggers a full reload.
     */
    @Subscribe
    public void onEvent(IntHolder event) {
        reloadBeneficiaries();
    }
    /**
     * The string value becomes the beneficiary id sent with the OTP confirmation.
     */
    @Subscribe
    public void onEvent(StringHolder event) {
        showOtpDialog(event.getValue());
    }
    /**
     * Adapts a beneficiary list to rows, reusing recycled row views through the ViewHolder stored
     * in each view's tag.
     */
    class BeneficiaryAdapter extends BaseAdapter {
        Context context;

        List<BeneficiaryAccount> items;

        public BeneficiaryAdapter(Context context, List<BeneficiaryAccount> items) {
            this.context = context;
            this.items = items;
        }

        public BeneficiaryAccount itemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return itemAt(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, so ids change when the list changes.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Only a new row is inflated. Its ViewHolder constructor stores itself as the view's
            // tag, so getTag works for both new and recycled rows.
            if (view == null) {
                view = View.inflate(context, R.layout.beneficiary_rowdmt2, null);
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // Concatenating with "" turns non-String values into text, and a null into "null".
            holder.accountText.setText("" + items.get(i).getAccountNumber());
            holder.nameText.setText("" + items.get(i).getHolderName());
            // The bank field shows the IFSC code.
            holder.bankText.setText("" + items.get(i).getIfsc());
            // A lastSuccessImps of "1" marks an already validated account. Any other value shows
            // the plain validate icon.
            if (items.get(i).getLastSuccessImps().equals("1")) {
                holder.validateIcon.setImageResource(R.drawable.confirm_validate);
            }else{
                holder.validateIcon.setImageResource(R.mipmap.validate);
            }
            if (items.get(i).getLastSuccessImps().equals("1")) {
                // Listeners are set on every bind because a recycled row would otherwise keep the
                // previous item's listener and position.
                holder.validateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showStatusDialog(getActivity(), "Response", "Already Validate Beneficiary");
                    }
                });
            }else{
                holder.validateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the validate bottom sheet for the beneficiary at this position,
                        // read from the fragment's list.
                        BottomSheetDialogFragment bottomSheetDialogFragment = DMT2_BottomSheetValidateConfirmDialog.newInstance(beneficiaries.get(i));
                        bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                    }
                });
            }
            holder.transferIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The transfer sheet gets the same row's beneficiary.
                    BottomSheetDialogFragment bottomSheetDialogFragment = DMT2_BottomSheetMoneyTransferDialog.newInstance(beneficiaries.get(i));
                    bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete sheet gets this beneficiary. The OTP step is reached through the
                    // StringHolder event.
                    BottomSheetDialogFragment bottomSheetDialogFragment = DMT2_BottomSheetDeleteConfirmDialog.newInstance(beneficiaries.get(i));
                    bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                }
            });

            return view;
        }
    }

    /**
     * Caches a row's child view lookups so each bind avoids repeated findViewById calls.
     */
    class ViewHolder {
        private TextView nameText;
        private TextView accountText;
        private TextView bankText;
        private ImageView transferIcon;
        private ImageView deleteIcon;
        private ImageView validateIcon;
        public ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.txtName);
            accountText = (TextView) view.findViewById(R.id.txtAcountNumber);
            bankText = (TextView) view.findViewById(R.id.txtBankName);
            transferIcon = (ImageView) view.findViewById(R.id.txtTransfer);
            deleteIcon = (ImageView) view.findViewById(R.id.txtDelete);
            validateIcon = (ImageView) view.findViewById(R.id.txtValidate);
            view.setTag(this);
        }
    }
}
