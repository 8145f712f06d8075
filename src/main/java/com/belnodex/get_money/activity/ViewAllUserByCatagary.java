/*
 * Fetches the child users of one category using the stored login and the type from the intent,
 * then either lists them through OperatorAmountAdapter or shows the empty-record view. The request
 * is made once, from onCreate, and nothing reloads it afterwards.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.OperatorAmountAdapter;
import com.belnodex.get_money.model.account.UserInfoResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.ResultCallback;

/**
 * The logged-in user's child users of one type (extra "userSearchType"), with their balances.
 */
public class ViewAllUserByCatagary extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.user_list, fragmentContainer);
        final ListView list = (ListView) findViewById(R.id.list);
        final TextView emptyView = (TextView) findViewById(R.id.emptyRecordView);
        // Credentials default to empty strings when absent from PrefsHelper, so no check stops the
        // request here; the search type is read straight from the intent extra.
        restService.getUserByCategory(PrefsHelper.getString(this, "userName", ""), PrefsHelper.getString(this, "password", ""),
                getIntent().getStringExtra("userSearchType"), new ResultCallback<UserInfoResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // A non-"Success" status and an empty data list both lead to the empty
                        // view; the status must be non-null because it is the receiver of equals.
                        if (response.getStatus().equals("Success") && !response.getData().isEmpty()) {
                            list.setAdapter(new OperatorAmountAdapter(ViewAllUserByCatagary.this, response.getData()));
                        } else {
                            // The empty view keeps its layout text here; only onError replaces
                            // that text with the error message.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        emptyView.setText(message);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
