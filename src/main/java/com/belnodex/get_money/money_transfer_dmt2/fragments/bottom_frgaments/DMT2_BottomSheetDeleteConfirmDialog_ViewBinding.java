package com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.belnodex.get_money.R;

/**
 * Wires the delete sheet's fields and click handlers to the inflated layout.
 */
public class DMT2_BottomSheetDeleteConfirmDialog_ViewBinding implements Unbinder {
    private DMT2_BottomSheetDeleteConfirmDialog target;

    private View cancelView;

    private View confirmView;

    public DMT2_BottomSheetDeleteConfirmDialog_ViewBinding(final DMT2_BottomSheetDeleteConfirmDialog target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the Button field and the click listener, so btnCancel must exist
        // and be a Button. The confirm button below follows the same pattern.
        view = b.a(source, R.id.btnCancel, "field 'mBtnCancel' and method 'dismisBottomSheet'");
        target.mBtnCancel = b.b(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.dismisBottomSheet(clickedView);
            }
        });
        view = b.a(source, R.id.btnConfirm, "field 'mBtnConfirm' and method 'deleteBen'");
        target.mBtnConfirm = b.b(view, R.id.btnConfirm, "field 'mBtnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.deleteBen(clickedView);
            }
        });
        target.mTxtMessage = b.a(source, R.id.txtMessage, "field 'mTxtMessage'", TextView.class);
    }

}
