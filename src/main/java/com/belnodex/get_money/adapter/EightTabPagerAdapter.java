/*
 * Supplies eight transaction fragments to a view pager, one for each position from 0 to 7. The
 * page count comes from the caller rather than from the switch, so a count above 8 makes getItem
 * return null for positions 8 and up, and a count below 8 never builds the later tabs.
 * FragmentStatePagerAdapter calls getItem whenever a page must be built afresh, so each call
 * returns a new fragment.
 */
package com.belnodex.get_money.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.get_money.fragments.TransactionHistoryFragment4;

public class EightTabPagerAdapter extends FragmentStatePagerAdapter {
    private int count;
    public EightTabPagerAdapter(FragmentManager fm,int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new com.belnodex.get_money.fragments.TransactionHistoryFragment3();
            case 1:
                return new com.belnodex.get_money.fragments.TransactionSearchFragment();
            case 2:
                return new com.belnodex.get_money.fragments.TransactionHistoryFragment2();
            case 3:
                return new TransactionHistoryFragment4();
            case 4:
                return new com.belnodex.get_money.fragments.TransactionHistoryFragment();
            case 5:
                return new com.belnodex.get_money.fragments.DateRangeTransactionFragment();
            case 6:
                return new com.belnodex.get_money.fragments.OperatorCommissionFragment();
            case 7:
                return new com.belnodex.get_money.fragments.TransactionListFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
