package com.belnodex.get_money.adapter;

import android.support.v4.b.m;
import android.support.v4.b.r;
import android.support.v4.b.w;

import com.belnodex.get_money.fragments.TransactionHistoryFragment4;

public class EightTabPagerAdapter extends w {
    private int count;
    public EightTabPagerAdapter(r fm,int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public m a(int position) {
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
    public int b() {
        return count;
    }
}
