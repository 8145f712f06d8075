/*
 * Shows the recharge plans for the circle and operator passed in the fragment arguments, fetched
 * through RestServiceRechargePlans. initViews binds the views, starts the request, shows the notes
 * text and prepares the RecyclerView. The callback later either attaches a PlansAdapter over the
 * filtered plans or shows "No plans found".
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Bundle;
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

public class RechargePlansFragment extends android.support.v4.app.Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private TextView emptyView;
    private TextView notesView;
    Context context;
    PlansAdapter plansAdapter;
    RestServiceRechargePlans plansService = new RestServiceRechargePlans();
    /**
     * Replaced with the server's filtered list on each successful load.
     */
    private List<RechargePlan> plans = new ArrayList<>();

    private void initViews(View view){
        context = getActivity();
        recyclerView = view.findViewById(R.id.my_recycler_view);
        progressBar = view.findViewById(R.id.registrationProgressBar);
        emptyView = view.findViewById(R.id.empty_view);
        // The arguments must carry circleName and operator; the request starts before the layout
        // manager is set, and the adapter is attached only when the reply arrives.
        loadPlans(getArguments().getString("circleName"), getArguments().getString("operator"));

        notesView = view.findViewById(R.id.planNotes);
        notesView.setVisibility(View.VISIBLE);
        notesView.setText(Html.fromHtml(getActivity().getResources()
                .getString(R.string.rechargePlanNotes)));

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    /**
     * A status other than "Success", or an error, leaves the list without an adapter and shows "No
     * plans found"; every callback hides the progress bar.
     */
    private void loadPlans(String circle, String operator){
        plansService.getRechargePlans2(circle, operator, new ResultCallback<RechargePlanResponse>() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No plans found");
            }

            @Override
            public void onSuccess(RechargePlanResponse rechargePlanResponse) {

                if(rechargePlanResponse.getResult().getStatus().equals("Success")){

                    plans = rechargePlanResponse.getResult().getData();
                    // Passes the server list through ItemFilter.filterByKey with "Roaming" before
                    // it reaches the adapter.
                    plans = ItemFilter.filterByKey(plans, "Roaming");
                    plansAdapter = new PlansAdapter(getActivity(), plans);
                    recyclerView.setAdapter(plansAdapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No plans found");
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No plans found");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Reuses the order_history layout, which supplies the list, progress bar, empty view and
        // notes view bound in initViews.
        View contentView = inflater.inflate(R.layout.order_history, container, false);
        initViews(contentView);
        return contentView;
    }
}
