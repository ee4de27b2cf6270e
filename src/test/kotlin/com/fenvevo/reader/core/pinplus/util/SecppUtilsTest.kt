/*
 * Checks SecppUtils' byte helpers: BCD conversion, 16-bit big-endian lengths, and the unprotected
 * frame of a two-byte payload length followed by 0xFF. The frame case builds messages, parses them
 * back, and feeds the parser malformed frames that must each fail with a parse error.
 */
package com.fenvevo.reader.core.pinplus.util

import android.app.Application
import com.fenvevo.reader.core.pinplus.model.CardReaderParseErrorException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecppUtilsTest {
    @Test
    fun bcdAndSixteenBitLength() {
        // Each decimal digit goes into its own nibble, so 42 becomes 0x42.
        assertEquals(0x42u, SecppUtils.bcdFromBinary(42u))
        assertEquals(0x99u, SecppUtils.bcdFromBinary(99u))
        // 100 needs three digits, which a single byte cannot hold, so 0xFF comes back.
        assertEquals(0xFFu, SecppUtils.bcdFromBinary(100u))
        // 300 is 0x012C, written high byte first.
        assertArrayEquals(byteArrayOf(0x01, 0x2C), SecppUtils.uint16ToByteArray(300u))
        assertEquals(65535u, SecppUtils.uint16FromBytes(0xFF.toByte(), 0xFF.toByte()))
    }

    @Test
    fun buildsAndParsesAnUnprotectedMessage() {
        val payload = ByteArray(300) { it.toByte() }
        val message = SecppUtils.assembleUnprotectedMessage(payload)
        // The header is 01 2C for a length of 300, then the 0xFF byte.
        assertArrayEquals(byteArrayOf(0x01, 0x2C, 0xFF.toByte()), message.copyOfRange(0, 3))
        assertArrayEquals(payload, SecppUtils.parseUnprotectedMessage(message))
        // the largest payload the 16-bit length holds goes through; one byte more is refused
        val largest = ByteArray(0xFFFF)
        assertArrayEquals(largest, SecppUtils.parseUnprotectedMessage(SecppUtils.assembleUnprotectedMessage(largest)))
        assertThrows(RuntimeException::class.java) { SecppUtils.assembleUnprotectedMessage(ByteArray(0x10000)) }
    }

    @Test
    fun refusesBadFrames() {
        val good = SecppUtils.assembleUnprotectedMessage(byteArrayOf(1, 2, 3))
        // Each frame differs from a valid one in a single way, so each rule of the parser is
        // checked on its own.
        for (bad in listOf(
            byteArrayOf(0x00, 0x01), // shorter than the header
            good.copyOf(good.size - 1), // data missing
            good + 0x00, // longer than declared
            good.copyOf().also { it[2] = 0x01 }, // protected (sequence counter set)
        )) {
            assertThrows(CardReaderParseErrorException::class.java) { SecppUtils.parseUnprotectedMessage(bad) }
        }
    }
}
