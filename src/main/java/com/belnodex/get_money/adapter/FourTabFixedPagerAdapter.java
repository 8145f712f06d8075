/*
 * Maps view-pager positions to fragments: 0 gives ElectricityFragment, 1 gives InsuranceFragment
 * and 2 gives GasFragment. Every other position, including 3 and anything beyond, falls to the
 * final else and gets a UtilityFragment. The page count is the value passed in, so a count of 5
 * shows UtilityFragment twice and a count of 2 never builds the last two tabs.
 */
package com.belnodex.get_money.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.get_money.fragments.ElectricityFragment;
import com.belnodex.get_money.fragments.GasFragment;
import com.belnodex.get_money.fragments.InsuranceFragment;
import com.belnodex.get_money.fragments.UtilityFragment;

public class FourTabFixedPagerAdapter extends FragmentStatePagerAdapter {
    int count;

    public FourTabFixedPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            ElectricityFragment tab1 = new ElectricityFragment();
            return tab1;
        } else if (position == 1) {
            InsuranceFragment tab2 = new InsuranceFragment();
            return tab2;
        } else if (position == 2) {
            GasFragment tab3 = new GasFragment();
            return tab3;
        } else {

            UtilityFragment tab4 = new UtilityFragment();
            return tab4;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
