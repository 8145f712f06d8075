/*
 * Shows the coming_soon layout inside the navigation drawer's fragmentContainer and adds no
 * behavior of its own.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;

import com.belnodex.get_money.R;

public class ComingSoonActivity extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.coming_soon,fragmentContainer);
    }
}
