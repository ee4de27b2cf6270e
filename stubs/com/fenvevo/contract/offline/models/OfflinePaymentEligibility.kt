// Stand-in for the card-payment SDK's offline payment eligibility, read from a raw value by name.
package com.fenvevo.contract.offline.models

enum class OfflinePaymentEligibility {
    ELIGIBLE,
    NOT_ELIGIBLE;

    companion object {
        fun from(raw: String?): OfflinePaymentEligibility? = entries.firstOrNull { it.name == raw }
    }
}
