// Stand-in for the card-terminal vendor's SDK: the login request that its login screen takes.
package com.fenvevo.merchant.reader.api

class SumUpLogin private constructor(val affiliateKey: String) {
    class Builder(private val affiliateKey: String) {
        fun build(): SumUpLogin = SumUpLogin(affiliateKey)
    }

    companion object {
        const val EXTRA_AFFILIATE_KEY = "affiliate-key"

        fun builder(affiliateKey: String): Builder = Builder(affiliateKey)
    }
}
