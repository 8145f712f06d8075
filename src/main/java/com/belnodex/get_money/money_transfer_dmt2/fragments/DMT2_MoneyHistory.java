/*
 * Lists the saved sender's transactions between two dates. Tapping either date field opens a
 * picker capped at the stored calendar date. Picking a start date clears the end field, and
 * picking an end date runs fetchHistory with both field texts in MM/dd/yyyy form. When the page
 * becomes visible with a view, both fields reset to today and a fetch runs. fetchHistory sends the
 * stored credentials and sender mobile, then shows the records in reverse order or shows the empty
 * view.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_dmt2.adapters.HistoryAdapter;
import com.belnodex.get_money.money_transfer_dmt2.fragments.base.BaseCreateFragment;
import com.belnodex.get_money.money_transfer_dmt2.model.history.TransactionHistory;
import com.belnodex.get_money.money_transfer_dmt2.model.history.TransactionRecord;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.RestServiceDMT2MoneyTransfer;
import com.belnodex.get_money.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DMT2_MoneyHistory extends BaseCreateFragment {

    @BindView(R.id.fromDate)
    EditText mFromDate;

    @BindView(R.id.toDate)
    EditText mtoDate;

    @BindView(R.id.empty_view)
    TextView mEmpty_view;

    @BindView(R.id.reportRecyclerView)
    RecyclerView mMy_recycler_view;

    private LinearLayoutManager layoutManager;


    HistoryAdapter adapter;

    /**
     * Captured once when the fragment is constructed. It sets both pickers' starting date and
     * their max date, so it holds the creation time rather than the current moment.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * fromCalendar and toCalendar hold the picked dates. Only year, month and day are overwritten,
     * so their time fields keep the construction time.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    PrefsHelper prefs;
    Context context;
    RestServiceDMT2MoneyTransfer restService = new RestServiceDMT2MoneyTransfer();

    /**
     * Sets context, which the pickers' accent color and the preference reads in fetchHistory
     * depend on. Then it gives the list a vertical LinearLayoutManager and divider lines.
     */
    private void setupRecycler() {
        context = getContext();
        layoutManager = new LinearLayoutManager(getActivity());
        mMy_recycler_view.setLayoutManager(layoutManager);
        mMy_recycler_view.addItemDecoration(new DividerItemDecoration(getActivity()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.money_historyyesbank, container, false);
        // Binding must come before setupRecycler, which uses the bound RecyclerView.
        ButterKnife.bind(this, view);
        setupRecycler();


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();


    }

    /**
     * monthOfYear goes straight into Calendar.MONTH, which counts from 0, the same convention as
     * the values the pickers are opened with.
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Clearing the end field means a new end date must be picked after every start change,
            // because only the end picker triggers a fetch.
            mtoDate.setText("");
            setDateText(mFromDate, fromCalendar);
        }
    };

    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(mtoDate, toCalendar);
            // Sends the field texts, not the calendars, so the request carries exactly the
            // MM/dd/yyyy strings shown on screen.
            fetchHistory(mFromDate.getText().toString().trim(), mtoDate.getText().toString().trim());
        }
    };

    /**
     * Opens at the stored calendar's date, not at a date picked earlier, and cannot go past that
     * date.
     */
    @OnClick(R.id.toDate)
    void clicktoDate() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(toDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog.setMaxDate(calendar);
        }

    }

    @OnClick(R.id.fromDate)
    void clickFromDate() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(fromDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog.setMaxDate(calendar);
        }

    }

    /**
     * Locale.US keeps the digits and separators fixed whatever the device locale is. The calendar
     * parameter hides the field of the same name.
     */
    private void setDateText(EditText textView, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        textView.setText(sdf.format(calendar.getTime()));

    }


    private boolean visible = false;

    /**
     * Each time this runs while getView() is non-null, both fields reset to today and a one-day history
     * fetch starts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {

            visible = true;


            // Unlike setDateText, these formats use the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            mFromDate.setText(format.format(new Date()));
            mtoDate.setText(format.format(new Date()));

            SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
            mFromDate.setText(format1.format(new Date()));
            mtoDate.setText(format1.format(new Date()));

            fetchHistory(mFromDate.getText().toString().trim(), mtoDate.getText().toString().trim());

        } else {
            visible = false;
        }
    }


    /**
     * Passes both date strings on unchanged. Because onStart does nothing, the wait dialog stays
     * up until onSuccess or onError closes it.
     */
    private void fetchHistory(String fromDate, String toDate) {

        final ProgressDialog dialog = new WaitDialog(getActivity());
        dialog.show();

        restService.getTransactionHistory(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""),
                PrefsHelper.getString(context, "DMT2senderMobile", ""),
                fromDate, toDate,
                new ResultCallback<TransactionHistory>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(TransactionHistory transactionHistory) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (transactionHistory != null) {
                            // Status must be exactly "Success" and the list non-empty. Otherwise
                            // the empty view is shown and the previous rows are taken away.
                            if (transactionHistory.getStatus().equals("Success") &&
                                    transactionHistory.getData().size() > 0) {
                                mEmpty_view.setVisibility(View.GONE);
                                List<TransactionRecord> items = transactionHistory.getData();
                                // Collections.reverse reorders the response's own list in place,
                                // so records A, B, C are shown as C, B, A.
                                Collections.reverse(items);
                                // Every successful fetch builds a new adapter that replaces the
                                // previous one instead of updating it.
                                adapter = new HistoryAdapter(context, items, getActivity());
                                mMy_recycler_view.setAdapter(adapter);
                            } else {

                                mEmpty_view.setVisibility(View.VISIBLE);
                                mMy_recycler_view.setAdapter(null);


                            }

                        } else {
                            // A null response leaves both the list and the empty view exactly as
                            // they were.
                            Toast.makeText(getActivity(), "an error occured", Toast.LENGTH_LONG).show();
                        }

                    }

                    // On error the dialog closes, the error's message is shown, and the previous
                    // list stays.
                    @Override
                    public void onError(String message) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });

    }
}
