/*
 * Supplies a ViewPager with one centre-cropped ImageView per drawable id in the given array,
 * creating each page on demand and removing it when the pager drops it.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The dashboard's banner pages, one image each.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final int[] imageIds;

    public BannerAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the ImageView returned by instantiateItem, so an
        // identity check matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(imageIds[position]);
        // The page must be added to the container here; the pager itself only keeps the returned
        // key.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the key back to the ImageView added in instantiateItem.
        container.removeView((View) object);
    }
}
