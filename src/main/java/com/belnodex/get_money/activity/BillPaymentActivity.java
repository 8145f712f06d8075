/*
 * Builds the bill payment screen inside the inherited fragmentContainer: four titled tabs over a
 * ViewPager whose pages come from FourTabFixedPagerAdapter. The adapter is given the TabLayout's
 * count after the titles are added, so adding or removing a title here changes the page count it
 * receives.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.FourTabFixedPagerAdapter;

/**
 * Bill payment: the Electricity, Insurance, Gas and Water tabs of FourTabFixedPagerAdapter.
 */
public class BillPaymentActivity extends NavDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recharge_activity_main, fragmentContainer);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String title : new String[]{"Electricity", "Insurance", "Gas", "Water"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FourTabFixedPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners link both ways, so swiping moves the selected tab and tapping a tab
        // moves the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
