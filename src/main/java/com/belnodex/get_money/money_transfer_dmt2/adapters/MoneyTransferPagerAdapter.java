/*
 * Supplies the money-transfer tab pages to a ViewPager and builds a new fragment whenever the
 * pager asks for a position. FragmentStatePagerAdapter calls getItem only for pages it is not
 * restoring from saved state. getCount reports the count given to the constructor, and the pager
 * asks for each position below it.
 */
package com.belnodex.get_money.money_transfer_dmt2.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.get_money.money_transfer_dmt2.fragments.AddBeneficiaryFragment;
import com.belnodex.get_money.money_transfer_dmt2.fragments.DMT2_MoneyDetailsFragment;
import com.belnodex.get_money.money_transfer_dmt2.fragments.DMT2_MoneyHistory;
import com.belnodex.get_money.money_transfer_dmt2.fragments.DMT2_ViewBeneficiaryFragment;

public class MoneyTransferPagerAdapter extends FragmentStatePagerAdapter {

    int tabCount;

    /**
     * tabCount is returned by getCount() unchanged, while getItem() builds fragments only for positions 0–3.
     */
    public MoneyTransferPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);

        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page gets its own empty Bundle, so the pages receive no arguments from here.
        Bundle bundle = new Bundle();

        switch (position){
            case 0:
                DMT2_MoneyDetailsFragment moneyDetailsFragment = new DMT2_MoneyDetailsFragment();
                moneyDetailsFragment.setArguments(bundle);
                return moneyDetailsFragment;
            case 1:
                DMT2_ViewBeneficiaryFragment viewBeneficiaryFragment = new DMT2_ViewBeneficiaryFragment();
                viewBeneficiaryFragment.setArguments(bundle);
                return viewBeneficiaryFragment;
            case 2:
                AddBeneficiaryFragment addBeneficiaryFragment = new AddBeneficiaryFragment();
                addBeneficiaryFragment.setArguments(bundle);
                return addBeneficiaryFragment;
            case 3:
                DMT2_MoneyHistory moneyHistory = new DMT2_MoneyHistory();
                moneyHistory.setArguments(bundle);
                return moneyHistory;
            // Negative positions and positions above 3 yield null. This happens whenever tabCount
            // is greater than four.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
