/*
 * Runs the DMT2 entry flow. The user enters a sender mobile and searchSender validates it with the
 * stored login; for a known sender the search form is hidden and four tabs are built. An unknown
 * mobile (response code 2) reveals the name fields and register button; registerSender then
 * creates the sender and runs searchSender again, so tabs appear only after a successful search.
 * The sender mobile and id are saved to PrefsHelper before the tabs exist, so the tab fragments
 * can read them. Beneficiary additions from the add tab are posted on EventBus.
 */
package com.belnodex.get_money.money_transfer_dmt2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.NavDrawerActivity;
import com.belnodex.get_money.money_transfer_dmt2.adapters.MoneyTransferPagerAdapter;
import com.belnodex.get_money.money_transfer_dmt2.fragments.AddBeneficiaryFragment;
import com.belnodex.get_money.money_transfer_dmt2.holder.IntHolder;
import com.belnodex.get_money.money_transfer_dmt2.model.Remitter;
import com.belnodex.get_money.money_transfer_dmt2.model.TransferResponse;
import com.belnodex.get_money.money_transfer_spaisa.transfer_response.RemitResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * DMT2 entry screen. Looks the sender up by mobile (registering a new one first), keeps
 * "DMT2senderMobile" and "senderId" for the tabs, then shows the four tabs: limits, beneficiaries,
 * add beneficiary and history.
 */
public class DMT2_MoneyTransferActivity extends NavDrawerActivity implements View.OnClickListener, AddBeneficiaryFragment.BeneficiaryListener {

    /**
     * Set to this activity in onCreate; callbacks use it for preferences and toasts.
     */
    Context context;
    /**
     * DMT2 client for the sender lookup and registration requests made from this screen.
     */
    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();
    private View senderLayout;
    private EditText mobileField, firstNameField, lastNameField;
    private Button searchButton, registerButton;
    private TextView senderText;
    private TabLayout tabLayout;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.money_transfer_dmt2_main, fragmentContainer);
        context = this;
        senderLayout = findViewById(R.id.senderLayout);
        mobileField = (EditText) findViewById(R.id.edSenderMobile);
        firstNameField = (EditText) findViewById(R.id.edSenderFirstName);
        lastNameField = (EditText) findViewById(R.id.edSenderLastName);
        searchButton = (Button) findViewById(R.id.btnSearchSender);
        registerButton = (Button) findViewById(R.id.btnRegisterSender);
        senderText = (TextView) findViewById(R.id.txtSender);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        // Both buttons share onClick, which tells them apart by view id.
        searchButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The mobile is checked for both buttons; the name fields are checked only when the
        // register button is pressed.
        String mobile = mobileField.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            mobileField.setError("Enter Mobile");
        } else if (v.getId() == R.id.btnSearchSender) {
            searchSender(mobile);
        } else if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            firstNameField.setError("Enter First Name");
        } else if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
            lastNameField.setError("Enter Last Name");
        } else {
            // Names are trimmed again here, matching the trimmed values that passed the empty
            // checks above.
            registerSender(firstNameField.getText().toString().trim(), lastNameField.getText().toString().trim(), mobile);
        }
    }

    /**
     * ResponseCode 1 with "Success" is a known sender; 2 is a mobile with no sender yet, which
     * opens the name fields for registration.
     */
    private void searchSender(final String mobile) {
        // The keyboard is hidden and a wait dialog shown before the request; the success and error
        // callbacks both dismiss it.
        DialogUtils.hideKeyboard(this);
        final ProgressDialog dialog = WaitDialog.create(this);
        dialog.show();
        // Login credentials come from PrefsHelper with empty-string defaults.
        restService.validateSender(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), mobile, new ResultCallback<TransferResponse>() {
                    @Override
                    public void onStart() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(TransferResponse response) {
                        dialog.dismiss();
                        Integer code = response.getResponseCode();
                        // The response code is an Integer, so the null check comes before
                        // unboxing. E.g. code 1 with status "Success" saves the sender, while code
                        // 1 with any other status falls to the alert below.
                        if (code != null && code == 1 && "Success".equals(response.getStatus())) {
                            Remitter remitter = response.getData().getRemitter();
                            // Saved before showTabs so the fragments the pager adapter creates can
                            // read "DMT2senderMobile" and "senderId" from preferences.
                            PrefsHelper.saveString(context, "DMT2senderMobile", mobile);
                            PrefsHelper.saveString(context, "senderId", remitter.getRemitterId());
                            // The sender line reads holder name then the mobile in brackets, e.g.
                            // a holder "Ravi" with mobile "98..." shows "Ravi (98...)".
                            showTabs(remitter.getHolderName() + " (" + mobile + ")");
                        } else {
                            // Code 2 only opens the registration fields; the alert with the
                            // server's status and remarks is still shown for it and for every
                            // other failure.
                            if (code != null && code == 2) {
                                firstNameField.setVisibility(View.VISIBLE);
                                lastNameField.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.VISIBLE);
                            }
                            DialogUtils.showAlertDialog(DMT2_MoneyTransferActivity.this, response.getStatus(), response.getRemarks());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void registerSender(String firstName, String lastName, final String mobile) {
        DialogUtils.hideKeyboard(this);
        final ProgressDialog dialog = WaitDialog.create(this);
        dialog.show();
        // The user's login comes first, then the new sender's first name, last name and mobile.
        restService.registerSender(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), firstName, lastName, mobile, new ResultCallback<RemitResponse>() {
                    @Override
                    public void onStart() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(RemitResponse response) {
                        dialog.dismiss();
                        // A successful registration shows the server's remarks and then searches
                        // the same mobile, so the tabs are reached only through the normal search
                        // path.
                        if ("Success".equals(response.getStatus())) {
                            Toast.makeText(context, response.getRemarks(), Toast.LENGTH_LONG).show();
                            searchSender(mobile);
                        } else {
                            // A failed registration leaves the name fields open so the user can
                            // correct them and press register again.
                            DialogUtils.showAlertDialog(DMT2_MoneyTransferActivity.this, "Failed", response.getRemarks());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Swaps the search form for the sender line and reveals the tab strip and pager before the
     * tabs are added.
     */
    private void showTabs(String sender) {
        senderLayout.setVisibility(View.GONE);
        senderText.setText(sender);
        senderText.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setText("Limits"));
        tabLayout.addTab(tabLayout.newTab().setText("Beneficiaries"));
        tabLayout.addTab(tabLayout.newTab().setText("Add Beneficiary"));
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        // All four tabs stay created, so each tab loads when selected (its visibility hint arrives
        // with its view) and the beneficiary list hears the reload events from any tab.
        pager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
        // The page count is taken from the four tabs just added.
        pager.setAdapter(new MoneyTransferPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners link both ways, so swiping moves the selected tab and tapping a tab
        // moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    /**
     * AddBeneficiaryFragment calls this once the new beneficiary's OTP is verified; the
     * beneficiary list reloads on the IntHolder event.
     */
    @Override
    public void onBeneficiaryAdded(int isAdded) {
        // Posts on the default bus, so every subscriber registered for IntHolder receives the flag
        // the fragment passed in.
        EventBus.getDefault().post(new IntHolder(isAdded));
    }
}
