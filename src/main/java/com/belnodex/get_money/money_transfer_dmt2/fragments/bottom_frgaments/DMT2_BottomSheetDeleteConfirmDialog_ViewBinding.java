/*
 * Binds DMT2_BottomSheetDeleteConfirmDialog's two buttons and message text from an inflated
 * layout, wires the button clicks to its handlers, and undoes all of it in unbind. The constructor
 * looks each view up by id in source; ButterKnife's Utils throws if a required id is missing or
 * the view has the wrong type. It keeps both button views so unbind can later remove their click
 * listeners.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnodex.get_money.R;

public class DMT2_BottomSheetDeleteConfirmDialog_ViewBinding implements Unbinder {
    private DMT2_BottomSheetDeleteConfirmDialog target;

    private View cancelView;

    private View confirmView;

    public DMT2_BottomSheetDeleteConfirmDialog_ViewBinding(final DMT2_BottomSheetDeleteConfirmDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'dismisBottomSheet'");
        target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        cancelView = view;
        // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a
        // quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.dismisBottomSheet(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'mBtnConfirm' and method 'deleteBen'");
        target.mBtnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'mBtnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deleteBen(clickedView);
            }
        });
        target.mTxtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'mTxtMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        DMT2_BottomSheetDeleteConfirmDialog target = this.target;
        // target is cleared first, so a second unbind call fails here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mTxtMessage = null;

        // Removing the listeners drops the anonymous classes that capture target, so the button
        // views no longer refer to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
