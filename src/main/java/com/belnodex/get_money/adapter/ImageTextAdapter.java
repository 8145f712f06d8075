/*
 * Shows a list of labels, each paired with a drawable icon from a parallel array, and reuses row
 * views through a view holder kept in the tag. getCount follows labels, so icons must hold at
 * least as many entries as labels, or binding a later row throws ArrayIndexOutOfBoundsException.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.get_money.R;

public class ImageTextAdapter extends BaseAdapter {

    Context context;
    /**
     * The inflater is static and is reassigned by every constructor, so all instances share the
     * one from the last adapter built.
     */
    private static LayoutInflater inflater = null;
    String[] labels;
    int[] icons;

    public ImageTextAdapter(Context context, int[] icons, String[] labels) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return labels.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageTextViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_row_mobile_operator, null);
            holder = new ImageTextViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title1);
            holder.image = (ImageView) convertView.findViewById(R.id.list_image1);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextViewHolder) convertView.getTag();
        }
        holder.title.setText(labels[position]);
        holder.image.setImageResource(icons[position]);

        holder.title.setTextSize(18);
        // The layout params are changed in place. The value 96 is in raw pixels, not dp, so the
        // icon looks smaller on denser screens. Setting the size on every bind keeps recycled rows
        // at the same size.
        holder.image.getLayoutParams().height=96;
        holder.image.getLayoutParams().width=96;

        holder.image.setVisibility(View.VISIBLE);

        return convertView;
    }

    static class ImageTextViewHolder {
        TextView title;
        ImageView image;
    }
}
