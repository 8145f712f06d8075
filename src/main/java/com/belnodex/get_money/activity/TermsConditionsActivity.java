/*
 * Shows the terms and conditions layout under a toolbar that carries the title string and a back
 * arrow.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belnodex.get_money.R;

/**
 * render terms and conditions content
 */
public class TermsConditionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.lbl_terms_conditions_title));
        // The toolbar becomes the action bar before its navigation icon and click listener are
        // set.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this activity, returning to the screen below it in
                // the back stack.
                finish();
            }
        });
    }
}
