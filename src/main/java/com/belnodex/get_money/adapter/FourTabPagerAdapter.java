/*
 * Maps view-pager positions to recharge fragments: 0 gives RechargeFragment, 1 gives
 * OtherRechargeFragment, 2 gives DataCardRechargeFragment, and every other position gives
 * OtherRechargeFragment2. The number of pages is the count passed in, not four, so a count of 3
 * never builds the last tab and a count of 6 shows OtherRechargeFragment2 three times. Each call
 * builds a new fragment instance.
 */
package com.belnodex.get_money.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.get_money.fragments.DataCardRechargeFragment;
import com.belnodex.get_money.fragments.OtherRechargeFragment;
import com.belnodex.get_money.fragments.OtherRechargeFragment2;
import com.belnodex.get_money.fragments.RechargeFragment;

public class FourTabPagerAdapter extends FragmentStatePagerAdapter {
    int count;

    public FourTabPagerAdapter(FragmentManager fm,int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            RechargeFragment tab1 = new RechargeFragment();
            return tab1;
        }
        else if (position == 1) {
            OtherRechargeFragment tab2 = new OtherRechargeFragment();
            return tab2;
        }
        else if(position==2) {
            return new DataCardRechargeFragment();
        }else{

            OtherRechargeFragment2 tab4=new OtherRechargeFragment2();
            return tab4;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
