/*
 * Shows only the 3G data recharge plans for one circle and operator. initViews binds the views,
 * starts loadPlans with the "circleName" and "operator" arguments, displays the HTML plan notes,
 * and sets a linear layout with divider lines. A "Success" response is filtered by the "3G Data"
 * key and bound through a new PlansAdapter. A failed status, or an error, shows "No plans found".
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.PlansAdapter;
import com.belnodex.get_money.model.plans.RechargePlan;
import com.belnodex.get_money.model.plans.RechargePlanResponse;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ItemFilter;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestServiceRechargePlans;

import java.util.ArrayList;
import java.util.List;

public class Data3GPlansFragment extends Fragment {

    PlansAdapter adapter;
    private ProgressBar progressBar;
    Context context;
    RestServiceRechargePlans plansService = new RestServiceRechargePlans();
    private RecyclerView recyclerView;
    private TextView emptyView, planNotesView;
    private LinearLayoutManager layoutManager;
    /**
     * Never null: it starts empty and each successful load replaces it.
     */
    private List<RechargePlan> plans = new ArrayList<>();


    private void initViews(View view) {
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.registrationProgressBar);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // The fragment has to be built with an arguments bundle, or getArguments() returns null
        // and this call throws. Missing keys are passed on as null.
        loadPlans(getArguments().getString("circleName"), getArguments().getString("operator"));
        planNotesView = (TextView) view.findViewById(R.id.planNotes);
        planNotesView.setVisibility(View.VISIBLE);
        // fromHtml renders the markup stored in the string resource as styled text.
        planNotesView.setText(Html.fromHtml(getActivity().getResources().getString(R.string.rechargePlanNotes)));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    private void loadPlans(String circle, String operator) {
        plansService.getRechargePlans2(circle, operator, new ResultCallback<RechargePlanResponse>() {
            @Override
            public void onStart() {
                // Runs before any result is known; it hides the spinner and puts the empty message
                // in place.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No plans found");
            }

            @Override
            public void onSuccess(RechargePlanResponse response) {
                // Compared case-sensitively, so only the exact text "Success" shows plans.
                if (response.getResult().getStatus().equals("Success")) {
                    plans = response.getResult().getData();
                    // The full data is narrowed to the entries filterByKey matches with the single
                    // key "3G Data".
                    plans = ItemFilter.filterByKey(plans, "3G Data");
                    adapter = new PlansAdapter(getActivity(), plans);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No plans found");
                }
                // Runs after both branches, so the spinner is gone once any response is handled.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No plans found");

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_history, container, false);
        initViews(view);
        return view;
    }
}
