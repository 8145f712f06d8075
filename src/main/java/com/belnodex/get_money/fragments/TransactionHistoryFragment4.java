/*
 * Lists wallet transactions for the stored user, optionally limited to a date range picked in two
 * date dialogs. initViews binds the views, makes this fragment the click listener of both date
 * fields, and makes a first request with empty dates. Tapping a field opens a DatePickerDialog.
 * The start listener writes the start date and clears the end field; the end listener writes the
 * end date and then reloads using both fields' text. loadTransactions sends the saved user name
 * and password plus the two date strings to getWalletReport2, then switches between the list, the
 * empty view and the spinner according to the result.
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
import com.belnodex.get_money.adapter.WalletHistoryAdapter2;
import com.belnodex.get_money.api.transaction.Transaction;
import com.belnodex.get_money.api.transaction.TransactionResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryFragment4 extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    Context context;
    WalletHistoryAdapter2 adapter;
    private EditText fromDateEdit, toDateEdit;

    private ProgressBar progressBar;
    RestService restService=new RestService();
    private List<Transaction> transactions = new ArrayList<>();
    PrefsHelper preferences;
    private LinearLayoutManager layoutManager;

    private void initViews(View view) {
        context = getActivity();
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        fromDateEdit = (EditText) view.findViewById(R.id.fromDate);
        toDateEdit = (EditText) view.findViewById(R.id.toDate);
        progressBar = (ProgressBar) view.findViewById(R.id.registrationProgressBar);
        // Hidden at first; loadTransactions shows it again for each request.
        progressBar.setVisibility(View.GONE);
        fromDateEdit.setOnClickListener(this);
        toDateEdit.setOnClickListener(this);

        fromDateEdit.setVisibility(View.VISIBLE);
        toDateEdit.setVisibility(View.VISIBLE);
        // The first load sends empty strings for both dates.
        loadTransactions("", "", 0);
    }

    /**
     * Captured once when the fragment instance is built. onClick uses it as both the opening date
     * and the latest selectable date of each dialog, so days after that moment cannot be picked.
     */
    Calendar defaultCalendar = Calendar.getInstance();
    /**
     * Each holds the last day picked for its field. The time of day from creation remains, but it
     * is never formatted.
     */
    Calendar fromCalendar = Calendar.getInstance(), toCalendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            fromCalendar.set(Calendar.YEAR, year);
            // monthOfYear is stored unchanged in Calendar.MONTH, which counts January as 0.
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DATE, dayOfMonth);

            // Clearing the end date forces a new end pick, and only that pick reloads the list.
            // Changing the start date alone therefore does not refresh the list.
            toDateEdit.setText("");
            setDateText(fromDateEdit, fromCalendar);
        }
    };

    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DATE, dayOfMonth);
            setDateText(toDateEdit, toCalendar);

            // Reloads with the texts on screen. If no start date was picked, the request carries
            // an empty fromDate together with the chosen toDate.
            loadTransactions(fromDateEdit.getText().toString().trim(), toDateEdit.getText().toString().trim(), 0);
        }
    };

    private void setDateText(EditText editText, Calendar calendar) {
        // Drops any error marker left on the field before the new text goes in.
        editText.setError(null);
        // Two-digit month, then two-digit day, then four-digit year, so the ninth day of the third
        // month becomes 03/09/yyyy. Locale.US keeps the digits and separators the same in any
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        editText.setText(sdf.format(calendar.getTime()));
    }

    private void loadTransactions(String fromDate, String toDate, int startIndex) {
        // Shown before the call; onStart, onSuccess and onError all hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // The user name and password come from preferences under "userName" and "password", with
        // empty strings as the defaults.
        restService.getWalletReport2(preferences.getString(context, "userName", ""), preferences.getString(context, "password", ""), fromDate, toDate, new ResultCallback<TransactionResponse>() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(TransactionResponse response) {
                progressBar.setVisibility(View.GONE);
                // Case-sensitive match. Any other status hides the list and shows the empty view.
                if (response.getStatus().equals("Success")) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built only for a non-empty list. For zero rows the previous
                    // adapter stays attached, but the list is hidden, so its old rows are not
                    // visible.
                    if (response.getData().size() > 0) {
                        adapter = new WalletHistoryAdapter2(context, response.getData());
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // The failure message becomes the empty view's text. The success paths never set
                // text, so the empty view keeps the text it last had.
                emptyView.setText(msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_history, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both date fields share this handler; the view id decides which listener receives the
        // picked date.
        switch (v.getId()) {
            case R.id.fromDate:
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        fromDateListener,
                        defaultCalendar.get(Calendar.YEAR),
                        defaultCalendar.get(Calendar.MONTH),
                        defaultCalendar.get(Calendar.DAY_OF_MONTH)
                );
                // Shown through the activity's platform FragmentManager, not the support manager
                // that holds this fragment. Both dialogs use the same tag.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                dpd.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Caps selection at defaultCalendar, so no day after the fragment's creation
                    // can be chosen. The call only runs from HONEYCOMB onward.
                    dpd.setMaxDate(defaultCalendar);
                }
                break;
            case R.id.toDate:
                DatePickerDialog dpd1 = DatePickerDialog.newInstance(
                        toDateListener,
                        defaultCalendar.get(Calendar.YEAR),
                        defaultCalendar.get(Calendar.MONTH),
                        defaultCalendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd1.show(getActivity().getFragmentManager(), "Datepickerdialog");
                dpd1.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The same cap as the start picker, so both ends of the range stay on or
                    // before the creation day.
                    dpd1.setMaxDate(defaultCalendar);
                }
                break;
        }
    }
}
