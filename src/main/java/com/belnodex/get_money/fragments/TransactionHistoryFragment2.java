/*
 * Shows the user's wallet transaction history in a RecyclerView. onCreateView inflates the layout
 * and calls initViews, which sets up the list and at once requests the history through
 * RestService.getWalletHistory2 with the stored userName and password. The callback hides the
 * progress bar and shows either the list or emptyView. The list appears only for a Success status
 * with at least one entry; any other outcome shows emptyView, and on error emptyView shows the
 * error text.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.WalletHistoryAdapter;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.api.transaction.TransactionResponse;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

public class TransactionHistoryFragment2 extends Fragment {


    Context context;
    /**
     * Replaced with a new adapter on every non-empty successful load, not updated in place.
     */
    WalletHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private TextView emptyView;

    PrefsHelper prefs;

    RestService restService = new RestService();

    private void initViews(View v) {
        context = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        progressBar =(ProgressBar) v.findViewById(R.id.registrationProgressBar);
        emptyView =(TextView) v.findViewById(R.id.empty_view);
        layoutManager = new LinearLayoutManager(getActivity());

        // The bar starts hidden, and loadTransactions shows it again just before the request.
        progressBar.setVisibility(View.GONE);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // Empty strings are passed as both date bounds, and this is the only call that loads data.
        loadTransactions("","");
    }

    private void loadTransactions(String fromDate, String toDate) {
        progressBar.setVisibility(View.VISIBLE);
        restService.getWalletHistory2(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), fromDate, toDate,
                new ResultCallback<TransactionResponse>() {
                    @Override
                    public void onStart() {
                        // Each callback hides the bar, so it is hidden whichever of them runs.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(TransactionResponse transactionResponse) {
                        progressBar.setVisibility(View.GONE);

                        if (transactionResponse.getStatus().equals("Success")){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A Success status with an empty list still falls back to emptyView,
                            // the same as a non-Success status.
                            if(transactionResponse.getData().size()>0) {
                                adapter = new WalletHistoryAdapter(context, transactionResponse.getData());
                                recyclerView.setAdapter(adapter);
                            }else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // The error text replaces emptyView's text, and the list's visibility is
                        // left as it was.
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(error);

                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.transaction_history, container,
                false);
        initViews(rootView);

        return rootView;
    }

}
