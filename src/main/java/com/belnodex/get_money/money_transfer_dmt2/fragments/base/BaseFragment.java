package com.belnodex.get_money.money_transfer_dmt2.fragments.base;

import android.os.Bundle;
import android.support.v4.b.m;
import android.view.View;

/**
 * Common base for these fragments; both overrides only pass straight through to super.
 */
public abstract class BaseFragment extends m {
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }
}
