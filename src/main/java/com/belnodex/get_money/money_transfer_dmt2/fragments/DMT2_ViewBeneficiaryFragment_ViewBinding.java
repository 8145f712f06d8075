/*
 * Binds the fragment's list view and empty-text view by id from the given root view, failing if
 * either is absent or of the wrong type. unbind clears both fields and drops the target.
 */
package com.belnodex.get_money.money_transfer_dmt2.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnodex.get_money.R;

public class DMT2_ViewBeneficiaryFragment_ViewBinding implements Unbinder {
  private DMT2_ViewBeneficiaryFragment target;

  public DMT2_ViewBeneficiaryFragment_ViewBinding(DMT2_ViewBeneficiaryFragment target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mTxtEmptyView = Utils.findRequiredViewAsType(source, R.id.txtEmptyView, "field 'mTxtEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    DMT2_ViewBeneficiaryFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTxtEmptyView = null;
  }
}
