/*
 * Shows the signed-in user's recharge history in a list, first without dates and then for a range
 * chosen with two date pickers. Touching either date field opens a picker capped at today. Picking
 * a from date clears the to date and hides the list, and picking a to date reloads through
 * RestService with both dates as MM/dd/yyyy text. loadTransactions hides the list while waiting,
 * then shows a new adapter or the empty view.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.os.Build;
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

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.TransactionHistoryAdapter2;
import com.belnodex.get_money.model.search.RechargeHistoryResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.ResultCallback;
import com.belnodex.get_money.utils.RestService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TransactionHistoryFragment3 extends android.support.v4.app.Fragment implements View.OnTouchListener {
    TransactionHistoryAdapter2 adapter;
    Context context;
    PrefsHelper prefs;
    RestService restService = new RestService();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private TextView emptyView;
    private EditText fromDateField;
    private EditText toDateField;

    /**
     * currentCalendar is read when the fragment is created and serves as each picker's starting
     * date and upper limit; the other two hold the chosen from and to dates.
     */
    Calendar currentCalendar = Calendar.getInstance();
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();


    private void initViews(View view){
        context = getActivity();
        recyclerView = view.findViewById(R.id.my_recycler_view);
        progressBar = view.findViewById(R.id.registrationProgressBar);
        emptyView = view.findViewById(R.id.empty_view);
        fromDateField = view.findViewById(R.id.fromDate);
        toDateField = view.findViewById(R.id.toDate);

        layoutManager = new LinearLayoutManager(getActivity());

        // The progress bar starts hidden; loadTransactions shows it again for the first load.
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        //Initial transaction list load
        loadTransactions("", "");

        fromDateField.setOnTouchListener(this);
        toDateField.setOnTouchListener(this);

        fromDateField.setVisibility(View.VISIBLE);
        toDateField.setVisibility(View.VISIBLE);
    }

    /**
     * FROM date
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // A new start date makes any end date stale, so the to field is emptied and the list
            // hidden until a to date is chosen.
            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            toDateField.setText("");
            recyclerView.setVisibility(View.GONE);
            setDateText(fromDateField, fromCalendar);
        }
    };


    /**
     * TO date
     */
    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Reloads with both fields' text; the from field may still be empty if only a to date
            // was picked.
            setDateText(toDateField, toCalendar);
            loadTransactions(
                    fromDateField.getText().toString().trim(),
                    toDateField.getText().toString().trim());
        }
    };


    /**
     * Formats month first with an explicit US locale so the digits are always ASCII; for example,
     * the fifth day of March is written as 03/05/ followed by the four-digit year.
     */
    private void setDateText(EditText editText, Calendar calendar){
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        editText.setText(format.format(calendar.getTime()));
    }


    /**
     * Empty strings for both dates request the unfiltered history used on the first load; user
     * name and password come from the stored preferences.
     */
    private void loadTransactions(String fromDate, String toDate){
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        restService.getOrderHistory2(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""),
                fromDate, toDate, new ResultCallback<RechargeHistoryResponse>() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(RechargeHistoryResponse historyResponse) {
                        progressBar.setVisibility(View.GONE);
                        // Any status other than "Success" hides the list and shows the empty view
                        // with its current text, whereas onError writes the error text into that
                        // view.
                        if(historyResponse.getStatus().equals("Success")){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter = new TransactionHistoryAdapter2(context, historyResponse.getData());
                            recyclerView.setAdapter(adapter);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(error);
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View contentView = inflater.inflate(R.layout.transaction_history, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * ACTION_DOWN gives the touched date field focus and ACTION_UP opens its picker; returning
     * true consumes every touch, so the fields' own touch handling never runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int viewID = view.getId();
        switch (viewID){
            case R.id.fromDate:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fromDateField.setFocusable(true);
                        fromDateField.requestFocus();
                        break;

                    case MotionEvent.ACTION_UP:
                        // The picker always opens at the current date, whatever was picked before,
                        // and setMaxDate blocks days after it.
                        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(fromDateListener,
                                currentCalendar.get(Calendar.YEAR),
                                currentCalendar.get(Calendar.MONTH),
                                currentCalendar.get(Calendar.DAY_OF_MONTH));
                        // Shown through the activity's framework fragment manager, which is the
                        // manager this DatePickerDialog's show method takes.
                        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        datePickerDialog.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            datePickerDialog.setMaxDate(currentCalendar);
                        }
                        break;

                    default:
                        break;
                }
                return true;

            case R.id.toDate:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        toDateField.setFocusable(true);
                        toDateField.requestFocus();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Same as the from picker, but reports to toDateListener, which starts the
                        // reload.
                        DatePickerDialog datePickerDialog1 = DatePickerDialog.newInstance(toDateListener,
                                currentCalendar.get(Calendar.YEAR),
                                currentCalendar.get(Calendar.MONTH),
                                currentCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog1.show(getActivity().getFragmentManager(), "Datepickerdialog");
                        datePickerDialog1.setAccentColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            datePickerDialog1.setMaxDate(currentCalendar);
                        }
                        break;

                    default:
                        break;
                }
                return true;

            default:
                return true;
        }
    }
}
