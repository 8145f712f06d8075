package com.belnodex.get_money.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.EightTabPagerAdapter;

public class HistoryActivity extends NavDrawerActivity {

    EightTabPagerAdapter pagerAdapter; ViewPager pager;

    Context context3;

    public void loadBalance() {

        context3 = this;

        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.a(tabLayout.a().a("History"));
        tabLayout.a(tabLayout.a().a("Search"));
        tabLayout.a(tabLayout.a().a("Ledger"));
        tabLayout.a(tabLayout.a().a("Wallet"));
        tabLayout.a(tabLayout.a().a("Credit"));
        tabLayout.a(tabLayout.a().a("Earning"));
        tabLayout.a(tabLayout.a().a("Margin"));
        tabLayout.a(tabLayout.a().a("Dispute"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new EightTabPagerAdapter(e(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new TabLayout.f(tabLayout));

        tabLayout.a(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                pager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.e tab) {

            }

            @Override
            public void c(TabLayout.e tab) {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recharge_activity_main, fragmentContainer);
        loadBalance();

    }
}
