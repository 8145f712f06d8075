/*
 * Feeds a RecyclerView with a fixed list of nine service tiles, each pairing a label, icon, target
 * activity class and preference key. Binding sets the label and icon and attaches a click
 * listener. The listener reads the tile's preference when clicked, not when bound, so a flag saved
 * after the grid appears still applies on the next tap. Array order is the display order.
 */
package com.belnodex.get_money.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.activity.ADDUser;
import com.belnodex.get_money.activity.AddScheme;
import com.belnodex.get_money.activity.BillPaymentActivity;
import com.belnodex.get_money.activity.ComingSoonActivity;
import com.belnodex.get_money.activity.DTHX;
import com.belnodex.get_money.activity.RechargeActivity;
import com.belnodex.get_money.activity.ViewAllUser;
import com.belnodex.get_money.preferences.PrefsHelper;

/**
 * The dashboard's service grid. Each tile opens its screen, or ComingSoonActivity when the service
 * flag saved at login (pref key = the server's ServiceName) says "false".
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.TileHolder> {

    /**
     * One grid entry; service is the PrefsHelper key checked before screen is opened.
     */
    private static class Tile {
        final String label;
        final int icon;
        final Class<?> screen;
        final String service;

        Tile(String label, int icon, Class<?> screen, String service) {
            this.label = label;
            this.icon = icon;
            this.screen = screen;
            this.service = service;
        }
    }

    private final Context context;
    /**
     * The adapter position indexes this array directly in both onBindViewHolder and getItemCount,
     * so reordering entries reorders the grid.
     */
    private final Tile[] tiles = {
            new Tile("Recharge", R.mipmap.ic_menu_recharge, RechargeActivity.class, "Recharge"),
            new Tile("Bill Payment", R.mipmap.ic_menu_bill, BillPaymentActivity.class, "BillPayment"),
            new Tile("DTH X", R.mipmap.ic_menu_dthx, DTHX.class, "DTHX"),
            new Tile("Add User", R.mipmap.ic_menu_add_user, ADDUser.class, "AddUser"),
            new Tile("View Users", R.mipmap.ic_menu_users, ViewAllUser.class, "ViewUser"),
            new Tile("Add Scheme", R.mipmap.ic_menu_scheme, AddScheme.class, "AddScheme"),
            new Tile("Eko Money Transfer", R.mipmap.ic_menu_money_eko, com.belnodex.get_money.money_transfer_eko.MoneyLoginActivityEko.class, "MoneyTransferEko"),
            new Tile("SPaisa Money Transfer", R.mipmap.ic_menu_money_spaisa, com.belnodex.get_money.money_transfer_spaisa.MoneyLoginActivitySPaisa.class, "MoneyTransferSPaisa"),
            new Tile("DMT2 Money Transfer", R.mipmap.ic_menu_money_dmt2, com.belnodex.get_money.money_transfer_dmt2.DMT2_MoneyTransferActivity.class, "MoneyTransferDMT2"),
    };

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(LayoutInflater.from(context).inflate(R.layout.menu_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        final Tile tile = tiles[position];
        holder.label.setText(tile.label);
        holder.icon.setImageResource(tile.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "false" disables a tile. A missing key defaults to "true",
                // and any other stored value, such as "False", counts as active. Example: with
                // "DTHX" unset the tile opens DTHX, and with it saved as "false" it opens
                // ComingSoonActivity.
                boolean active = !"false".equals(PrefsHelper.getString(context, tile.service, "true"));
                // The Intent carries no extras, so every target screen starts with nothing passed
                // from the grid.
                context.startActivity(new Intent(context, active ? tile.screen : ComingSoonActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tiles.length;
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        /**
         * Finds the icon and label views once per holder, so each bind only sets values.
         */
        TileHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.menuIcon);
            label = (TextView) view.findViewById(R.id.menuLabel);
        }
    }
}
