/*
 * Fills the seven view fields of DMT2_BottomSheetMoneyTransferDialog from an inflated layout and
 * clears them again in unbind. Each lookup goes through ButterKnife's findRequiredViewAsType,
 * which throws if the id is missing or the view has another type, so the layout must contain all
 * seven. No click listeners are set here because the dialog attaches its own transfer-button
 * listener in setupViews, so unbind only has to clear fields.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments.bottom_frgaments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnodex.get_money.R;

public class DMT2_BottomSheetMoneyTransferDialog_ViewBinding implements Unbinder {
    private DMT2_BottomSheetMoneyTransferDialog target;

    public DMT2_BottomSheetMoneyTransferDialog_ViewBinding(DMT2_BottomSheetMoneyTransferDialog target, View source) {
        this.target = target;

        target.mEditAcountNumber = Utils.findRequiredViewAsType(source, R.id.editAcountNumber, "field 'mEditAcountNumber'", EditText.class);
        target.mEditAcHolderName = Utils.findRequiredViewAsType(source, R.id.editAcHolderName, "field 'mEditAcHolderName'", EditText.class);
        target.mEditAmount = Utils.findRequiredViewAsType(source, R.id.editAmount, "field 'mEditAmount'", EditText.class);
        target.mSpinnerTransferType = Utils.findRequiredViewAsType(source, R.id.spinnerTransferType, "field 'mSpinnerTransferType'", Spinner.class);
        target.mBtnTransfer = Utils.findRequiredViewAsType(source, R.id.btnTransfer, "field 'mBtnTransfer'", Button.class);
        target.mEditIFSCCode = Utils.findRequiredViewAsType(source, R.id.editIFSCCode, "field 'mEditIFSCCode'", EditText.class);
        target.mEditBankName = Utils.findRequiredViewAsType(source, R.id.editBankName, "field 'mEditBankName'", EditText.class);
    }

    @Override
    public void unbind() {
        DMT2_BottomSheetMoneyTransferDialog target = this.target;
        // target is cleared first, so calling unbind twice fails here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditAcountNumber = null;
        target.mEditAcHolderName = null;
        target.mEditAmount = null;
        target.mSpinnerTransferType = null;
        target.mBtnTransfer = null;
        target.mEditIFSCCode = null;
        target.mEditBankName = null;
    }
}
