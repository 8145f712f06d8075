/*
 * Shows six plan-type tabs for the circle and operator named in the launching intent. One argument
 * Bundle is built from the intent extras and handed to SixTabBundlePagerAdapter for the tabs to
 * read. The page count given to the adapter is the number of titles added just before, and the two
 * listeners keep tab selection and pager position in step.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.belnodex.get_money.R;
import com.belnodex.get_money.adapter.SixTabBundlePagerAdapter;

/**
 * Browse plans for the circle and operator the recharge form sends ("circleName",
 * "operatorName"); the plan tabs read them as "circleName" and "operator".
 */
public class RechargePlansActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity_main);
        Bundle args = new Bundle();
        args.putString("circleName", getIntent().getStringExtra("circleName"));
        // The value arrives under "operatorName" but is stored under "operator"; an absent extra
        // is stored as null, since getStringExtra returns null for a missing key.
        args.putString("operator", getIntent().getStringExtra("operatorName"));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String title : new String[]{"Full Talktime", "Top Up", "3G Data", "2G Data", "Roaming", "Call & SMS"}) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The single args Bundle goes to the adapter once, for all six tabs alike.
        pager.setAdapter(new SixTabBundlePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), args));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
