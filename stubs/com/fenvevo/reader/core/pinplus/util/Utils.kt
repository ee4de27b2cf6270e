// Stand-in for the card-payment SDK's SECPP helper: a message is protected unless its sequence
// counter (byte 2) is 0xFF, the value unprotected messages carry.
package com.fenvevo.reader.core.pinplus.util

import com.fenvevo.android.logging.Log

object Utils {
    fun isProtected(message: ByteArray, verbose: Boolean): Boolean {
        val isProtected = message.size > 2 && message[2] != 0xFF.toByte()
        if (verbose) Log.d("isProtected = $isProtected")
        return isProtected
    }
}
