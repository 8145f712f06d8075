/*
 * Binds RechargePlan objects to plan_row views showing amount, validity and description. Tapping a
 * row sets the host activity's result and finishes it, so the adapter must be built with that
 * Activity as its context.
 */
package com.belnodex.get_money.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.plans.RechargePlan;

import java.util.List;

/**
 * Plan rows of the plan tabs. Tapping a plan hands its amount back to the recharge form
 * (result code 200, extra "Amount") and closes the plans screen.
 */
public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanHolder> {

    private final Context context;
    private final List<RechargePlan> plans;

    public PlansAdapter(Context context, List<RechargePlan> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.plan_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        // Final so the anonymous listener captures this row's own plan rather than looking up a
        // position later.
        final RechargePlan plan = plans.get(position);
        holder.amount.setText(context.getString(R.string.Rs) + " " + plan.getAmount());
        holder.validity.setText(plan.getValidity());
        holder.description.setText(plan.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires an Activity context; PlansFragment1 supplies getActivity(),
                // the screen hosting the plan tabs.
                Activity activity = (Activity) context;
                // The launcher must check result code 200 and read "Amount", which holds the
                // plan's bare amount without the rupee prefix shown in the row.
                activity.setResult(200, new Intent().putExtra("Amount", plan.getAmount()));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView amount, validity, description;

        PlanHolder(View view) {
            super(view);
            amount = (TextView) view.findViewById(R.id.txtAmount);
            validity = (TextView) view.findViewById(R.id.txtValidity);
            description = (TextView) view.findViewById(R.id.txtDescription);
        }
    }
}
