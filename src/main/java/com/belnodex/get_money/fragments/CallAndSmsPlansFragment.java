/*
 * Shows the call and SMS recharge plans for one circle and operator in a list. When the view is
 * created, initViews binds the widgets, starts loadPlans with the "circleName" and "operator"
 * arguments, fills the notes banner from an HTML string resource, and sets up the list with a
 * linear layout and dividers. loadPlans hands a callback to the plans service. A "Success" result
 * is narrowed to three plan groups and given to a new PlansAdapter; any other status, or an error,
 * shows the "No plans found" message.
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

public class CallAndSmsPlansFragment extends Fragment {

    PlansAdapter adapter;
    private ProgressBar progressBar;
    Context context;
    RestServiceRechargePlans plansService = new RestServiceRechargePlans();
    private RecyclerView recyclerView;
    private TextView emptyView, planNotesView;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty so it is never null before the first result; each successful load replaces it
     * rather than adding to it.
     */
    private List<RechargePlan> plans = new ArrayList<>();


    private void initViews(View view) {
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.registrationProgressBar);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // The fragment must be created with an arguments bundle, because a null getArguments()
        // throws here. A missing key passes a null string on to the service.
        loadPlans(getArguments().getString("circleName"), getArguments().getString("operator"));
        planNotesView = (TextView) view.findViewById(R.id.planNotes);
        planNotesView.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the markup in the string resource into styled text before it is
        // displayed.
        planNotesView.setText(Html.fromHtml(getActivity().getResources().getString(R.string.rechargePlanNotes)));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
    }

    private void loadPlans(String circle, String operator) {
        plansService.getRechargePlans2(circle, operator, new ResultCallback<RechargePlanResponse>() {
            @Override
            public void onStart() {
                // Runs before any result is known, so the spinner is hidden and the empty-state
                // message is already set up at this point.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No plans found");
            }

            @Override
            public void onSuccess(RechargePlanResponse response) {
                // String.equals is case-sensitive, so a status such as "success" takes the else
                // branch.
                if (response.getResult().getStatus().equals("Success")) {
                    // Builds one list in the order Other, Local, SMS by joining three filtered
                    // slices of the same data. addAll needs the list returned by the first
                    // filterByKey call to be modifiable.
                    plans = ItemFilter.filterByKey(response.getResult().getData(), "Other");
                    plans.addAll(ItemFilter.filterByKey(response.getResult().getData(), "Local"));
                    plans.addAll(ItemFilter.filterByKey(response.getResult().getData(), "SMS"));
                    adapter = new PlansAdapter(getActivity(), plans);
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No plans found");
                }
                // Hidden on both branches once the response has been handled.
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
