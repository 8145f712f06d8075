/*
 * Loads all recharge plans for the circle and operator from the fragment arguments, keeps those
 * that ItemFilter.filterByKey selects for planType(), and lists them with PlansAdapter. A subclass
 * changes the tab's content only by overriding planType(); the request, layout and empty handling
 * are shared. The arguments must hold "circleName" and "operator", as RechargePlansActivity
 * supplies them.
 */
package com.belnodex.get_money.fragments;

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
import com.belnodex.get_money.adapter.PlansAdapter;
import com.belnodex.get_money.model.plans.RechargePlanResponse;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ItemFilter;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceRechargePlans;

/**
 * First plan tab: the "Full Talktime" plans for the circle and operator in the arguments.
 */
public class PlansFragment1 extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;

    /** The recharge_type this tab lists. */
    protected String planType() {
        return "Full Talktime";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_history, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.registrationProgressBar);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // A new request starts every time the view is created, so a tab whose view was destroyed
        // fetches its plans again when rebuilt.
        new RestServiceRechargePlans().getRechargePlans2(getArguments().getString("circleName"), getArguments().getString("operator"),
                new ResultCallback<RechargePlanResponse>() {
                    @Override
                    public void onStart() {
                        showEmpty();
                    }

                    @Override
                    public void onSuccess(RechargePlanResponse response) {
                        progressBar.setVisibility(View.GONE);
                        // The status must be non-null, because it is the receiver of equals.
                        if (response.getResult().getStatus().equals("Success")) {
                            // Every tab downloads the same full plan list and filters it locally
                            // by its own planType().
                            recyclerView.setAdapter(new PlansAdapter(getActivity(), ItemFilter.filterByKey(response.getResult().getData(), planType())));
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showEmpty();
                    }
                });
        return view;
    }

    /**
     * Serves both a non-"Success" status and a failed request, hiding the progress bar and
     * revealing the empty view.
     */
    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
