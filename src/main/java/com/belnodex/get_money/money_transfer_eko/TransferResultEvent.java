/*
 * Carries a StatusRemarksResponse over EventBus; DeleteBeneficiaryDialog posts one after a
 * beneficiary is deactivated successfully.
 */
package com.belnodex.get_money.money_transfer_eko;

import com.belnodex.get_money.money_transfer_eko.status_remarks.StatusRemarksResponse;

public class TransferResultEvent {
    StatusRemarksResponse response;
    public TransferResultEvent(StatusRemarksResponse response) {
        this.response = response;
    }

    public StatusRemarksResponse getResponse() {
        return response;
    }
}
