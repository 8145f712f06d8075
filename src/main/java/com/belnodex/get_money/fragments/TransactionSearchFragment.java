/*
 * Searches the stored user's recharge history by mobile number and lists the matches. initViews
 * binds the views, turns the search field into a plain "Mobile Number" box, and hooks up the
 * search button, which passes a non-empty trimmed entry to searchByNumber. That method hides the
 * list, shows the spinner, and calls getOrderHistoryById2 with the saved user name, password and
 * number. On "Success" it shows the returned rows through a new TransactionHistoryAdapter2;
 * otherwise it shows the empty view.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.TransactionHistoryAdapter2;
import com.belnodex.get_money.model.search.RechargeHistoryResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

public class TransactionSearchFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    Context context;
    TransactionHistoryAdapter2 adapter;
    private ProgressBar progressBar;
    RestService restService=new RestService();
    PrefsHelper preferences;
    private LinearLayoutManager layoutManager;

    private EditText searchEdit;
    private TextView searchButton;

    private void initViews(View view) {
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.registrationProgressBar);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        searchEdit = (EditText) view.findViewById(R.id.searchByNumberEdittext);
        searchButton = (TextView) view.findViewById(R.id.txnSearchById);
        layoutManager = new LinearLayoutManager(getActivity());
        // Hidden until a search starts.
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setHint("Mobile Number");
        // Removes every compound drawable the layout may have placed around the field, leaving
        // only the hint.
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: the field's error marker is cleared and
                // no request is made.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchEdit.setError(null);
                } else {
                    // The trimmed text is read again and sent, so leading and trailing spaces
                    // never reach the service.
                    searchByNumber(searchEdit.getText().toString().trim());
                }
            }
        });
    }

    private void searchByNumber(String mobile) {
        progressBar.setVisibility(View.VISIBLE);
        // Earlier results are hidden while a search runs; only a Success response shows the list
        // again.
        recyclerView.setVisibility(View.GONE);
        // The credentials are read from preferences under "userName" and "password", with empty
        // strings as the defaults.
        restService.getOrderHistoryById2(preferences.getString(context, "userName", ""), preferences.getString(context, "password", ""), mobile, new ResultCallback<RechargeHistoryResponse>() {
            @Override
            public void onStart() {
                // Hides the spinner that searchByNumber just made visible.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RechargeHistoryResponse response) {
                progressBar.setVisibility(View.GONE);
                // Case-sensitive status check. Unlike the wallet screen, the list is shown for any
                // number of rows, including zero, so an empty success shows an empty list instead
                // of the empty view.
                if (response.getStatus().equals("Success")) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new TransactionHistoryAdapter2(context, response.getData());
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // The service message is shown in the empty view, while the list stays hidden from
                // the start of the search.
                emptyView.setText(msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_history, container, false);
        initViews(view);
        return view;
    }
}
