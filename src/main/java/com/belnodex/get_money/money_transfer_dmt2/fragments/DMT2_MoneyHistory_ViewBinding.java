package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.belnodex.get_money.R;

public class DMT2_MoneyHistory_ViewBinding implements Unbinder {
    private DMT2_MoneyHistory target;

    private View fromDateView;
    private View toDateView;

    public DMT2_MoneyHistory_ViewBinding(final DMT2_MoneyHistory target, View source) {
        this.target = target;

        View view;
        view = b.a(source, R.id.fromDate, "field 'mFromDate' and method 'submitButton'");
        target.mFromDate = b.b(view, R.id.fromDate, "field 'mFromDate'", EditText.class);
        fromDateView = view;
        // A tap on the start field calls submitButton, which opens the start-date picker.
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.submitButton();
            }
        });

        view = b.a(source, R.id.toDate, "field 'mtoDate' and method 'clicktoDate'");
        target.mtoDate = b.b(view, R.id.toDate, "field 'mtoDate'", EditText.class);
        toDateView = view;
        // A tap on the end field opens the end-date picker through clicktoDate, and picking a date
        // there starts the fetch.
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.clicktoDate();
            }
        });

        target.mEmpty_view = b.a(source, R.id.empty_view, "field 'mEmpty_view'", TextView.class);
        target.mMy_recycler_view = b.a(source, R.id.reportRecyclerView, "field 'mMy_recycler_view'", RecyclerView.class);
    }
}
