/*
 * Binds DMT2_BottomSheetValidateConfirmDialog's cancel and confirm buttons and its message text
 * from an inflated layout, and routes the button clicks to its dismisBottomSheet and validate
 * methods. It uses the same ids, btnCancel, btnConfirm and txtMessage, as the delete dialog's
 * binding, with validate in place of deleteBen. The constructor keeps both button views so unbind
 * can detach their listeners after clearing the fields.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnodex.get_money.R;

public class DMT2_BottomSheetValidateConfirmDialog_ViewBinding implements Unbinder {
    private DMT2_BottomSheetValidateConfirmDialog target;

    private View cancelView;

    private View confirmView;

    public DMT2_BottomSheetValidateConfirmDialog_ViewBinding(final DMT2_BottomSheetValidateConfirmDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'dismisBottomSheet'");
        target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
        cancelView = view;
        // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a
        // rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.dismisBottomSheet(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'mBtnConfirm' and method 'validate'");
        target.mBtnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'mBtnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.validate(clickedView);
            }
        });
        target.mTxtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'mTxtMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        DMT2_BottomSheetValidateConfirmDialog target = this.target;
        // target is cleared first, so a second unbind call fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mTxtMessage = null;

        // Removing the listeners drops the anonymous classes that capture target, so the buttons
        // no longer refer to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
