/*
 * Lists the saved beneficiaries for the mobile number stored under "eco_mobile" and lets the user
 * act on each one. The list is fetched on every onResume, and each reply builds a new
 * BeneficiaryAdapter whose row icons open validate, transfer and delete bottom sheets for that
 * row's recipient. The activity is an EventBus subscriber only between onStart and onStop. A
 * TransferResultEvent shows its remarks and reloads the list once dismissed with Okay. The menu
 * opens the add-beneficiary screen, or fetches transfer history and hands it to MoneyHistoryEko.
 */
package com.belnodex.get_money.money_transfer_eko;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belnodex.get_money.R;
import com.belnodex.get_money.money_transfer_eko.dialogs.DeleteBeneficiaryDialog;
import com.belnodex.get_money.money_transfer_eko.dialogs.TransferDialog;
import com.belnodex.get_money.money_transfer_eko.dialogs.ValidateBeneficiaryDialog;
import com.belnodex.get_money.money_transfer_eko.recipient_list.RecipientItem;
import com.belnodex.get_money.money_transfer_eko.recipient_list.RecipientWrapper;
import com.belnodex.get_money.money_transfer_eko.transfer_record.TransferRecordList;
import com.belnodex.get_money.money_transfer_eko.utils.RestServiceEkoMoneyTransfer;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.DialogUtils;
import com.belnodex.get_money.utils.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewBeneficaryListActivityEko extends AppCompatActivity {

    Context context;
    PrefsHelper prefs;

    RestServiceEkoMoneyTransfer service = new RestServiceEkoMoneyTransfer();

    private SwipeMenuListView beneficiaryList;
    private ProgressBar progressBar;
    /**
     * balanceText shows the KYC limit and remittanceLimitText shows the non-KYC limit.
     * availableLimitText is only made visible.
     */
    private TextView emptyText,balanceText,remittanceLimitText,availableLimitText;
    /**
     * Each list reply replaces this list rather than changing it in place. The adapter keeps the
     * list it was given.
     */
    private List<RecipientItem> beneficiaries = new ArrayList<>();

    /**
     * The values come from the "kyclimit" and "nonkyclimit" intent extras. A missing extra is
     * concatenated as the text "null", for example "KYC-Limit : null".
     */
    private  void showLimits(String kyclimit,String nonkycLimit){

        balanceText.setText("KYC-Limit : "+kyclimit);
        remittanceLimitText.setText("Non-KYC-Limit :"+nonkycLimit);

    }

    /**
     * Fetches beneficiaries for the number stored under "eco_mobile", with the stored credentials.
     * Until the reply arrives only the progress bar shows. Any reply makes the list visible, even
     * an empty one. A failure hides the list and puts the error text in the empty-view label.
     */
    private void loadBeneficiaries(){

        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        beneficiaryList.setVisibility(View.GONE);

        service.getBeneficiaryList(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),prefs.getString(context,"eco_mobile",""),
                new ResultCallback<RecipientWrapper>() {
                    @Override
                    public void onStart(){

                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onSuccess(RecipientWrapper response) {
                        beneficiaryList.setVisibility(View.VISIBLE);

                        // A status-0 reply with zero recipients goes to the else branch, the same
                        // as a non-zero status.
                        if (response.getData().getStatus() == 0 && response.getData().getData().getRecipientList().size() > 0){

                            // The stored list is replaced on status 0 with rows; otherwise it is
                            // emptied and the not-found message shows. A new adapter is set on
                            // every reply, so no old row stays.
                            beneficiaries = response.getData().getData().getRecipientList();

                        }else{
                            beneficiaries = new ArrayList<>();
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText( "No Beneficiary found ..!");
                        }

                        // The row count comes from this list's size, so an empty list draws no
                        // rows beneath the not-found label.
                        BeneficiaryAdapter adapter = new BeneficiaryAdapter(context, beneficiaries);
                        beneficiaryList.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(String message) {
                        progressBar.setVisibility(View.GONE);
                        beneficiaryList.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(message);
                    }
                });

    }


    /**
     * Requests transfer history for the stored "eco_mobile" number and passes two empty strings
     * for the remaining parameters. Only a top-level status exactly equal to "Success"
     * (case-sensitive) opens MoneyHistoryEko, with the reply's data as the serializable extra
     * "value". Any other status shows an alert with the status and remarks.
     */
    private void loadHistory() {

        final ProgressDialog progressDialog = WaitDialog.create(context);

        progressDialog.show();

        service.getMoneyHistory(prefs.getString(context, "userName", ""),
                prefs.getString(context, "password", ""),
                prefs.getString(context, "eco_mobile", ""),
                "","",
                new ResultCallback<TransferRecordList>() {
            @Override
            public void onStart() {
                // Whichever callback runs first closes the wait dialog. Later calls find it
                // already hidden.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void onSuccess(final TransferRecordList response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                if (response.getStatus().equals("Success")) {

                    Intent intent = new Intent(context, MoneyHistoryEko.class);
                    Bundle bundle = new Bundle();
                    // The cast succeeds only if the data's runtime type is Serializable; otherwise
                    // it throws ClassCastException here.
                    bundle.putSerializable("value", (Serializable) response.getData());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else
                    DialogUtils.showAlertDialog(ViewBeneficaryListActivityEko.this, response.getStatus(), response.getRemarks());

            }

            @Override
            public void onError(String message) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showAlertDialog(ViewBeneficaryListActivityEko.this, "Error", message);
            }
        });
    }


    public void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus throws if the same subscriber registers twice. The isRegistered check lets this run
     * on every onStart.
     */
    public void registerEventBus(){
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_benefiary_main);


        beneficiaryList = (SwipeMenuListView) findViewById(R.id.listView);
        progressBar = (ProgressBar) findViewById(R.id.progressabr);
        emptyText = (TextView) findViewById(R.id.txtEmptyView);
        availableLimitText = (TextView) findViewById(R.id.txtAvailableLimit);
        availableLimitText.setVisibility(View.VISIBLE);



        context = this;

        Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar_about);
        tool_bar.setVisibility(View.VISIBLE);
        tool_bar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        tool_bar.setTitle("Beneficiary List");

        setSupportActionBar(tool_bar);

        tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        balanceText = (TextView) findViewById(R.id.txtBalance);
        remittanceLimitText = (TextView) findViewById(R.id.txtRemitanceLimit);

        showLimits(getIntent().getStringExtra("kyclimit"),getIntent().getStringExtra("nonkyclimit"));



    }

    /**
     * Recolours each menu title white by wrapping it in a span that covers the whole title, from 0
     * to its length.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_eko, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, R.color.white)), 0, s.length(), 0);
            item.setTitle(s);
        }

        return true;
    }


    /**
     * Delivered only while the activity is registered, from onStart to onStop. Shows the transfer
     * reply's remarks. Tapping Okay closes the dialog and reloads the list. Closing it with back
     * or an outside touch does not reload.
     */
    @Subscribe
    public void onEvent(TransferResultEvent event){

        AlertDialog.Builder builder = new AlertDialog.Builder(ViewBeneficaryListActivityEko.this);
        builder.setMessage(event.getResponse().getRemarks());
        builder.setCancelable(true);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();

                loadBeneficiaries();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }



    /**
     * Both handled items still fall through to the superclass, whose result is returned. Other ids
     * do nothing here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            case R.id.action_add_ben:
                startActivity(new Intent(ViewBeneficaryListActivityEko.this,MoneyAddBeneficiaryEko.class));
                break;
            case R.id.action_history:
                loadHistory();
                break;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each RecipientItem to a row showing its account, name and bank, with three icons that
     * open bottom-sheet dialogs for that recipient. Item ids are the row positions.
     */
    class BeneficiaryAdapter extends BaseAdapter {

        private List<RecipientItem> beneficiaries = new ArrayList<>();
        Context context;

        public BeneficiaryAdapter(Context context, List<RecipientItem> beneficiaries) {

            this.context = context;
            this.beneficiaries = beneficiaries;


        }
        public  RecipientItem getBeneficiary(int position){
            return beneficiaries.get(position);
        }

        @Override
        public int getCount() {
            return beneficiaries.size();
        }

        @Override
        public Object getItem(int i) {
            return getBeneficiary(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View couverView, ViewGroup viewGroup) {

            ViewHolder holder;

            if (couverView == null) {
                couverView = View.inflate(context, R.layout.money_beneficiary_eko, null);
                holder = new ViewHolder(couverView);
            } else {
                holder = (ViewHolder) couverView.getTag();
            }


            // The "" prefix turns any value, including null, into text, so a null account shows as
            // "null".
            holder.accountNumberText.setText( "" +beneficiaries.get(position).getAccount());
            holder.nameText.setText("" + beneficiaries.get(position).getRecipientName());
            holder.bankNameText.setText("" + beneficiaries.get(position).getBank());

            // The listeners are set again on every bind, so a recycled row acts on its current
            // position and not on the one it was first built for.
            holder.validateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Validate, transfer and delete each receive the recipient at this row's
                    // position.
                    android.support.design.widget.BottomSheetDialogFragment dialog = ValidateBeneficiaryDialog.newInstance(beneficiaries.get(position));
                    dialog.show(getSupportFragmentManager(), dialog.getTag());



                }
            });
            holder.transferIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TransferDialog dialog = TransferDialog.newInstance(beneficiaries.get(position));
                    dialog.show(getSupportFragmentManager(), dialog.getTag());



                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    android.support.design.widget.BottomSheetDialogFragment dialog = DeleteBeneficiaryDialog.newInstance(beneficiaries.get(position));
                    dialog.show(getSupportFragmentManager(), dialog.getTag());


                }
            });

            return couverView;
        }

        class ViewHolder {

            private TextView nameText, accountNumberText, bankNameText;
            private ImageView transferIcon,validateIcon,deleteIcon;

            /**
             * Looks up the row's views once and stores itself as the view's tag for reuse.
             */
            public ViewHolder(View couverView1) {

                nameText = (TextView) couverView1.findViewById(R.id.txtName);
                accountNumberText = (TextView) couverView1.findViewById(R.id.txtAcountNumber);
                bankNameText = (TextView) couverView1.findViewById(R.id.txtBankName);
                transferIcon = (ImageView) couverView1.findViewById(R.id.txtTransfer);
                validateIcon = (ImageView) couverView1.findViewById(R.id.txtValidate);
                deleteIcon = (ImageView) couverView1.findViewById(R.id.txtDelete);

                couverView1.setTag(this);
            }
        }
    }

    /**
     * Reloads every time the screen comes back to the foreground, so a beneficiary added in
     * MoneyAddBeneficiaryEko shows when the user returns.
     */
    @Override
    protected void onResume() {

        loadBeneficiaries();

        super.onResume();
    }

    /**
     * Registration lasts from onStart to onStop, so events posted while the screen is stopped are
     * not received here.
     */
    @Override
    public void onStart() {
        registerEventBus();
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterEventBus();
        super.onStop();
    }
}
