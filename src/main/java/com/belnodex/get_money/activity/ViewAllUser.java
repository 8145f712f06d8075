/*
 * Lists three fixed user categories in the inherited fragmentContainer; row taps are handled
 * inside CategoryListAdapter.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.CategoryListAdapter;

/**
 * The user categories; each row opens ViewAllUserByCatagary for its type.
 */
public class ViewAllUser extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user_list layout is inflated into the container instead of replacing the content
        // view.
        getLayoutInflater().inflate(R.layout.user_list, fragmentContainer);
        ((ListView) findViewById(R.id.list)).setAdapter(new CategoryListAdapter(this, new String[]{"Retailer", "AD", "MD"}));
    }
}
