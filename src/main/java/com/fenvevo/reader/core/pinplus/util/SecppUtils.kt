package com.fenvevo.reader.core.pinplus.util

import com.fenvevo.android.logging.Log
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException
import com.fenvevo.reader.core.utils.HexUtils

import java.nio.ByteBuffer

object SecppUtils {
    private const val UNPROTECTED_HEADER_LENGTH = 3

    private const val PAYLOAD_MAX_SIZE = 65535 // (0xFFFF, the most the 16-bit length holds)

    /**
     * Encodes 0..99 as two BCD digits in one byte, e.g. 42 becomes 0x42 (4 in the high nibble, 2
     * in the low one).
     */
    fun bcdFromBinary(binary: UInt): UInt {
        return if (binary < 100u) {
            ((binary / 10u) shl 4) or (binary - (binary / 10u) * 10u)
        } else {
            // Values of 100 or more cannot fit in two BCD digits and yield 0xFF instead.
            0xFFu
        }
    }

    /**
     * Unprotected message structure
     *
     * |  Byte 0    |    Byte 1   |  Byte 2   |   Byte 3..n     |
     * | LengthHigh |  LengthLow  |  SeqCnt   |      Data       |
     *
     * @param payload Payload that will be used to generate SECPP unprotected message
     */
    @Suppress("MagicNumber")
    fun assembleUnprotectedMessage(payload: ByteArray): ByteArray {
        if (payload.size > PAYLOAD_MAX_SIZE) {
            throw RuntimeException("Payload cannot be more than PAYLOAD_MAX_SIZE = $PAYLOAD_MAX_SIZE")
        }

        // Length is split big-endian across two header bytes, e.g. a 300-byte payload gives
        // lengthHigh 0x01 and lengthLow 0x2C.
        val lengthHigh = payload.size shr 8
        val lengthLow = payload.size and 0x00FF

        Log.d("payloadLength = ${payload.size}")
        Log.v("lengthHigh = $lengthHigh, lengthLow = $lengthLow")

        // Buffer is sized exactly, so array() returns the finished message with no trailing space.
        val outputBuffer = ByteBuffer.allocate(UNPROTECTED_HEADER_LENGTH + payload.size)

        outputBuffer.put(lengthHigh.toByte())
        outputBuffer.put(lengthLow.toByte())
        // seqCnt used for unprotected message is set to 255
        outputBuffer.put(0xFF.toByte())
        outputBuffer.put(payload)

        Log.d("generated message: " + HexUtils.bsToString(outputBuffer.array(), false))

        return outputBuffer.array()
    }

    /**
     * Unprotected message structure
     *
     * |  Byte 0    |    Byte 1   |  Byte 2   |   Byte 3..n     |
     * | LengthHigh |  LengthLow  |  SeqCnt   |      Data       |
     *
     * | LengthHigh / LengthLow - Unprotected message header contains uint16 presenting length of only Data part of the message
     * | SeqCnt - Sequence count of the message
     *
     * @param message Raw message received from card reader. Must be in unprotected form
     * @return Data part of the message
     */
    @Throws(CardReaderParseErrorException::class)
    fun parseUnprotectedMessage(message: ByteArray): ByteArray {

        // Checked first so the header reads of bytes 0..2 below cannot go out of bounds.
        if (message.size < UNPROTECTED_HEADER_LENGTH) {
            throw CardReaderParseErrorException("Bad response length ${message.size}", message)
        }

        if (Utils.isProtected(message, false)) {
            throw CardReaderParseErrorException("Cannot parse protected message", message)
        }

        val payloadLength: UInt = uint16FromBytes(message[0], message[1])

        Log.v(
            "lengthHigh = " +
                HexUtils.bsToString(byteArrayOf(message[0])) +
                ",lengthLow = " +
                HexUtils.bsToString(byteArrayOf(message[1]))
        )

        Log.d("payloadLength = $payloadLength")

        // Declared length must match the bytes received exactly; both truncated and over-long
        // messages are rejected.
        if (payloadLength != (message.size - UNPROTECTED_HEADER_LENGTH).toUInt()) {
            throw CardReaderParseErrorException(
                "Bad payload length or data missing. " +
                    "expected: $payloadLength, received: ${message.size - UNPROTECTED_HEADER_LENGTH}",
                message
            )
        }

        Log.d("seqNo = ${message[2]}")

        // Only the data after the three header bytes is returned; a zero declared length yields an
        // empty array.
        val payload = message.copyOfRange(UNPROTECTED_HEADER_LENGTH, message.size)
        Log.d("parsed payload: ${HexUtils.bsToString(payload, false)}")
        return payload
    }

    /**
     * Masking with 0xFF undoes sign extension of negative bytes, e.g. 0x01, 0x2C gives 300 and
     * 0xFF, 0xFF gives 65535.
     */
    fun uint16FromBytes(byteHigh: Byte, byteLow: Byte): UInt {
        return ((byteHigh.toUInt() and 0xFFu) shl 8) or (byteLow.toUInt() and 0xFFu)
    }

    /**
     * Only the low 16 bits are kept, high byte first, e.g. 300 gives [0x01, 0x2C].
     */
    fun uint16ToByteArray(value: UInt): ByteArray {
        return byteArrayOf(
            ((value shr 8) and 0xFFu).toByte(),
            (value and 0xFFu).toByte()
        )
    }
}
