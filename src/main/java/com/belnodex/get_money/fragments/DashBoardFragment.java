/*
 * Builds the app's home screen as an activity, not a fragment: it inflates the dashboard layout
 * into the container supplied by NavDrawerActivity and then wires the views. It shows an
 * auto-scrolling image banner with a circle page indicator, a three-column grid menu, a news text
 * line, and two image buttons that open the wallet transfer and history screens. onCreate must
 * inflate the layout before initViews runs, because every findViewById lookup depends on it. The
 * banner's auto-scroll is stopped in onPause and restarted in onResume.
 */
package com.belnodex.get_money.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.HistoryActivity;
import com.belnodex.get_money.activity.NavDrawerActivity;
import com.belnodex.get_money.activity.WalletTransfer;
import com.belnodex.get_money.adapter.BannerAdapter;
import com.belnodex.get_money.adapter.MenuAdapter;

public class DashBoardFragment extends NavDrawerActivity implements View.OnClickListener {
    Context context;
    /**
     * Banner images in display order; the array length also sets the pager's offscreen page limit.
     */
    int[] imageIds = {R.mipmap.abc3, R.mipmap.abc6, R.mipmap.abc1, R.mipmap.abc2, R.mipmap.abc5, R.mipmap.abc4};
    BannerAdapter imageAdapter;
    MenuAdapter menuAdapter;
    int currentPage = 0;
    AutoScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private CirclePageIndicator indicator;
    private TextView newsText;
    private ImageView transferButton;
    private ImageView reportButton;

    private void initViews() {
        // The activity itself is the context handed to both adapters and to the intents in
        // onClick.
        context = this;

        newsText = (TextView) findViewById(R.id.txtNews);
        // A TextView with marquee ellipsizing only scrolls while it is selected, so this keeps the
        // news line moving.
        newsText.setSelected(true);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Screen density, read here so the indicator radius can be given in density-independent
        // units.
        float density = context.getResources().getDisplayMetrics().density;
        Log.d("width", width + " height" + height + " density" + density);

        menuAdapter = new MenuAdapter(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring.
        recyclerView.setHasFixedSize(true);
        // Three columns, so menu items fill rows of three from top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(menuAdapter);

        imageAdapter = new BannerAdapter(context, imageIds);
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(imageAdapter);
        // With six images this is 5, so every banner page other than the current one stays in
        // memory and is not rebuilt while scrolling.
        viewPager.setOffscreenPageLimit(imageIds.length - 1);
        indicator.setFillColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Converts 5dp to pixels, e.g. a density of 2.0 gives a 10px radius.
        indicator.setRadius(5 * density);
        indicator.setViewPager(viewPager);
        // The banner advances every 2000 ms, that is every two seconds.
        viewPager.setInterval(2000);
        viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
        viewPager.startAutoScroll();
        transferButton = (ImageView) findViewById(R.id.txtTransfer);
        reportButton = (ImageView) findViewById(R.id.txtReport);

        // Both buttons share this activity as their listener; onClick tells them apart by view id.
        reportButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent i;
        // Clicks from any other view id fall through and do nothing.
        switch (id) {
            case R.id.txtTransfer:
                i = new Intent(context, WalletTransfer.class);
                startActivity(i);
                break;

            case R.id.txtReport:
                i = new Intent(context, HistoryActivity.class);
                startActivity(i);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the dashboard into the parent's fragmentContainer; this must come before
        // initViews, whose lookups would otherwise find no views.
        getLayoutInflater().inflate(R.layout.dashboard, fragmentContainer);
        initViews();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner timer while the screen is not in the foreground.
        viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts scrolling after onPause; on the first start this runs after initViews has
        // already started it.
        viewPager.startAutoScroll();
    }

}
