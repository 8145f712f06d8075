/*
 * Shows an about screen with a toolbar whose back arrow finishes the activity, a support number
 * read from the "supportNumber" preference, and the app's version name from PackageManager. Two
 * rows open the privacy policy and the terms and conditions screens through the shared onClick.
 */
package com.belnodex.get_money.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.preferences.PrefsHelper;

public class AboutUsActivity2 extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private RelativeLayout privacyLayout,termsLayout;
    private TextView mobileNumberView,versionView;
    Context context;
    PrefsHelper prefs;
    /**
     * Holds the intent built by the most recent click on one of the two rows.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getResources().getString(R.string.lbl_about_us_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        privacyLayout=(RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        termsLayout=(RelativeLayout) findViewById(R.id.rlTermsConditions);
        privacyLayout.setOnClickListener(AboutUsActivity2.this);
        termsLayout.setOnClickListener(AboutUsActivity2.this);
        context=AboutUsActivity2.this;
        mobileNumberView = (TextView) findViewById(R.id.mobileNumber);
        versionView = (TextView) findViewById(R.id.versionTextView);
        // If the preference is missing, the text shows only "Support : " with nothing after it.
        this.mobileNumberView.setText("Support : "+PrefsHelper.getString(context,"supportNumber",""));
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up this app's own package. If NameNotFoundException is thrown, it is only
            // logged and the version view keeps its layout text. Otherwise the view shows the
            // version name after a leading space.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            StringBuilder toShow = new StringBuilder();
            toShow.append(" " + info.versionName);
            this.versionView.setText(toShow.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.rlPrivacyPolicy:
                intent = new Intent(AboutUsActivity2.this,PrivacyPolicyActivity.class);
                break;
            case R.id.rlTermsConditions:
                intent = new Intent(AboutUsActivity2.this,TermsConditionsActivity.class);
                break;
            // Returning here keeps other views from calling startActivity with a stale or null
            // intent.
            default:
                return;
        }
        startActivity(intent);
    }
}
