/*
 * Connects the seven views of DMT2_MoneyDetailsFragment to its fields by id, and sets those fields
 * back to null on unbind. ButterKnife.bind in the fragment's onCreateView creates an instance of
 * this class for that fragment.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnodex.get_money.R;
import com.belnodex.get_money.utils.TextThumbSeekBar;

public class DMT2_MoneyDetailsFragment_ViewBinding implements Unbinder {
    private DMT2_MoneyDetailsFragment target;

    public DMT2_MoneyDetailsFragment_ViewBinding(DMT2_MoneyDetailsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted field name goes into that error message.
        target.mMobile_id = Utils.findRequiredViewAsType(source, R.id.mobile_id, "field 'mMobile_id'", TextView.class);
        target.mPieView = Utils.findRequiredViewAsType(source, R.id.pieView, "field 'mPieView'", TextThumbSeekBar.class);
        target.mTxtAvailableLimit = Utils.findRequiredViewAsType(source, R.id.txtAvailableLimit, "field 'mTxtAvailableLimit'", TextView.class);
        target.mTxtRemainingLimit = Utils.findRequiredViewAsType(source, R.id.txtRemainingLimit, "field 'mTxtRemainingLimit'", TextView.class);
        target.mLbldate = Utils.findRequiredViewAsType(source, R.id.lbldate, "field 'mLbldate'", TextView.class);
        target.mTxtAvailableBalancet = Utils.findRequiredViewAsType(source, R.id.txtAvailableBalancet, "field 'mTxtAvailableBalancet'", TextView.class);
        target.mTextViewUpdatePanCard = Utils.findRequiredViewAsType(source, R.id.textViewUpdatePanCard, "field 'mTextViewUpdatePanCard'", TextView.class);
    }

    @Override
    public void unbind() {
        DMT2_MoneyDetailsFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMobile_id = null;
        target.mPieView = null;
        target.mTxtAvailableLimit = null;
        target.mTxtRemainingLimit = null;
        target.mLbldate = null;
        target.mTxtAvailableBalancet = null;
        target.mTextViewUpdatePanCard = null;
    }
}
