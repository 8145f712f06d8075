/*
 * Shows eight tabbed pages inside the navigation drawer's container, using a TabLayout with fixed
 * labels and a ViewPager backed by EightTabPagerAdapter. The two stay in step in both directions.
 * A swipe moves the tab indicator through TabLayoutOnPageChangeListener, and picking a tab moves
 * the pager through onTabSelected. The adapter is built from the tab count, so the number of pages
 * always equals the number of tabs added.
 */
package com.belnodex.get_money.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.EightTabPagerAdapter;

public class HistoryActivity extends NavDrawerActivity {

    EightTabPagerAdapter pagerAdapter; ViewPager pager;

    Context context;

    public void initViews() {

        context = this;

        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab order fixes page order: the tab at position i selects adapter page i. For example,
        // "Wallet" is position 3 and shows page 3.
        tabLayout.addTab(tabLayout.newTab().setText("History"));
        tabLayout.addTab(tabLayout.newTab().setText("Search"));
        tabLayout.addTab(tabLayout.newTab().setText("Ledger"));
        tabLayout.addTab(tabLayout.newTab().setText("Wallet"));
        tabLayout.addTab(tabLayout.newTab().setText("Credit"));
        tabLayout.addTab(tabLayout.newTab().setText("Earning"));
        tabLayout.addTab(tabLayout.newTab().setText("Margin"));
        tabLayout.addTab(tabLayout.newTab().setText("Dispute"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter is built only after all tabs exist, so getTabCount returns 8 here. Adding or
        // removing a tab above changes the page count as well.
        pagerAdapter = new EightTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting tab 5, "Earning", shows page 5. Reselecting a tab does nothing,
                // because the other two callbacks are empty.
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
        // Content goes into fragmentContainer instead of setContentView, so the parent's drawer
        // layout stays around it. initViews needs this layout inflated before it looks up the
        // pager and tabs.
        getLayoutInflater().inflate(R.layout.recharge_activity_main, fragmentContainer);
        initViews();

    }
}
