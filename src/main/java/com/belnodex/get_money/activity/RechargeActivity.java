/*
 * Hosts four recharge tabs (Mobile, DTH, Datacard, Postpaid) in a ViewPager inside the drawer
 * screen's fragment container. initViews creates the tabs first, so their count can be passed to
 * the FourTabPagerAdapter. It then keeps tabs and pages in step with two listeners: swiping a page
 * updates the selected tab, and tapping a tab sets the pager's current item.
 */
package com.belnodex.get_money.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.FourTabPagerAdapter;

public class RechargeActivity extends NavDrawerActivity {

    Context context;

    ViewPager pager;
    FourTabPagerAdapter pagerAdapter;

    public void initViews() {
        context = this;
        pager=(ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Mobile"));
        tabLayout.addTab(tabLayout.newTab().setText("DTH"));
        tabLayout.addTab(tabLayout.newTab().setText("Datacard"));
        tabLayout.addTab(tabLayout.newTab().setText("Postpaid"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Receives getTabCount(), which is 4 after the addTab calls above, so changing the tabs
        // changes the count given to the adapter.
        pagerAdapter=new FourTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in NavDrawerActivity's fragmentContainer before initViews looks up
        // pager and tab_layout.
        getLayoutInflater().inflate(R.layout.recharge_activity_main, fragmentContainer);
        initViews();
    }
}
