/*
 * Lists users with their balances. Each row shows the user name, an arrow, the currency string
 * from resources and the balance, plus the user's picture loaded by Picasso. Rows are recycled
 * through a view holder, and Picasso shows the avatar while the picture loads and again if the
 * load fails.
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
import com.belnodex.get_money.model.account.UserInfo;

import java.util.List;

public class OperatorAmountAdapter extends BaseAdapter {

    Context context;
    private static LayoutInflater inflater = null;
    /**
     * The list is held by reference, so getCount and getView always read its current contents.
     */
    List<UserInfo> items;

    public OperatorAmountAdapter(Context context, List<UserInfo> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        OperatorAmountViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_mobile_operator, null);
            holder = new OperatorAmountViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title1);
            holder.image = (ImageView) convertView.findViewById(R.id.list_image1);
            convertView.setTag(holder);
        } else {
            holder = (OperatorAmountViewHolder) convertView.getTag();
        }
        // For example, a user named "shop1" with a balance of 250 reads "shop1  --> ", then the
        // R.string.Rs text, then " 250".
        holder.title.setText(items.get(position).getUserName() + "  --> " + context.getResources().getString(R.string.Rs) + " " + items.get(position).getBalance());
        holder.title.setTextSize(18);
        // Picasso decodes the image to 144 by 144 pixels, and the view is then fixed at 96 by 96
        // pixels. Loading into a recycled ImageView cancels any earlier request for that view, so
        // a row does not end up showing another row's picture.
        Picasso.with(context).load(items.get(position).getImgUrl()).error(R.mipmap.ic_avatar)
                .placeholder(R.mipmap.ic_avatar).resize(144, 144).into(holder.image);
        holder.title.setTextSize(18);
        holder.image.getLayoutParams().height=96;
        holder.image.getLayoutParams().width=96;
        holder.image.setVisibility(View.VISIBLE);
        return convertView;
    }

    static class OperatorAmountViewHolder {
        TextView title;
        ImageView image;
    }
}
