/*
 * Shows the user's transaction statement in a fragment, filtered by a from/to date range chosen
 * through material date pickers. One load with empty dates runs when the view is built. After
 * that, a load happens only when a "to" date is picked. Picking a "from" date clears the "to"
 * field, so the user always picks the end of the range after the start. Each load calls
 * RestService.getCreditSummary2 with the stored credentials and fills the list, or shows the empty
 * view for an empty list, a non-Success status or an error.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.TransactionHistoryAdapter;
import com.belnodex.get_money.api.statement.StatementResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryFragment extends Fragment implements View.OnClickListener {
    TransactionHistoryAdapter adapter;
    Context context;
    PrefsHelper prefs;
    RestService restService = new RestService();
    private RecyclerView recyclerView;
    private List<StatementResponse> transactions = new ArrayList<>();
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    private EditText fromDateField, toDateField;
    private ProgressBar progressBar;
    /**
     * Captured when the fragment is created; it gives both pickers their opening date and, on
     * newer SDKs, their maximum date.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Holds the chosen start date; only its year, month and day are overwritten, so the time of
     * day stays from creation.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    /**
     * Handles the start-date picker: it records the date and clears the end date so a new end must
     * be chosen, which is what triggers the next load.
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                              int dayOfMonth) {
            fromCalendar.set(Calendar.YEAR, year);
            // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
            // adjustment.
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            toDateField.setText("");
            // Writes the formatted date into the field and clears any error shown on it.
            updateDateField(fromDateField, fromCalendar);


        }
    };
    /**
     * Handles the end-date picker and is the only place a filtered load starts, using the text of
     * both fields.
     */
    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                              int dayOfMonth) {

            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateField(toDateField, toCalendar);
            // The dates are sent as the "MM/dd/yyyy" text shown in the fields, trimmed.
            loadTransactions(fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), 0);
        }
    };

    private void setupViews(View v) {
        context = getActivity();

        emptyView = (TextView) v.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        fromDateField = (EditText) v.findViewById(R.id.fromDate);
        toDateField = (EditText) v.findViewById(R.id.toDate);
        progressBar = (ProgressBar) v.findViewById(R.id.registrationProgressBar);
        // Hidden until loadTransactions shows it for a request.
        progressBar.setVisibility(View.GONE);
        // Both date fields open pickers on click; onClick chooses the picker by view id.
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        fromDateField.setVisibility(View.VISIBLE);
        toDateField.setVisibility(View.VISIBLE);
        // The first load, made before any date is picked.
        loadTransactions("", "", 0);
    }

    private void updateDateField(EditText field, Calendar calendar) {
        field.setError(null);
        // Locale.US keeps the digits and order fixed on every device; for example, month index 0
        // and day 9 format as "01/09/" followed by the year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        field.setText(dateFormat.format(calendar.getTime()));
    }

    private void loadTransactions(String fromDate, String toDate, int offset) {
        // Shown while the request runs and hidden again by whichever callback arrives.
        progressBar.setVisibility(View.VISIBLE);
        restService.getCreditSummary2(PrefsHelper.getString(context, "userName", ""),
                PrefsHelper.getString(context, "password", ""), fromDate, toDate, new ResultCallback<StatementResponse>() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(StatementResponse response) {
                        progressBar.setVisibility(View.GONE);
                        // Only an exact "Success" with at least one row fills the list; every
                        // other outcome falls through to the empty view below.
                        if (response.getStatus().equals("Success")) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            if (response.getData().size() > 0) {
                                // A new adapter per load, so changing the range replaces the list
                                // instead of adding to it.
                                adapter = new TransactionHistoryAdapter(context, response.getData());
                                recyclerView.setAdapter(adapter);
                                // Returning here skips the empty-view fallback.
                                return;
                            }
                        }
                        // Shown for an empty list and for any non-success status
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String message) {
                        progressBar.setVisibility(View.GONE);
                        // Shows the error text in the empty view and leaves the recycler's
                        // visibility as it was.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(message);
                    }
                });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        View v = inflater.inflate(R.layout.transaction_history, container, false);
        setupViews(v);
        return v;
    }
    @Override
    public void onClick(View view) {
        DatePickerDialog dpd;
        switch (view.getId()) {
            case R.id.fromDate:
                // Both pickers open on the date held by calendar, not on the date last chosen.
                dpd = DatePickerDialog.newInstance(fromDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Shown through the activity's platform FragmentManager, which this picker
                // library's dialog uses.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                dpd.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
                // On SDKs below HONEYCOMB the maximum date is not set, so any date can be picked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    break;
                }
                // Limits picking to dates up to the moment the fragment was created.
                dpd.setMaxDate(calendar);

                break;

            case R.id.toDate:
                dpd = DatePickerDialog.newInstance(toDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                dpd.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    break;
                }
                dpd.setMaxDate(calendar);
                break;
        }
    }
}
