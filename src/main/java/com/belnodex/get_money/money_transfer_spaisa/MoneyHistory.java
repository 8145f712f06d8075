/*
 * Shows past transactions in a RecyclerView through TransactionHistoryAdapter. The launching
 * screen passes the transactions and the beneficiary list in through intent extras. No request is
 * made here, so the progress bar is hidden at once.
 */
package com.belnodex.get_money.money_transfer_spaisa;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_spaisa.balance.BeneficiaryDetails;
import com.belnodex.get_money.money_transfer_spaisa.transaction.TransactionRecord;
import com.belnodex.get_money.utils.DividerItemDecoration;
import com.belnodex.get_money.utils.RestServiceSPaisa;

import java.util.ArrayList;
import java.util.List;

public class MoneyHistory extends AppCompatActivity {
    Toolbar toolbar;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    TransactionHistoryAdapter historyAdapter;
    Context context;
    RestServiceSPaisa restService = new RestServiceSPaisa();
    List<BeneficiaryDetails> beneficiaries = new ArrayList<>();
    private List<TransactionRecord> transactions = new ArrayList<>();
    RelativeLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_history_spaisa);
        initViews();
    }

    private void initViews() {

        // The adapter receives this application context, with the activity passed to it
        // separately.
        context = MoneyHistory.this.getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("History");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.registrationProgressBar);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        topLayout = (RelativeLayout) findViewById(R.id.top);
        layoutManager = new LinearLayoutManager(this);
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a divider between history rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        // The launching intent must carry extras holding "Beneficiary" and "value" as serializable
        // lists of BeneficiaryDetails and TransactionRecord. Without extras, getSerializable is
        // called on null and throws. The casts are unchecked, so wrong element types fail only
        // when the adapter reads them.
        Bundle bundle = getIntent().getExtras();
        beneficiaries = (List<BeneficiaryDetails>) bundle.getSerializable("Beneficiary");
        transactions = (List<TransactionRecord>) bundle.getSerializable("value");
        // The adapter gets both lists as received; nothing here changes them afterwards.
        historyAdapter = new TransactionHistoryAdapter(context, transactions, beneficiaries,MoneyHistory.this);
        recyclerView.setAdapter(historyAdapter);

    }
}
