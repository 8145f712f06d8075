/*
 * Shows the privacy policy screen from its layout, with a toolbar titled from a string resource
 * and a back arrow that finishes the activity.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belnodex.get_money.R;

/**
 * render privacy policy content
 *
 */

public class PrivacyPolicyActivity extends AppCompatActivity {
    private Toolbar toolbar;
    int textSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getResources().getString(R.string.lbl_privacy_policy_title));
        setSupportActionBar(toolbar);
        // The toolbar is installed as the action bar before the up arrow is enabled; the custom
        // icon and click listener are set afterwards, so the arrow uses that icon and just closes
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        }
}
