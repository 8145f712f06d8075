/*
 * Shared base for report lists: a subclass supplies only texts(item), and this class inflates
 * report_row, keeps its four TextViews in a holder and copies the texts into them by index. The
 * array from texts must have at least four entries in title, amount, date and detail order,
 * because binding indexes it with the same counter it uses for the views.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.get_money.R;

import java.util.List;

/**
 * A report list whose rows (report_row) show four texts of an item: title, amount, date and a
 * detail line.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.RowHolder> {

    protected final Context context;
    private final List<T> items;

    /**
     * Package-private, so only adapters in this package extend it; the list is stored by
     * reference, not copied.
     */
    RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Title, amount, date and detail of one item. */
    abstract String[] texts(T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        String[] texts = texts(items.get(position));
        // The loop runs over the holder's four views, so any entries beyond four in the texts
        // array are ignored.
        for (int i = 0; i < holder.texts.length; i++) {
            holder.texts[i].setText(texts[i]);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Prefixes a value with the R.string.Rs text and a space, e.g. "150" becomes that text, a
     * space, then "150".
     */
    String amount(String value) {
        return context.getString(R.string.Rs) + " " + value;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView[] texts;

        RowHolder(View view) {
            super(view);
            texts = new TextView[]{(TextView) view.findViewById(R.id.txtTitle), (TextView) view.findViewById(R.id.txtAmount),
                    (TextView) view.findViewById(R.id.txtDate), (TextView) view.findViewById(R.id.txtDetail)};
        }
    }
}
