/*
 * Shows a list of operator commissions in a fragment by calling RestService.getCommissionHistory2
 * with the user name and password stored in PrefsHelper. setupViews finds the views, makes the
 * search area visible and starts one load. A wait dialog is shown, and it is closed by whichever
 * callback (onStart, onSuccess or onError) runs first. A successful response with rows replaces
 * the adapter, while an empty list or an error switches to the empty-view text.
 */
package com.belnodex.get_money.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.OperatorCommissionAdapter;
import com.belnodex.get_money.api.operator.OperatorResponse;
import com.belnodex.get_money.api.operator.OperatorService;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OperatorCommissionFragment extends Fragment {
    OperatorCommissionAdapter adapter;
    Context context;
    PrefsHelper prefs;
    /**
     * One RestService per fragment instance, used for every request this fragment makes.
     */
    RestService restService = new RestService();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    Calendar calendar = Calendar.getInstance();
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    private LinearLayout searchLayout;
    List<OperatorService> commissionItems = new ArrayList<>();

    private void setupViews(View v) {
        // Context must be set before loadCommissions, because the preference reads and the adapter
        // both use it.
        context = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        searchLayout = (LinearLayout) v.findViewById(R.id.userSearchlayout);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        searchLayout.setVisibility(View.VISIBLE);
        // The only load, made once when the view is created, with offset 0.
        loadCommissions("", "", 0);
    }

    private void loadCommissions(String fromDate, String toDate, int offset) {
        // A fresh dialog for each call; it is final so the anonymous callback can dismiss it.
        final ProgressDialog progressDialog = WaitDialog.create(getActivity());
        progressDialog.show();

        // Credentials are read from preferences on every call and default to an empty string when
        // none are stored.
        restService.getCommissionHistory2(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), fromDate, toDate, new ResultCallback<OperatorResponse>() {

                    @Override
                    public void onStart() {
                        // Every callback checks isShowing first, so only the first one to run
                        // dismisses the dialog and the others leave it alone.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(OperatorResponse response) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Exact, case-sensitive match; any other status leaves both the list and
                        // the empty view as they were.
                        if (response.getStatus().equals("Success")) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if (response.getData().size() > 0) {
                                // A new adapter each time, so a reload replaces the whole list
                                // rather than appending to it.
                                adapter = new OperatorCommissionAdapter(context, response.getData());
                                recyclerView.setAdapter(adapter);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The error text appears in the empty view; the recycler's visibility is
                        // left unchanged.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(message);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.operator_commission_report, container, false);
        setupViews(v);
        return v;
    }
}
