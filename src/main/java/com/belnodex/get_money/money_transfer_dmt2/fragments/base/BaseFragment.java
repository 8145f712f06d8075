/*
 * Abstract support-library Fragment base that overrides onActivityCreated and onViewCreated only
 * to call the superclass, so subclasses keep the standard Fragment lifecycle.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
