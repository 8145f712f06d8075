/*
 * Shows the operators that the local DataStore holds for the service ID passed in the launching
 * Intent, and returns the tapped operator to the caller. onCreate binds the toolbar and views and
 * stores getIntent() in the intent field. It then calls loadOperators, which must come after those
 * steps because it reads the intent extra and writes to the list, progress bar and empty view. The
 * item click listener reads from the same operators list that backs the adapter. The result Intent
 * carries the operator's code and name under "OPERATOR_OPCODE" and "OPERATOR", with RESULT_OK.
 */
package com.belnodex.get_money.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.OperatorListAdapter;
import com.belnodex.get_money.model.operatorlist.OperatorOption;
import com.belnodex.get_money.utils.DataStore;
import com.belnodex.get_money.utils.RestService;

import java.util.List;

public class OperatorSelection extends AppCompatActivity {
    private ListView operatorList;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Filled by loadOperators and indexed by the click listener; the adapter gets this same list,
     * so list position N is always operators.get(N).
     */
    List<OperatorOption> operators;
    Intent intent;
    Context context;
    OperatorListAdapter adapter;
    RestService restService = new RestService();

    /**
     * The DataStore query runs on the calling thread between the two visibility changes of the
     * progress bar.
     */
    private void loadOperators() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        DataStore db = new DataStore(context);

        operators = db.getOperators(intent.getStringExtra("SERVICEID"));

        progressBar.setVisibility(ProgressBar.GONE);

        // With no rows the adapter is never set, so the list stays empty and only the message view
        // is made visible.
        if (operators.size() > 0) {
            adapter = new OperatorListAdapter(context, operators);
            operatorList.setAdapter(adapter);

        } else {
            emptyView.setText("No Operator Found...!");
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getBaseContext();
        setContentView(R.layout.operator);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Select Operator");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        operatorList = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.registrationProgressBar);
        emptyView = (TextView) findViewById(R.id.emptyRecordView);
        // Must be assigned before loadOperators, which reads the "SERVICEID" extra from it.
        intent = getIntent();
        loadOperators();
        operatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("OPERATOR_OPCODE", operators.get(position).getCode());
                intent.putExtra("OPERATOR", operators.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
