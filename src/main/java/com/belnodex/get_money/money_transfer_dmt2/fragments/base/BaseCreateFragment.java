/*
 * Abstract BaseFragment subclass whose onCreate only calls the superclass, adding no behaviour.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.base;

import android.os.Bundle;

public abstract class BaseCreateFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
