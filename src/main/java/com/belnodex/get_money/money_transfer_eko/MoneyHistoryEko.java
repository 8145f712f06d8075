/*
 * Shows a list of transfer records handed in by the launching intent. initViews reads the
 * serialized list under the extra key "value" and gives it to a TransactionHistoryAdapter on a
 * vertical RecyclerView with divider lines. Nothing is fetched here, so the progress bar is hidden
 * at once.
 */
package com.belnodex.get_money.money_transfer_eko;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.transfer_record.TransferRecord;
import com.belnodex.get_money.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MoneyHistoryEko extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private List<TransferRecord> historyItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    Context appContext;
    TransactionHistoryAdapter historyAdapter ;
    private void initViews(){
        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("History");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.registrationProgressBar);
        recyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        emptyView = (TextView) findViewById(R.id.empty_view);

        layoutManager = new LinearLayoutManager(this);
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        // The launching intent must carry extras holding a List<TransferRecord> under "value".
        // getExtras() returns null when no extras were set, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        historyItems = (List<TransferRecord>) bundle.getSerializable("value");
        // The adapter gets the application context for its resources and this activity as its
        // third argument.
        historyAdapter = new TransactionHistoryAdapter(appContext,historyItems,this);
        recyclerView.setAdapter(historyAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs this layout to contain the toolbar, progress bar, recycler and empty
        // views it looks up by id.
        setContentView(R.layout.money_history_spaisa);
        initViews();

    }
}
