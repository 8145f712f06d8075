package com.belnodex.get_money.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.FourTabPagerAdapter;

public class RechargeActivity extends NavDrawerActivity {

    Context context4;

    ViewPager pager;
    FourTabPagerAdapter pagerAdapter;

    public void loadBalance() {
        context4 = this;
        pager=(ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout=(TabLayout)findViewById(R.id.tab_layout);
        tabLayout.a(tabLayout.a().a("Mobile"));
        tabLayout.a(tabLayout.a().a("DTH"));
        tabLayout.a(tabLayout.a().a("Datacard"));
        tabLayout.a(tabLayout.a().a("Postpaid"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter=new FourTabPagerAdapter(e(), tabLayout.getTabCount());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.f(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.b() {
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
