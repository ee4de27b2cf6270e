// Stand-in for the card-payment SDK's logging facade (the SDK can't be had here): the calls the
// fragments make, passed on to android.util.Log.
package com.fenvevo.android.logging

object Log {
    private const val TAG = "fenvevo"

    fun d(message: String) {
        android.util.Log.d(TAG, message)
    }

    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    fun v(message: String) {
        android.util.Log.v(TAG, message)
    }

    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }
}
