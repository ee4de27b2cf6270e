/*
 * Checks the point-of-sale view model's payment and refund-mode rules without any UI, against the
 * app's real seeded repository. setUp builds the view model through its factory and keeps its
 * uiState collected on the main dispatcher. Because the view model's work runs on the main looper,
 * every wait idles the Robolectric main looper and polls in a loop. pay turns the callback-based
 * payment calls into a returned result. Repository reads afterwards confirm exactly what was
 * charged.
 */
package com.example.mojepokladna.ui.pos

import android.os.Looper
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.error
import com.example.mojepokladna.line
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the POS jobs rest on, through the app's own view model and repository. */
@RunWith(RobolectricTestRunner::class)
class PosViewModelRulesTest {
    private lateinit var repository: PosRepository
    private lateinit var viewModel: PosViewModel
    private lateinit var collecting: Job
    private lateinit var espresso: Product
    /**
     * Reads uiState afresh on each access, so polling loops see the newest state.
     */
    private val state get() = viewModel.uiState.value

    @Before
    fun setUp() {
        repository = startApp().repository
        runBlocking { repository.ensureSeeded() }
        espresso = runBlocking { repository.observeAllProducts().first() }.first { it.name == "Espresso" }
        viewModel = PosViewModelFactory(repository).create(PosViewModel::class.java)
        // uiState is kept current only while collected, as the screen does.
        collecting = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }
        // Waiting for the catalogue keeps later addProduct calls from running against an empty
        // state.
        awaitThat { state.products.isNotEmpty() }
    }

    /**
     * Stops the collector so it does not outlive the test.
     */
    @After
    fun tearDown() = collecting.cancel()

    /** Runs the main looper (the view model's dispatcher) until the value appears. */
    private fun <T : Any> await(value: () -> T?): T {
        // Up to 1 000 rounds with 5 ms sleeps, so a missing value fails after at least about five
        // seconds.
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    /**
     * takeIf turns false into null, which keeps await polling until the condition holds.
     */
    private fun awaitThat(condition: () -> Boolean) = await { condition().takeIf { it } }

    /**
     * A null split pays the whole cart or order; otherwise the map gives a quantity for each line
     * key.
     */
    private fun pay(split: Map<String, Int>? = null): OperationResult<PaymentOutcome> {
        var result: OperationResult<PaymentOutcome>? = null
        if (split == null) {
            viewModel.completeFullPayment(PaymentMethod.CASH) { result = it }
        } else {
            viewModel.completeSplitPayment(split, PaymentMethod.CASH) { result = it }
        }
        return await { result }
    }

    private fun addEspressos(count: Int) {
        repeat(count) { viewModel.addProduct(espresso) }
        // The wait matches only if the cart started empty, since it compares the total piece count
        // with count.
        awaitThat { state.pieceCount == count }
    }

    @Test
    fun aSplitNeverChargesALineTwice() {
        runBlocking { repository.openShift(0).ok() }
        addEspressos(3)
        val key = state.cart.single().lineKey
        // Paying 2 of 3 leaves one piece, so the order stays open.
        assertEquals(false, pay(mapOf(key to 2)).ok().orderClosed)
        awaitThat { state.pieceCount == 1 }
        // Asking for more than is left pays only what is left.
        val rest = pay(mapOf(key to 5)).ok()
        assertEquals(4_900L, rest.totalInCents)
        awaitThat { state.cart.isEmpty() }

        val orderId = runBlocking { repository.createOpenOrder("Stůl 2", listOf(espresso.line(2))).ok() }
        viewModel.selectOpenOrder(orderId)
        awaitThat { state.activeOpenOrder?.pieceCount == 2 }
        pay(mapOf(state.cart.single().lineKey to 1)).ok()
        awaitThat { state.activeOpenOrder?.pieceCount == 1 }
        // The open order starts with 2 pieces and loses 1 to the split, so the last full payment
        // charges one Espresso and closes it.
        val last = pay().ok()
        assertEquals(listOf(4_900L, true), listOf(last.totalInCents, last.orderClosed))
        val charged = runBlocking { repository.observeAllReceipts().first() }.sumOf { it.totalInCents }
        // Charged in total: 2 + 1 from the quick sale and 1 + 1 from the order, so 5 × 4 900.
        assertEquals(5 * 4_900L, charged)
    }

    @Test
    fun theInFlightGuardIsReleasedOnFailure() {
        addEspressos(1)
        // Without a shift both payments fail; a held guard would swallow the next call.
        assertTrue(pay().error().contains("směnu"))
        assertTrue(pay(mapOf(state.cart.single().lineKey to 1)).error().contains("směnu"))
        // An empty split map is refused as well, with a non-empty message.
        assertTrue(pay(emptyMap()).error().isNotEmpty())
        runBlocking { repository.openShift(0).ok() }
        // A full quick sale leaves nothing open, as a split that pays the rest does.
        val sale = pay().ok()
        assertEquals(listOf(4_900L, true), listOf(sale.totalInCents, sale.orderClosed))
    }

    @Test
    fun refundLinesNeverTurnIntoSaleLines() {
        viewModel.setRefundMode(true)
        addEspressos(1)
        var parked: OperationResult<Long>? = null
        // Refund lines cannot be parked as an open order; the callback receives an Error.
        viewModel.parkQuickSaleAsOpenOrder("Vratka") { parked = it }
        assertTrue(await { parked } is OperationResult.Error)

        viewModel.setRefundMode(false)
        // Leaving refund mode also empties the cart of its refund lines.
        awaitThat { !state.isRefundMode && state.cart.isEmpty() }

        // Opening an order leaves refund mode; back in the quick sale the refund lines are gone.
        viewModel.setRefundMode(true)
        addEspressos(1)
        // This order is created straight in the repository and has no lines.
        val orderId = runBlocking { repository.createOpenOrder("Stůl 3").ok() }
        viewModel.selectOpenOrder(orderId)
        awaitThat { state.activeOpenOrder != null }
        viewModel.selectOpenOrder(null)
        awaitThat { state.activeOpenOrder == null }
        assertEquals(listOf(false, 0), listOf(state.isRefundMode, state.pieceCount))

        viewModel.setRefundMode(true)
        addEspressos(1)
        var created: OperationResult<Long>? = null
        // Creating an order from the view model while in refund mode succeeds, but the refund line
        // does not go into it: on returning, the quick sale is empty and refund mode is off.
        viewModel.createOpenOrder("Stůl 4") { created = it }
        await { created }.ok()
        viewModel.selectOpenOrder(null)
        awaitThat { state.activeOpenOrder == null }
        assertEquals(listOf(false, 0), listOf(state.isRefundMode, state.pieceCount))
        // None of these steps produced a receipt.
        assertTrue(runBlocking { repository.observeAllReceipts().first() }.isEmpty())
    }
}
