// Stand-in for the card-terminal vendor's SDK, which can't be had here: its start-up call only.
package com.fenvevo.reader.sdk.api

import android.content.Context

object SumUpState {
    var applicationContext: Context? = null
        private set

    fun init(context: Context) {
        applicationContext = context.applicationContext
    }
}
