/*
 * Fills a list with one row per category name, each row showing the name beside a fixed avatar
 * icon. Rows are inflated once and then recycled through a view holder stored in the view's tag,
 * so getView only rebinds the text and a click handler. Tapping a row opens ViewAllUserByCatagary
 * and passes the tapped name as the "userSearchType" extra.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.ViewAllUserByCatagary;

public class CategoryListAdapter extends BaseAdapter {

    Context context;
    /**
     * The inflater is static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    String[] names;

    public CategoryListAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return names.length;
    }

    /**
     * This returns the position itself, the same as getItemId, so a caller that wants the name
     * must read it from the array it passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_mobile_operator, null);
            holder = new CategoryViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title1);
            holder.image = (ImageView) convertView.findViewById(R.id.list_image1);
            convertView.setTag(holder);
        } else {
            // The tag was set when the row was first inflated here, so the cast back to the holder
            // holds for rows this adapter built.
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.title.setText(names[position]);
        holder.image.setImageResource(R.mipmap.ic_avatar);
        holder.title.setTextSize(18);

        // The listener is replaced on every bind, so a recycled row always sends the name at the
        // position it now shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(context,ViewAllUserByCatagary.class);
                i.putExtra("userSearchType",names[position]);
                context.startActivity(i);


            }
        });



        return convertView;
    }

    public class CategoryViewHolder {
        TextView title;
        ImageView image;
    }
}
