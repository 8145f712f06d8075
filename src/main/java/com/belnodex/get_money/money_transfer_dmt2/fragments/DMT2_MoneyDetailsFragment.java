/*
 * Shows the saved sender's transfer limits. It reads the sender's mobile number from the
 * "DMT2senderMobile" preference and asks the service to validate that sender. A code 1 reply with
 * status "Success" then fills the limit texts, a read-only seek bar and an "As On" timestamp.
 * ButterKnife binds the views in onCreateView, then onViewCreated runs setupViews, which starts
 * the first fetch. setUserVisibleHint fetches again whenever a view exists. Each fetchBalance call
 * owns its own wait dialog, which its callbacks close.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.fragments.base.BaseCreateFragment;
import com.belnodex.get_money.money_transfer_dmt2.model.TransferResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.TextThumbSeekBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DMT2_MoneyDetailsFragment extends BaseCreateFragment {

    @BindView(R.id.mobile_id)
    TextView mMobile_id;

    @BindView(R.id.pieView)
    TextThumbSeekBar mPieView;

    @BindView(R.id.txtAvailableLimit)
    TextView mTxtAvailableLimit;

    @BindView(R.id.txtRemainingLimit)
    TextView mTxtRemainingLimit;

    @BindView(R.id.lbldate)
    TextView mLbldate;

    @BindView(R.id.txtAvailableBalancet)
    TextView mTxtAvailableBalancet;
    @BindView(R.id.textViewUpdatePanCard)
    TextView mTextViewUpdatePanCard;

    /**
     * Assigned from getActivity() in setupViews; the preference reads, the color lookup and the
     * error toast all use it.
     */
    Context context;
    PrefsHelper userPrefs, sessionPrefs;

    /**
     * One service instance per fragment, shared by every fetchBalance call.
     */
    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();

    /**
     * Fills the mobile label and starts the first limit fetch for the same stored number. It also
     * hides the PAN card link, which no code in this class shows again.
     */
    private void setupViews() {
        context = getActivity();
        mMobile_id.setText(PrefsHelper.getString(context, "DMT2senderMobile", ""));
        fetchBalance(PrefsHelper.getString(context, "DMT2senderMobile", ""));
        mTextViewUpdatePanCard.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_transfer_usage, container, false);
        // Binding has to happen here, before onViewCreated, because setupViews writes to the bound
        // fields at once.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setupViews();
    }

    private boolean visible = false;

    /**
     * Refetches the balance every time this runs while getView() is non-null, so each call opens another
     * wait dialog and request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {

            visible = true;

            fetchBalance(PrefsHelper.getString(context, "DMT2senderMobile", ""));

        } else {
            visible = false;
        }
    }

    /**
     * Both arguments must be whole decimal numbers as strings; a null or non-numeric value makes
     * Integer.parseInt throw before anything is shown.
     */
    private void showLimits(String consumedLimit, String remainingLimit) {

        // The remaining-limit text is still filled in below, but it stays hidden.
        mTxtRemainingLimit.setVisibility(View.GONE);

        // For example, consumed "5000" and remaining "20000" give a total of 25000.
        int totalLimit = Integer.parseInt(consumedLimit) + Integer.parseInt(remainingLimit);

        mTxtAvailableLimit.setText("Available limit " + remainingLimit + ".0 RS");
        mTxtRemainingLimit.setText(" Of  " + consumedLimit + "  Remaining:  ");
        mTxtAvailableBalancet.setText("Total Limit " + totalLimit);

        // The result always equals the consumed limit: 25000 - 20000 = 5000, so the bar stands at
        // 5000 of 25000, one fifth full.
        int value = totalLimit - Integer.parseInt(remainingLimit);
        // The max goes first: setProgress clamps the value to the max the bar has at that moment.
        mPieView.setMax(25000);

        mPieView.setProgress(value);

        // Consume all touches so the limit bar is display-only
        mPieView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // mutate() gives this bar its own drawable state, so the color filter does not tint other
        // views that share the same drawable.
        final Drawable drawable = mPieView.getProgressDrawable().mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        mPieView.setProgressDrawable(drawable);


        mMobile_id.setText(PrefsHelper.getString(context, "DMT2senderMobile", ""));
        // The pattern gives a two-digit day, a short month name, a 24-hour hour and minute, then
        // the AM/PM marker, in the default locale.
        DateFormat dateFormate = new SimpleDateFormat("dd MMM, HH:mm a");
        Calendar calObj = Calendar.getInstance();

        mLbldate.setText("As On " + dateFormate.format(calObj.getTime()));
    }

    /**
     * Hides the keyboard and shows a new wait dialog. It then calls validateSender with the stored
     * userName and password and the given mobile number; the callbacks below handle the reply.
     */
    private void fetchBalance(final String customerMobileNumber) {
        DialogUtils.hideKeyboard(getActivity());

        final ProgressDialog dialog = new WaitDialog(getActivity());
        dialog.show();

        restService.validateSender(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""),
                customerMobileNumber,
                new ResultCallback<TransferResponse>() {
                    @Override
                    public void onStart() {
                        // The dialog can be dismissed here as well as in onSuccess or onError; the
                        // isShowing check skips a second dismiss.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(TransferResponse transferResponse) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (transferResponse != null) {
                            // Only code 1 with status "Success" refreshes the limits. Other codes,
                            // a null response and errors leave the previous values on screen; an
                            // error also shows its message.
                            switch (transferResponse.getResponseCode()) {
                                case 1:
                                    // The status must equal "Success" exactly, case included.
                                    // getData() and getRemitter() must then be non-null for
                                    // showLimits to get its two strings.
                                    if (transferResponse.getStatus().equals("Success")) {

                                        showLimits(transferResponse.getData().getRemitter().getConsumedLimit(), transferResponse.getData().getRemitter().getRemainingLimit());


                                    }
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onError(String message) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
