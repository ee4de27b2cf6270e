// Stand-in for the card-payment SDK's hex helper: bytes as hex text, for the log.
package com.fenvevo.reader.core.utils

object HexUtils {
    fun bsToString(bytes: ByteArray, separated: Boolean = true): String =
        bytes.joinToString(if (separated) " " else "") { "%02X".format(it) }
}
