/*
 * Checks the sales path of the repository: catalogue seeding, CZK and foreign-cash sales, open
 * orders paid in parts, stornos, partial refunds and standalone refunds. Every test starts from
 * the seeded catalogue in its own database and usually opens a shift first, because a sale without
 * one is refused. Amounts are compared in cents against product prices read from the catalogue, so
 * the tests do not depend on the seeded prices. Cash effects are checked through the cash
 * movements that the shift records for each receipt.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.error
import com.example.mojepokladna.line
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.ReceiptRefundStatus
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Year

@RunWith(RobolectricTestRunner::class)
class SalesAndRefundsTest {
    private lateinit var repository: PosRepository

    @Before
    fun setUp() {
        repository = startApp().repository
    }

    /**
     * Reads the catalogue in repository order; the tests index into it and take the first
     * products.
     */
    private suspend fun products() = repository.observeAllProducts().first()

    @Test
    fun firstOpenSeedsTheCatalogue() = runBlocking<Unit> {
        // A new database is seeded with 12 products, 3 categories, 3 VAT rates and three
        // currencies in the listed order.
        assertEquals(12, products().size)
        assertEquals(3, repository.observeAllCategories().first().size)
        assertEquals(3, repository.observeAllVatRates().first().size)
        assertEquals(listOf("EUR", "USD", "PLN"), repository.observeAllForeignCurrencies().first().map { it.code })
        // A second call must not add products again, so the count stays at 12.
        repository.ensureSeeded()
        assertEquals(12, products().size)
    }

    @Test
    fun saleIsRefusedWithoutAnOpenShift() = runBlocking<Unit> {
        val message = repository.createSaleReceiptFromItems(listOf(products()[0].line()), PaymentMethod.CASH).error()
        // The message is passed to assertTrue so that a failure shows the text that was actually
        // returned.
        assertTrue(message, message.contains("směnu"))
    }

    @Test
    fun quickSaleInCzkCash() = runBlocking<Unit> {
        // The 10_000 opening float is recorded as an OPENING movement.
        val shiftId = repository.openShift(10_000).ok()
        val product = products()[0]
        val sale = repository.createSaleReceiptFromItems(listOf(product.line(3)), PaymentMethod.CASH).ok()
        assertEquals(product.priceInCents * 3, sale.totalInCents)
        // The first receipt of the year in the default series is numbered year-P1-0001.
        assertEquals("${Year.now()}-P1-0001", sale.receiptNumber)
        val movements = repository.observeCashMovementsForShift(shiftId).first()
        // Sorting the movement types by enum order makes the comparison independent of insertion
        // order.
        assertEquals(listOf(CashMovementType.OPENING, CashMovementType.SALE_CASH), movements.map { it.type }.sorted())
        assertEquals(sale.totalInCents, movements.single { it.type == CashMovementType.SALE_CASH }.amountInCents)
        val second = repository.createSaleReceiptFromItems(listOf(product.line()), PaymentMethod.CARD).ok()
        assertEquals("${Year.now()}-P1-0002", second.receiptNumber)
        // A card sale adds no cash movement, so the shift still has two.
        assertEquals(2, repository.observeCashMovementsForShift(shiftId).first().size)
    }

    @Test
    fun saleInForeignCashGivesChangeInCzkOrTheSameCurrency() = runBlocking<Unit> {
        val shiftId = repository.openShift(0).ok()
        val product = products()[0] // total below 25 EUR at 25,00 Kč per euro
        val euros = ForeignCurrencyPaymentInfo("EUR", "€", 2500, 10_000, "CZK", 0)
        // 10_000 euro cents is 100 EUR; at 2500 it is worth 250_000 Kč cents, and the change is
        // given in CZK.
        val inCzk = repository.createSaleReceiptFromItems(listOf(product.line()), PaymentMethod.CASH, foreignPayment = euros).ok()
        assertEquals("EUR", inCzk.paidCurrencyCode)
        assertEquals(250_000 - product.priceInCents, inCzk.changeAmountInCents)
        val movements = repository.observeCashMovementsForShift(shiftId).first().filter { it.receiptId == inCzk.receiptId }
        // The cash drawer gets the euros in their own currency.
        assertEquals(10_000L, movements.single { it.currencyCode == "EUR" }.amountInCents)
        // The change leaves the drawer as a negative CZK movement.
        assertEquals(-(250_000 - product.priceInCents), movements.single { it.currencyCode == "CZK" }.amountInCents)

        val sameCurrency = repository.createSaleReceiptFromItems(
            listOf(product.line()), PaymentMethod.CASH, foreignPayment = euros.copy(changeCurrencyCode = "EUR"),
        ).ok()
        assertEquals("EUR", sameCurrency.changeCurrencyCode)
        // Change in euros is the received euros minus the price converted at the rate; for example
        // a 4_900 price gives 4_900 × 100 / 2500 = 196, leaving 9_804.
        assertEquals(10_000 - product.priceInCents * 100 / 2500, sameCurrency.changeAmountInCents)

        val tooLittle = euros.copy(receivedForeignInCents = 1)
        // One euro cent does not cover the total, so the sale is refused.
        repository.createSaleReceiptFromItems(listOf(product.line()), PaymentMethod.CASH, foreignPayment = tooLittle).error()
        // Change may be given only in CZK or in the currency that was paid; USD is neither.
        repository.createSaleReceiptFromItems(listOf(product.line()), PaymentMethod.CASH, foreignPayment = euros.copy(changeCurrencyCode = "USD")).error()
    }

    @Test
    fun openOrderPaidInPartThenInFull() = runBlocking<Unit> {
        repository.openShift(0).ok()
        // Destructures the first two catalogue products.
        val (first, second) = products()
        val orderId = repository.createOpenOrder("Stůl 1", listOf(first.line(2), second.line(1))).ok()
        val items = repository.observeOpenOrders().first().single().items
        val firstItem = items.single { it.productId == first.id }
        // Pays one of the two pieces of the first item; the map goes from order item id to
        // quantity.
        val part = repository.payOpenOrder(orderId, mapOf(firstItem.id to 1), PaymentMethod.CASH).ok()
        assertEquals(first.priceInCents, part.totalInCents)
        assertEquals(false, part.orderClosed)
        // One piece of the first product and one of the second remain.
        assertEquals(2, part.remainingPieces)
        // Five pieces exceed what is left on that item, so the payment is refused.
        repository.payOpenOrder(orderId, mapOf(firstItem.id to 5), PaymentMethod.CASH).error()
        // A null map pays every remaining piece: one of the first product and one of the second.
        val rest = repository.payOpenOrder(orderId, null, PaymentMethod.CARD).ok()
        assertEquals(first.priceInCents + second.priceInCents, rest.totalInCents)
        assertTrue(rest.orderClosed)
        // Once the order is fully paid it no longer appears among open orders.
        assertTrue(repository.observeOpenOrders().first().isEmpty())
    }

    @Test
    fun stornoIsRefusedASecondTimeAndAfterAPartialReturn() = runBlocking<Unit> {
        val shiftId = repository.openShift(0).ok()
        val product = products()[0]
        val sale = repository.createSaleReceiptFromItems(listOf(product.line(2)), PaymentMethod.CASH).ok()
        val storno = repository.stornoReceipt(sale.receiptId, PaymentMethod.CASH, "Omyl").ok()
        // A storno mirrors the original receipt with a negative total.
        assertEquals(-sale.totalInCents, storno.totalInCents)
        val refund = repository.observeCashMovementsForShift(shiftId).first().single { it.type == CashMovementType.REFUND_CASH }
        assertEquals(-sale.totalInCents, refund.amountInCents)
        // A receipt that has already been stornoed cannot be stornoed again.
        repository.stornoReceipt(sale.receiptId, PaymentMethod.CASH, null).error()
        // The original receipt keeps the number of the storno that cancelled it.
        assertEquals(storno.receiptNumber, repository.observeAllReceipts().first().single { it.id == sale.receiptId }.stornoedByReceiptNumber)

        val other = repository.createSaleReceiptFromItems(listOf(product.line(2)), PaymentMethod.CARD).ok()
        val item = repository.observeReceiptItems(other.receiptId).first().single()
        // A card sale can be partly refunded in cash.
        repository.createPartialRefundReceipt(other.receiptId, mapOf(item.id to 1), PaymentMethod.CASH, "Vráceno").ok()
        // After a partial return, a full storno of the same receipt is refused.
        repository.stornoReceipt(other.receiptId, PaymentMethod.CASH, null).error()
        // card refunds are off by default
        repository.createPartialRefundReceipt(other.receiptId, mapOf(item.id to 1), PaymentMethod.CARD, null).error()
    }

    @Test
    fun partialRefundAndItsLimits() = runBlocking<Unit> {
        repository.openShift(0).ok()
        val product = products()[0]
        val sale = repository.createSaleReceiptFromItems(listOf(product.line(3)), PaymentMethod.CASH).ok()
        val item = repository.observeReceiptItems(sale.receiptId).first().single()
        val refund = repository.createPartialRefundReceipt(sale.receiptId, mapOf(item.id to 2), PaymentMethod.CASH, null).ok()
        // The refund receipt is negative: two pieces at the unit price.
        assertEquals(-product.priceInCents * 2, refund.totalInCents)
        assertEquals(ReceiptRefundStatus.PARTIALLY_REFUNDED, repository.observeReceiptById(sale.receiptId).first()!!.refundStatus)
        // Only one of the three pieces is left, so refunding two is refused.
        repository.createPartialRefundReceipt(sale.receiptId, mapOf(item.id to 2), PaymentMethod.CASH, null).error()
        repository.createPartialRefundReceipt(sale.receiptId, mapOf(item.id to 1), PaymentMethod.CASH, null).ok()
        // Refunding the last piece moves the receipt to FULLY_STORNOED.
        assertEquals(ReceiptRefundStatus.FULLY_STORNOED, repository.observeReceiptById(sale.receiptId).first()!!.refundStatus)
    }

    @Test
    fun standaloneRefund() = runBlocking<Unit> {
        val shiftId = repository.openShift(0).ok()
        val product = products()[1]
        // A refund with no original receipt, made from cart lines.
        val refund = repository.createStandaloneRefundReceipt(listOf(product.line(2)), PaymentMethod.CASH, "Reklamace").ok()
        assertEquals(-product.priceInCents * 2, refund.totalInCents)
        val receipt = repository.observeReceiptById(refund.receiptId).first()!!
        // The standalone refund is stored as a storno receipt carrying its reason.
        assertTrue(receipt.isStorno)
        assertEquals("Reklamace", receipt.refundReason)
        // Its cash refund is recorded as a negative REFUND_CASH movement on the open shift.
        assertEquals(-product.priceInCents * 2, repository.observeCashMovementsForShift(shiftId).first().single { it.type == CashMovementType.REFUND_CASH }.amountInCents)
    }
}
