/*
 * Lists operator options by name, each with a logo fetched from a fixed remote folder. The image
 * field of each OperatorOption is appended to that base address to form the URL. Picasso loads it
 * at 144 by 144 pixels into the recycled row's ImageView and shows the launcher icon while loading
 * or on failure.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belnodex.get_money.R;
import com.belnodex.get_money.model.operatorlist.OperatorOption;

import java.util.List;

public class OperatorListAdapter extends BaseAdapter {

    Context context;
    private static LayoutInflater inflater = null;
    List<OperatorOption> items;

    public OperatorListAdapter(Context context, List<OperatorOption> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * This returns the position itself, like getItemId, so a caller that needs the OperatorOption
     * must read it from the list it passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        OperatorViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_mobile_operator, null);
            holder = new OperatorViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title1);
            holder.image = (ImageView) convertView.findViewById(R.id.list_image1);
            convertView.setTag(holder);
        } else {
            holder = (OperatorViewHolder) convertView.getTag();
        }
        holder.title.setText(items.get(position).getName());
        // Only the file name comes from the item. A null image name is appended as the text
        // "null".
        String url = "http://media.rechargeportal.example/images/Recharge/Operators/" + items.get(position).getImage();
        Picasso.with(context)
                .load(url).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).resize(144, 144)
                .into(holder.image);
        holder.image.setVisibility(View.VISIBLE);

        return convertView;
    }

    static class OperatorViewHolder {
        TextView title;
        ImageView image;
    }
}
