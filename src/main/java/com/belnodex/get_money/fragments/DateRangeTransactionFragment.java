/*
 * Lists earnings records for a date range, fetched through RestService.getMyEarnings2 and shown by
 * a RechargeHistoryAdapter. When the view is built it loads today's records. After that the user
 * picks a from date and then a to date, each from a material date picker opened by touching the
 * field. Choosing a from date clears the to date and hides the list. Choosing a to date fetches
 * the range from both fields' text. fromCalendar and toCalendar hold the picked days, and
 * currentCalendar gives both pickers their starting day and latest allowed day.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.RechargeHistoryAdapter;
import com.belnodex.get_money.api.recharge.RechargeResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeTransactionFragment extends android.support.v4.app.Fragment implements View.OnTouchListener {
    /**
     * Captured when the fragment is constructed and never updated, so the pickers' start and
     * maximum stay at that moment.
     */
    Calendar currentCalendar = Calendar.getInstance();
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    PrefsHelper preferences;
    Context context;
    RestService restService = new RestService();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    private EditText fromDateField,toDateField;
    RechargeHistoryAdapter adapter;
    public DateRangeTransactionFragment() {
        // Required empty public constructor
    }
    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener fromDateListener = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The old to date and list no longer match the new start, so both are cleared. Nothing
            // is fetched until a to date is chosen.
            toDateField.setText("");
            recyclerView.setVisibility(View.GONE);
            formatDate(fromDateField, fromCalendar);
        }

    };
    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener toDateListener = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            formatDate(toDateField, toCalendar);
            // The range is read back from the fields' MM/dd/yyyy text. If no from date was ever
            // picked, the from text is empty.
            fetchTransactions(fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), 0, "");
        }

    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.transaction_history, container, false);
        bindViews(v);

        return v;
    }
    private void bindViews(View v) {
        context           = getActivity();
        fromDateField = (EditText) v.findViewById(R.id.fromDate);
        toDateField = (EditText) v.findViewById(R.id.toDate);
        emptyView = (TextView) v.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        progressBar = (ProgressBar) v.findViewById(R.id.registrationProgressBar);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        fromDateField.setOnTouchListener(this);
        toDateField.setOnTouchListener(this);
        // Offset 0 formats today's date for both ends, so the first load covers today alone.
        fetchTransactions(formatDateOffset(0),formatDateOffset(0),0,"1 Days");
        fromDateField.setVisibility(View.VISIBLE);
        toDateField.setVisibility(View.VISIBLE);
    }
    /**
     * Writes the Calendar's day into the field as MM/dd/yyyy. Locale.US keeps the digits and
     * separators fixed whatever the device locale.
     */
    private void formatDate(EditText editText,Calendar inputCalendar) {
        String dateFormat = "MM/dd/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        editText.setText(simpleDateFormat.format(inputCalendar.getTime()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId())
        {
            case R.id.fromDate:
                switch (event.getAction()) {
                    // Down and up are both consumed, so the EditText never handles the touch
                    // itself. That stops it placing a cursor or opening a keyboard for typing.
                    case MotionEvent.ACTION_DOWN:
                        fromDateField.setFocusable(true);
                        fromDateField.requestFocus();
                        return true;
                    // The release opens a picker that starts on currentCalendar's day and reports
                    // to fromDateListener.
                    case MotionEvent.ACTION_UP:
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                fromDateListener, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        // The accent colour and maximum date are set on the shown picker.
                        // setMaxDate blocks days after currentCalendar.
                        dpd.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
                            dpd.setMaxDate(currentCalendar);
                        }
                        return true;
                }
                break;

            case R.id.toDate:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        toDateField.setFocusable(true);
                        toDateField.requestFocus();
                        return true;
                    case MotionEvent.ACTION_UP:
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                                toDateListener, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        dpd.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
                            dpd.setMaxDate(currentCalendar);
                        }
                        return true;
                }
                break;
        }

        // Every other touch, on either field or any other view, is consumed as well.
        return true;
    }

    /**
     * Sends the two date strings with the saved credentials. The progress bar is shown here and
     * hidden again in every callback branch.
     */
    private void fetchTransactions(String fromdate,String toDate,int type,String typeTDate) {

        progressBar.setVisibility(View.VISIBLE);

        restService.getMyEarnings2(preferences.getString(context, "userName", ""), preferences.getString(context, "password", ""), fromdate, toDate, new ResultCallback<RechargeResponse>() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(RechargeResponse result) {
                progressBar.setVisibility(View.GONE);

                // The list appears when the status equals "Success" and the data is non-empty. For
                // an empty success the visibility set just below is undone by the fall-through to
                // the empty view.
                if (result.getStatus().equals("Success")) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    if (result.getData().size() > 0) {

                        // Each successful fetch builds a new adapter that replaces the previous
                        // one.
                        adapter = new RechargeHistoryAdapter(context,result.getData());
                        recyclerView.setAdapter(adapter);
                        return;
                    }

                }
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {

                progressBar.setVisibility(View.GONE);
                // The error text replaces the empty view's message. The list's visibility is left
                // as it was.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(error);

            }
        });
    }
    /**
     * Returns today shifted by dateOffset days as MM/dd/yyyy. Calendar.add rolls months and years,
     * so offset 1 on December 31 gives 01/01 of the next year.
     */
    private String formatDateOffset(int dateOffset) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        cal.add(Calendar.DATE, dateOffset);
        return simpledateformat.format(cal.getTime());
    }
}
