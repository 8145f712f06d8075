package com.belnodex.get_money.adapter;

import android.support.v4.b.m;
import android.support.v4.b.r;
import android.support.v4.b.w;

import com.belnodex.get_money.fragments.DataCardRechargeFragment;
import com.belnodex.get_money.fragments.OtherRechargeFragment;
import com.belnodex.get_money.fragments.OtherRechargeFragment2;
import com.belnodex.get_money.fragments.RechargeFragment;

public class FourTabPagerAdapter extends w {
    int count;

    public FourTabPagerAdapter(r fm,int count) {
        super(fm);
        this.count=count;
    }

    @Override
    public m a(int position) {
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
    public int b() {
        return count;
    }
}
