/*
 * Drives the repository of a freshly started app through receipt filtering, period statistics,
 * settings setters, VAT rates, categories, products and foreign currencies. Each test gets its own
 * database from startApp, so the seeded catalogue is the only starting data. Most checks read the
 * first emission of a repository flow after a suspend call has returned. Results wrapped in
 * OperationResult are unwrapped with ok() when success is expected and with error() when a refusal
 * is expected.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.error
import com.example.mojepokladna.line
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.ReceiptDateFilter
import com.example.mojepokladna.model.ReceiptFilterCriteria
import com.example.mojepokladna.model.ReceiptPaymentFilter
import com.example.mojepokladna.model.ReceiptTypeFilter
import com.example.mojepokladna.model.StatisticsPeriod
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.computePeriodStatistics
import com.example.mojepokladna.model.resolveStatisticsDateRange
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CatalogAndSettingsTest {
    /**
     * Reassigned before every test from the app that startApp builds on a new database file.
     */
    private lateinit var repository: PosRepository

    @Before
    fun setUp() {
        repository = startApp().repository
    }

    /**
     * single fails the test if the seeded catalogue has no product with this exact name, or more
     * than one.
     */
    private suspend fun product(name: String) = repository.observeAllProducts().first().single { it.name == name }

    /**
     * Reads the current settings row; called again after each setter so every assertion sees the
     * stored value.
     */
    private suspend fun settings() = repository.observeAppSettings().first()

    @Test
    fun receiptFiltersAndSearchIgnoringDiacritics() = runBlocking<Unit> {
        // A sale needs an open shift, so one is opened with no starting cash.
        repository.openShift(0).ok()
        val juice = repository.createSaleReceiptFromItems(listOf(product("Pomerančový džus").line()), PaymentMethod.CASH).ok()
        val cake = repository.createSaleReceiptFromItems(listOf(product("Cheesecake").line()), PaymentMethod.CARD).ok()
        // Pays with 1_000 euro cents (10 EUR) at 2500 Kč cents per euro, worth 250 Kč, more than
        // the espresso costs.
        val euros = ForeignCurrencyPaymentInfo("EUR", "€", 2500, 1_000, "CZK", 0)
        val foreign = repository.createSaleReceiptFromItems(listOf(product("Espresso").line()), PaymentMethod.CASH, foreignPayment = euros).ok()
        // Kept unchecked here so the refusal can be asserted next to the refund filter it affects.
        val storno = repository.stornoReceipt(cake.receiptId, PaymentMethod.CARD, null)
        // Collects the ids of one emission of the filtered list, so each assertion compares sets
        // and ignores order.
        suspend fun ids(criteria: ReceiptFilterCriteria) = repository.observeFilteredReceipts(criteria).first().map { it.id }.toSet()
        // The uppercase query without háčeks or accents still has to match "Pomerančový džus".
        assertEquals(setOf(juice.receiptId), ids(ReceiptFilterCriteria(searchQuery = "POMERANCOVY")))
        // Only the cheesecake was paid by card, and its storno was refused, so the card sale
        // filter leaves just that receipt.
        assertEquals(setOf(cake.receiptId), ids(ReceiptFilterCriteria(paymentFilter = ReceiptPaymentFilter.CARD, typeFilter = ReceiptTypeFilter.SALES)))
        assertEquals(setOf(foreign.receiptId), ids(ReceiptFilterCriteria(paymentFilter = ReceiptPaymentFilter.FOREIGN_CURRENCY)))
        assertTrue(storno is OperationResult.Error) // card refunds are off by default
        // No refund receipt exists because the only storno attempt failed.
        assertEquals(emptySet<Long>(), ids(ReceiptFilterCriteria(typeFilter = ReceiptTypeFilter.REFUNDS)))
        // The juice, the cake and the euro sale were all made today.
        assertEquals(3, ids(ReceiptFilterCriteria(dateFilter = ReceiptDateFilter.TODAY)).size)
        assertEquals(emptySet<Long>(), ids(ReceiptFilterCriteria(dateFilter = ReceiptDateFilter.YESTERDAY)))
        val yesterday = LocalDate.now().minusDays(1)
        // A custom range from yesterday to today includes today's three receipts, so both ends of
        // the range count.
        assertEquals(3, ids(ReceiptFilterCriteria(dateFilter = ReceiptDateFilter.CUSTOM, customFromDate = yesterday, customToDate = LocalDate.now())).size)
    }

    @Test
    fun statisticsForARange() = runBlocking<Unit> {
        repository.openShift(0).ok()
        val espresso = product("Espresso")
        val brownie = product("Brownie")
        repository.createSaleReceiptFromItems(listOf(espresso.line(2), brownie.line()), PaymentMethod.CASH).ok()
        val card = repository.createSaleReceiptFromItems(listOf(brownie.line()), PaymentMethod.CARD).ok()
        // The range gives the from and to-exclusive millis that every repository query below uses,
        // so all queries read the same receipts.
        val range = resolveStatisticsDateRange(StatisticsPeriod.TODAY)
        val stats = computePeriodStatistics(
            range,
            repository.observeReceiptsInRange(range.fromMillis, range.toExclusiveMillis).first(),
            repository.observeReceiptItemsInRange(range.fromMillis, range.toExclusiveMillis).first(),
            repository.observeAllProducts().first(),
        )
        // Two espressos at 4_900 plus two brownies at 7_900, one on each receipt: 9_800 + 15_800 =
        // 25_600.
        assertEquals(2 * 4_900L + 2 * 7_900L, stats.grossSalesInCents)
        assertEquals(2, stats.validReceiptCount)
        // Only the second receipt was paid by card, so card net equals its total.
        assertEquals(card.totalInCents, stats.cardNetInCents)
        assertEquals(2, stats.productSales.single { it.productName == "Brownie" }.quantity)
        // The two products carry different VAT rates, so the breakdown has exactly the 21 and 12
        // percent lines.
        assertEquals(setOf(21.0, 12.0), stats.vatBreakdown.map { it.ratePercent }.toSet())
        // Only the espressos fall into the Káva category, giving 2 × 4_900 = 9_800.
        assertEquals(2 * 4_900L, stats.categorySales.single { it.categoryName == "Káva" }.totalInCents)
    }

    @Test
    fun settingsSettersClampAndReset() = runBlocking<Unit> {
        repository.updateCompanyInfo("Kavárna U Lípy", "Dlouhá 1", "110 00 Praha", "12345678", "CZ12345678", false, false, "", "", "", "Děkujeme")
        assertEquals("Kavárna U Lípy", settings().companyName)
        assertEquals("Dlouhá 1", settings().businessInfo.companyStreet)
        assertFalse(settings().isVatPayer)
        // The host is expected back trimmed and the port clamped to 65535.
        repository.setNetworkPrinter(" 127.0.0.1 ", 70_000)
        assertEquals("127.0.0.1" to 65535, settings().let { it.networkPrinterHost to it.networkPrinterPort })
        repository.setFeedLines(20)
        repository.setPrintWidthOverridePx(500)
        repository.setPrintHorizontalOffsetPx(-40)
        repository.setTextCharsPerLineOverride(80)
        settings().let { assertEquals(listOf(15, 496, -24, 64), listOf(it.feedLines, it.printWidthOverridePx, it.printHorizontalOffsetPx, it.textCharsPerLineOverride)) }
        repository.setPaperWidth(PaperWidth.MM_80)
        // Switching paper width is expected to zero the width and characters-per-line overrides
        // but keep the horizontal offset.
        settings().let { assertEquals(listOf(0, -24, 0), listOf(it.printWidthOverridePx, it.printHorizontalOffsetPx, it.textCharsPerLineOverride)) }
        repository.setPrintWidthOverridePx(400)
        repository.resetPrintCalibration()
        // resetPrintCalibration is expected to zero all three calibration values, including the
        // offset that the paper switch kept.
        settings().let { assertEquals(listOf(0, 0, 0), listOf(it.printWidthOverridePx, it.printHorizontalOffsetPx, it.textCharsPerLineOverride)) }
    }

    @Test
    fun vatRatesAndCategoriesMigrateAndArchive() = runBlocking<Unit> {
        val rates = repository.observeAllVatRates().first()
        // Sorting by rate puts the highest first, so standard is the top rate and reduced the next
        // one.
        val (standard, reduced) = rates.sortedByDescending { it.ratePercent }
        // The products on the reduced rate move to the standard rate and the reduced rate is
        // archived.
        repository.migrateAndArchiveVatRate(reduced.id, standard.id).ok()
        assertTrue(repository.observeAllProducts().first().filter { it.isActive }.all { it.vatRateId != reduced.id })
        // Deactivating every other rate leaves standard as the only active one, which the next
        // refusal relies on.
        rates.filter { it.id != reduced.id && it.id != standard.id }.forEach { repository.setVatRateActive(it.id, false).ok() }
        repository.setVatRateActive(standard.id, false).error() // the last active rate stays
        repository.migrateAndArchiveVatRate(standard.id, reduced.id).error() // not onto the archived rate

        // The first category in list order is the one the espresso belongs to, as the checks below
        // show.
        val coffee = repository.observeAllCategories().first().first()
        val newId = repository.addCategory("Snídaně", 0xFF2196F3).ok()
        // A new category is listed last.
        assertEquals(newId, repository.observeAllCategories().first().last().id)
        repository.moveCategoryOrder(newId, moveUp = true).ok()
        // With three seeded categories the new one starts fourth in sort order; one move up puts
        // it at index 2.
        assertEquals(newId, repository.observeAllCategories().first().sortedBy { it.sortOrder }[2].id)
        // The espresso is archived first, so the migration below leaves it in the old category.
        repository.setProductActive(product("Espresso").id, false)
        repository.migrateAndArchiveCategory(coffee.id, newId).ok()
        assertTrue(repository.observeAllProducts().first().none { it.isActive && it.categoryId == coffee.id })
        // Deletion is refused while any product, archived or not, still refers to the category.
        repository.deleteArchivedCategoryIfUnused(coffee.id).error() // the archived espresso still points at it
        repository.setCategoryActive(newId, false).ok()
        repository.setCategoryActive(newId, true).ok()
        // A category can be created without a colour.
        val empty = repository.addCategory("Prázdná", null).ok()
        repository.deleteArchivedCategoryIfUnused(empty).error() // still active
        repository.setCategoryActive(empty, false).ok()
        repository.deleteArchivedCategoryIfUnused(empty).ok()

        // The result is not checked; product() below fails if the tea was not added exactly once.
        repository.addProduct("Čaj", newId, 4_500, standard.id)
        val tea = product("Čaj")
        repository.updateProduct(tea.id, "Čaj zelený", newId, 5_000, standard.id, true)
        repository.setProductActive(tea.id, false)
        // The renamed product keeps the new price after being archived.
        assertEquals(5_000L to false, product("Čaj zelený").let { it.priceInCents to it.isActive })
    }

    @Test
    fun foreignCurrenciesCustomOnesAreEditableBuiltInsAreNot() = runBlocking<Unit> {
        // The code is accepted in lowercase and stored in uppercase.
        repository.setForeignCurrencyEnabled("eur", true).ok()
        assertEquals(listOf("EUR"), repository.observeEnabledForeignCurrencies().first().map { it.code })
        repository.upsertForeignCurrency("gbp", "Britská libra", "£", 2_900, true).ok()
        // The lowercase and uppercase codes refer to the same currency, so the second call updates
        // it and single still finds one GBP.
        repository.upsertForeignCurrency("GBP", "Libra", "£", 2_950, true).ok()
        assertEquals(2_950L, repository.observeAllForeignCurrencies().first().single { it.code == "GBP" }.exchangeRateToCzkInCents)
        // EUR is one of the built-in currencies and cannot be deleted; the custom GBP can.
        repository.deleteCustomForeignCurrency("EUR").error()
        repository.deleteCustomForeignCurrency("GBP").ok()
        assertTrue(repository.observeAllForeignCurrencies().first().none { it.code == "GBP" })
    }
}
