/*
 * Loads the user's transfer records through RestService.getDisputeHistory2 as soon as the view is
 * built. It shows them with a TransferRecordAdapter, or shows an empty or error message instead.
 * The request is sent with empty strings for both dates.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.TransferRecordAdapter;
import com.belnodex.get_money.api.transfer.TransferRecordResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class TransactionListFragment extends android.support.v4.app.Fragment {

    PrefsHelper preferences;
    Context context;
    RestService restService = new RestService();
    TransferRecordAdapter adapter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.transaction_history, container, false);
        bindViews(v);

        return v;
    }
    private void bindViews(View v) {
        context = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        progressBar = (ProgressBar) v.findViewById(R.id.registrationProgressBar);
        emptyView = (TextView) v.findViewById(R.id.empty_view);

        layoutManager = new LinearLayoutManager(getActivity());
        // The bar starts hidden, and loadTransactions shows it immediately for the first request.
        progressBar.setVisibility(View.GONE);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        loadTransactions("","");
    }
    private void loadTransactions(String fromdate, String toDate) {

        progressBar.setVisibility(View.VISIBLE);

        // Credentials come from preferences under "userName" and "password", defaulting to empty
        // strings. Every callback branch hides the progress bar.
        restService.getDisputeHistory2(preferences.getString(context, "userName", ""), preferences.getString(context, "password", ""), fromdate, toDate, new ResultCallback<TransferRecordResponse>() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(TransferRecordResponse result) {
                progressBar.setVisibility(View.GONE);

                // The list is shown when the status equals "Success" and there is at least one
                // record. Otherwise control falls through to the empty view.
                if (result.getStatus().equals("Success")) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    if (result.getData().size() > 0) {

                        // A fresh adapter replaces any earlier one on each successful load.
                        adapter = new TransferRecordAdapter(context,result.getData());
                        recyclerView.setAdapter(adapter);
                        return;
                    }

                }
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {

                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // The error message is written into the empty view. The list's visibility is left
                // unchanged.
                emptyView.setText(error);

            }
        });
    }
}
