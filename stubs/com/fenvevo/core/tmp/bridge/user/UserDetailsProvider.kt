// Stand-in for the card-payment SDK's user details: the merchant's business country, if known.
package com.fenvevo.core.tmp.bridge.user

interface UserDetailsProvider {
    fun getBusinessCountryCode(): String?
}
