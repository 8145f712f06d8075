/*
 * Builds six plan fragments for a view pager and gives each one the same Bundle passed to the
 * constructor, so every tab reads identical arguments. Positions 0 to 5 map to PlansFragment1,
 * PlansFragment2, Data3GPlansFragment, Data2GPlansFragment, RechargePlansFragment and
 * CallAndSmsPlansFragment, and any other position gives null.
 */
package com.belnodex.get_money.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belnodex.get_money.fragments.CallAndSmsPlansFragment;
import com.belnodex.get_money.fragments.Data2GPlansFragment;
import com.belnodex.get_money.fragments.Data3GPlansFragment;
import com.belnodex.get_money.fragments.PlansFragment1;
import com.belnodex.get_money.fragments.PlansFragment2;
import com.belnodex.get_money.fragments.RechargePlansFragment;

public class SixTabBundlePagerAdapter extends FragmentStatePagerAdapter {
    int count;
    Bundle args;

    public SixTabBundlePagerAdapter(FragmentManager fm,int count,Bundle args) {
        super(fm);
        this.count=count;
        this.args=args;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                PlansFragment1 tab1=new PlansFragment1();
                // setArguments must be called before the fragment is attached, which holds here
                // because the pager has not added it yet. One Bundle object is shared by all tabs,
                // so a tab that changes its arguments changes them for the tabs built after it.
                tab1.setArguments(args);
                return tab1;
            case 1:
                PlansFragment2 tab2=new PlansFragment2();
                tab2.setArguments(args);
                return tab2;
            case 2:
                Data3GPlansFragment tab3=new Data3GPlansFragment();
                tab3.setArguments(args);
                return tab3;
            case 3:
                Data2GPlansFragment tab4=new Data2GPlansFragment();
                tab4.setArguments(args);
                return tab4;
            case 4:
                RechargePlansFragment tab5=new RechargePlansFragment();
                tab5.setArguments(args);
                return tab5;
            case 5:
                CallAndSmsPlansFragment tab6=new CallAndSmsPlansFragment();
                tab6.setArguments(args);
                return tab6;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The count is the caller's value, and any position of 6 or more reaches the default
        // branch and returns null.
        return count;
    }
}
