/*
 * Covers the shift lifecycle, receipt numbering and open order editing through the repository. A
 * shift is opened, manual cash movements and sales feed its report, and closing with a counted
 * amount makes the report final and fixes the difference. Numbering tests change the receipt
 * series pattern and reset period, then simulate a new day by editing the stored series row
 * through its DAO. The app is kept alongside the repository because that DAO is reached through
 * app.database.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.error
import com.example.mojepokladna.line
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.ResetPeriod
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.Year

@RunWith(RobolectricTestRunner::class)
class ShiftsAndNumberingTest {
    private lateinit var app: MojePokladnaApp
    private lateinit var repository: PosRepository

    @Before
    fun setUp() {
        app = startApp()
        repository = app.repository
    }

    /**
     * Sells the given quantity of the first catalogue product and unwraps the result, so a refused
     * sale fails the test.
     */
    private suspend fun sell(quantity: Int, method: PaymentMethod = PaymentMethod.CASH) =
        repository.createSaleReceiptFromItems(listOf(repository.observeAllProducts().first()[0].line(quantity)), method).ok()

    @Test
    fun shiftWithManualMovementsIsClosedAndReported() = runBlocking<Unit> {
        val shiftId = repository.openShift(50_000).ok()
        // Only one shift can be open at a time.
        repository.openShift(0).error()
        repository.addManualCashMovement(shiftId, CashMovementType.CASH_IN, 10_000, "Rozměna").ok()
        repository.addManualCashMovement(shiftId, CashMovementType.CASH_OUT, 2_500, "Nákup").ok()
        // A lowercase currency code is accepted for a foreign cash movement.
        repository.addManualCashMovement(shiftId, CashMovementType.CASH_IN, 2_000, "Eura", "eur").ok()
        // A reason made only of spaces is refused.
        repository.addManualCashMovement(shiftId, CashMovementType.CASH_IN, 100, "  ").error()
        // An unknown currency code is refused.
        repository.addManualCashMovement(shiftId, CashMovementType.CASH_OUT, 100, "X", "XYZ").error()
        val movements = repository.observeCashMovementsForShift(shiftId).first()
        // A cash-out is stored as a negative amount.
        assertEquals(-2_500L, movements.single { it.type == CashMovementType.CASH_OUT }.amountInCents)

        val cash = sell(2)
        val card = sell(1, PaymentMethod.CARD)
        val open = repository.getShiftReportPrintData(shiftId)!!
        assertEquals(false, open.isFinalReport)
        assertEquals(cash.totalInCents, open.cashSalesNetInCents)
        assertEquals(card.totalInCents, open.cardSalesNetInCents)
        assertEquals(10_000L, open.manualCashInInCents)
        assertEquals(-2_500L, open.manualCashOutInCents)
        // Expected cash is the opening float plus cash-in minus cash-out plus cash sales; the card
        // sale and the euro cash-in are not part of it.
        assertEquals(50_000 + 10_000 - 2_500 + cash.totalInCents, open.expectedCashInCents)
        // The euro cash-in shows up as a separate foreign balance.
        assertEquals(2_000L, open.foreignBalances.single { it.currencyCode == "EUR" }.expectedInCents)
        // There is no difference until a counted amount is given at closing.
        assertNull(open.differenceInCents)

        // Closing with 100 cents less than expected.
        repository.closeShift(shiftId, open.expectedCashInCents - 100).ok()
        assertNull(repository.observeOpenShift().first())
        val closed = repository.getShiftReportPrintData(shiftId)!!
        assertTrue(closed.isFinalReport)
        // The final report records the shortfall as -100.
        assertEquals(-100L, closed.differenceInCents)
        assertEquals(shiftId, repository.observeClosedShifts().first().single().id)
        // A closed shift accepts no further movements.
        repository.addManualCashMovement(shiftId, CashMovementType.CASH_IN, 100, "Pozdě").error()
    }

    @Test
    fun numberingFollowsTheSeriesWithResetPeriodAndStornoSeries() = runBlocking<Unit> {
        repository.openShift(0).ok()
        // The lowercase register code appears as "K2" in the receipt numbers.
        repository.updateRegisterCode("k2").ok()
        // The pattern puts the day, the register code and a sequence that resets daily; the next
        // number is 7.
        repository.updateDocumentSeries(DocumentType.RECEIPT, "{DD}/{POS}/{N}", ResetPeriod.DAILY, 7, true).ok()
        // A pattern without {N} is refused.
        repository.updateDocumentSeries(DocumentType.RECEIPT, "{DD}/{POS}", ResetPeriod.DAILY, 1, true).error()
        // The day of the month is padded to two digits, as {DD} prints it.
        val day = "%02d".format(LocalDate.now().dayOfMonth)
        assertEquals("$day/K2/7", sell(1).receiptNumber)
        assertEquals("$day/K2/8", sell(1).receiptNumber)

        // a new day starts the sequence again
        val seriesDao = app.database.documentSeriesDao()
        // Moving the last period key back to a past date makes the next sale look like the first
        // sale of a new day.
        seriesDao.update(seriesDao.getByType(DocumentType.RECEIPT)!!.copy(lastPeriodKey = "2000-01-01"))
        val first = sell(1)
        assertEquals("$day/K2/1", first.receiptNumber)

        // with the storno series off, a storno takes the receipt series; on, its own
        assertEquals("$day/K2/2", repository.stornoReceipt(first.receiptId, PaymentMethod.CASH, null).ok().receiptNumber)
        // With the storno series on, stornos get their own numbering.
        repository.setStornoSeriesEnabled(true).ok()
        val second = sell(1)
        // The storno series numbers with the ST prefix, the year, the register code and four
        // digits, starting at 0001.
        assertEquals("ST-${Year.now()}-K2-0001", repository.stornoReceipt(second.receiptId, PaymentMethod.CASH, null).ok().receiptNumber)
    }

    @Test
    fun openOrdersAreCreatedEditedAndDeleted() = runBlocking<Unit> {
        val (first, second) = repository.observeAllProducts().first()
        val orderId = repository.createOpenOrder("Stůl 4").ok()
        // A blank order name is refused.
        repository.createOpenOrder("  ").error()
        repository.addProductToOpenOrder(orderId, first).ok()
        repository.addProductToOpenOrder(orderId, first).ok()
        repository.addProductToOpenOrder(orderId, second).ok()
        var order = repository.observeOpenOrders().first().single()
        // The same product added twice becomes one line with quantity 2, so three pieces in total.
        assertEquals(3, order.pieceCount)
        val firstItem = order.items.single { it.productId == first.id }
        assertEquals(2, firstItem.quantity)
        // Raises the first item from 2 to 3 pieces.
        repository.changeOpenOrderItemQuantity(orderId, firstItem.id, +1).ok()
        repository.removeOpenOrderItem(orderId, order.items.single { it.productId == second.id }.id).ok()
        repository.renameOpenOrder(orderId, "Terasa").ok()
        order = repository.observeOpenOrders().first().single()
        assertEquals("Terasa", order.name)
        assertEquals(first.priceInCents * 3, order.totalInCents)
        // Lowering the quantity by 3 reaches zero, which removes the line while the empty order
        // stays until it is deleted.
        repository.changeOpenOrderItemQuantity(orderId, firstItem.id, -3).ok()
        assertTrue(repository.observeOpenOrders().first().single().items.isEmpty())
        repository.deleteOpenOrder(orderId).ok()
        assertTrue(repository.observeOpenOrders().first().isEmpty())
    }
}
