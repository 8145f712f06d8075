/*
 * Connects the history fragment's two date fields, its empty view and its list to their fields,
 * and sets click handlers on the two date fields. unbind sets the four fields back to null and
 * removes both click listeners. The two fields are looked up once and used both as fragment fields
 * and as click sources.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnodex.get_money.R;

public class DMT2_MoneyHistory_ViewBinding implements Unbinder {
    private DMT2_MoneyHistory target;

    /**
     * Both date views are kept here only so unbind can remove their click listeners.
     */
    private View fromDateView;
    private View toDateView;

    public DMT2_MoneyHistory_ViewBinding(final DMT2_MoneyHistory target, View source) {
        this.target = target;

        View view;
        // findRequiredView comes before castView because the same view serves as the fragment
        // field and as the click source.
        view = Utils.findRequiredView(source, R.id.fromDate, "field 'mFromDate' and method 'clickFromDate'");
        target.mFromDate = Utils.castView(view, R.id.fromDate, "field 'mFromDate'", EditText.class);
        fromDateView = view;
        // A tap on the start field calls clickFromDate, which opens the start-date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickFromDate();
            }
        });

        view = Utils.findRequiredView(source, R.id.toDate, "field 'mtoDate' and method 'clicktoDate'");
        target.mtoDate = Utils.castView(view, R.id.toDate, "field 'mtoDate'", EditText.class);
        toDateView = view;
        // The end field calls clicktoDate. DebouncingOnClickListener ignores further debounced
        // clicks until the main thread has handled the first, so a double tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clicktoDate();
            }
        });

        target.mEmpty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmpty_view'", TextView.class);
        target.mMy_recycler_view = Utils.findRequiredViewAsType(source, R.id.reportRecyclerView, "field 'mMy_recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DMT2_MoneyHistory target = this.target;
        // The target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFromDate = null;
        target.mtoDate = null;
        target.mEmpty_view = null;
        target.mMy_recycler_view = null;

        // Removing the listeners means the views no longer hold callbacks into the released
        // fragment.
        fromDateView.setOnClickListener(null);
        fromDateView = null;
        toDateView.setOnClickListener(null);
        toDateView = null;
    }
}
