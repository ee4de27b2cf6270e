/*
 * Backs the settings screen by merging six repository streams into one SettingsUiState that the UI
 * collects, and by turning each user edit into a repository write launched on viewModelScope.
 * Reads and writes are decoupled, so after a write the screen sees the change only when the
 * observed flows emit again and the state is rebuilt. Plain setters give the caller no feedback.
 * Actions that can fail take an onResult callback that receives the repository's OperationResult.
 * Several currency, series and register-code actions delegate to same-named helpers that take the
 * repository, or this view model, explicitly.
 */
package com.example.mojepokladna.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.ResetPeriod

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The class keeps no mutable fields of its own, so the repository is the only source for both the
 * state it shows and the changes it makes. The repository is internal rather than private, so code
 * elsewhere in the module can reach it.
 */
class SettingsViewModel(
    internal val repository: PosRepository
) : ViewModel() {

    /**
     * combine emits only after all five sources have emitted at least once. After that, any single
     * emission rebuilds the whole state from the latest value of each source.
     */
    private val baseFlow: Flow<SettingsUiState> = combine(
        repository.observeAppSettings(),
        repository.observeAllVatRates(),
        repository.observeAllCategories(),
        repository.observeAllProducts(),
        repository.observeAllDocumentSeries()
    ) { settings, vatRates, categories, products, documentSeries ->
        buildSettingsUiState(
            settings = settings,
            vatRates = vatRates,
            categories = categories,
            products = products,
            documentSeries = documentSeries
        )
    }

    /**
     * The typed combine overloads in kotlinx stop at five flows, so foreign currencies are merged
     * in this second stage. WhileSubscribed(5_000) keeps the upstream collection alive for five
     * seconds after the last collector leaves, so a quick resubscribe, such as after a
     * configuration change, does not restart every repository query. Until the first combined
     * value arrives, collectors see the default SettingsUiState().
     */
    val uiState: StateFlow<SettingsUiState> = combine(
        baseFlow,
        repository.observeAllForeignCurrencies()
    ) { state, currencies ->
        state.withForeignCurrencies(currencies)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = SettingsUiState()
    )

    /**
     * Each plain setter launches a coroutine and returns at once. The coroutine is cancelled if
     * the view model is cleared before the write finishes, and the caller learns of the result
     * only through uiState.
     */
    fun setVatPayer(isVatPayer: Boolean) {
        viewModelScope.launch {
            repository.setVatPayer(isVatPayer)
        }
    }

    fun setSumUpEnabled(enabled: Boolean) {
        viewModelScope.launch {
            repository.setSumUpEnabled(enabled)
        }
    }

    fun setSumUpAffiliateKey(affiliateKey: String) {
        viewModelScope.launch {
            repository.setSumUpAffiliateKey(affiliateKey)
        }
    }

    fun setAllowCardRefund(allowed: Boolean) {
        viewModelScope.launch {
            repository.setAllowCardRefund(allowed)
        }
    }

    /**
     * isVatPayer is written here as well as through setVatPayer, so saving the company form also
     * overwrites that flag with the form's value.
     */
    fun updateCompanyInfo(
        companyName: String,
        companyStreet: String,
        companyCityZip: String,
        ico: String,
        dic: String,
        isVatPayer: Boolean,
        hasDifferentEstablishment: Boolean,
        establishmentName: String,
        establishmentAddress: String,
        registrationOrContact: String,
        receiptFooter: String
    ) {
        viewModelScope.launch {
            repository.updateCompanyInfo(
                companyName = companyName,
                companyStreet = companyStreet,
                companyCityZip = companyCityZip,
                ico = ico,
                dic = dic,
                isVatPayer = isVatPayer,
                hasDifferentEstablishment = hasDifferentEstablishment,
                establishmentName = establishmentName,
                establishmentAddress = establishmentAddress,
                registrationOrContact = registrationOrContact,
                receiptFooter = receiptFooter
            )
        }
    }

    fun setColorProfile(colorProfile: AppColorProfile) {
        viewModelScope.launch {
            repository.setColorProfile(colorProfile)
        }
    }

    fun setThemeMode(themeMode: AppThemeMode) {
        viewModelScope.launch {
            repository.setThemeMode(themeMode)
        }
    }

    fun setDefaultForeignChangeMode(mode: ForeignChangeCurrencyMode) {
        viewModelScope.launch {
            repository.setDefaultForeignChangeMode(mode)
        }
    }

    /**
     * Callbacks run on viewModelScope's dispatcher, the main thread, so they may update UI state
     * directly. The empty default lets callers ignore the result.
     */
    fun setForeignCurrencyEnabled(
        code: String,
        isEnabled: Boolean,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            // This call has four arguments, so it resolves to the helper that takes the repository
            // explicitly, not back to this three-parameter member.
            setForeignCurrencyEnabled(repository, code, isEnabled, onResult)
        }
    }

    fun saveForeignCurrency(
        code: String,
        name: String,
        symbol: String,
        exchangeRateToCzkInCents: Long,
        isEnabled: Boolean,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            // Forwards every argument unchanged. The exchange rate stays in cents as a Long, so no
            // conversion happens here.
            saveForeignCurrency(repository, code, name, symbol, exchangeRateToCzkInCents, isEnabled, onResult)
        }
    }

    fun deleteCustomForeignCurrency(
        code: String,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            deleteCustomForeignCurrency(repository, code, onResult)
        }
    }

    /**
     * Unlike the other callbacks, the result carries a String on success.
     */
    fun updateRegisterCode(
        rawCode: String,
        onResult: (OperationResult<String>) -> Unit = {}
    ) {
        viewModelScope.launch {
            // The helper gets the view model itself rather than only the repository.
            updateRegisterCode(this@SettingsViewModel, rawCode, onResult)
        }
    }

    fun setStornoSeriesEnabled(enabled: Boolean, onResult: (OperationResult<Unit>) -> Unit = {}) {
        viewModelScope.launch {
            setStornoSeriesEnabled(repository, enabled, onResult)
        }
    }

    /**
     * The same helper pattern applies. onResult receives whatever the helper reports for this
     * document type's series.
     */
    fun updateDocumentSeries(
        documentType: DocumentType,
        pattern: String,
        resetPeriod: ResetPeriod,
        nextSequenceNumber: Long,
        isEnabled: Boolean,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            updateDocumentSeries(repository, documentType, pattern, resetPeriod, nextSequenceNumber, isEnabled, onResult)
        }
    }

    fun setPrinterType(printerType: PrinterType) {
        viewModelScope.launch {
            repository.setPrinterType(printerType)
        }
    }

    fun setBluetoothPrinter(name: String, address: String) {
        viewModelScope.launch {
            repository.setBluetoothPrinter(name, address)
        }
    }

    fun setNetworkPrinter(host: String, port: Int) {
        viewModelScope.launch {
            repository.setNetworkPrinter(host, port)
        }
    }

    fun setPaperWidth(paperWidth: PaperWidth) {
        viewModelScope.launch {
            repository.setPaperWidth(paperWidth)
        }
    }

    fun setEscPosMode(mode: EscPosPrintMode) {
        viewModelScope.launch {
            repository.setEscPosMode(mode)
        }
    }

    fun setEscPosCharset(charset: EscPosCharset) {
        viewModelScope.launch {
            repository.setEscPosCharset(charset)
        }
    }

    fun setFeedLines(feedLines: Int) {
        viewModelScope.launch {
            repository.setFeedLines(feedLines)
        }
    }

    fun setAutoCutPaper(enabled: Boolean) {
        viewModelScope.launch {
            repository.setAutoCutPaper(enabled)
        }
    }

    fun setAutoPrintReceipt(enabled: Boolean) {
        viewModelScope.launch {
            repository.setAutoPrintReceipt(enabled)
        }
    }

    /**
     * The three print-calibration overrides are stored as given. resetPrintCalibration below
     * restores them in one repository call.
     */
    fun setPrintWidthOverridePx(widthPx: Int) {
        viewModelScope.launch {
            repository.setPrintWidthOverridePx(widthPx)
        }
    }

    fun setPrintHorizontalOffsetPx(offsetPx: Int) {
        viewModelScope.launch {
            repository.setPrintHorizontalOffsetPx(offsetPx)
        }
    }

    fun setTextCharsPerLineOverride(charsPerLine: Int) {
        viewModelScope.launch {
            repository.setTextCharsPerLineOverride(charsPerLine)
        }
    }

    fun resetPrintCalibration() {
        viewModelScope.launch {
            repository.resetPrintCalibration()
        }
    }

    fun addVatRate(name: String, ratePercent: Double) {
        viewModelScope.launch {
            repository.addVatRate(name, ratePercent)
        }
    }

    fun updateVatRate(id: Long, name: String, ratePercent: Double, isActive: Boolean) {
        viewModelScope.launch {
            repository.updateVatRate(id, name, ratePercent, isActive)
        }
    }

    /**
     * From here on, methods that return an OperationResult hand it to onResult unchanged. The view
     * model neither inspects nor maps it.
     */
    fun setVatRateActive(
        id: Long,
        isActive: Boolean,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            onResult(repository.setVatRateActive(id, isActive))
        }
    }

    /**
     * There is no default callback here, so every caller has to handle the outcome. On success it
     * carries an Int payload from the repository.
     */
    fun migrateAndArchiveVatRate(
        fromVatRateId: Long,
        toVatRateId: Long,
        onResult: (OperationResult<Int>) -> Unit
    ) {
        viewModelScope.launch {
            onResult(repository.migrateAndArchiveVatRate(fromVatRateId, toVatRateId))
        }
    }

    fun addCategory(
        name: String,
        colorHex: Long?,
        onResult: (OperationResult<Long>) -> Unit = {}
    ) {
        viewModelScope.launch {
            onResult(repository.addCategory(name, colorHex))
        }
    }

    fun updateCategory(
        id: Long,
        name: String,
        colorHex: Long?,
        sortOrder: Int,
        isActive: Boolean,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            onResult(repository.updateCategory(id, name, colorHex, sortOrder, isActive))
        }
    }

    fun moveCategoryOrder(categoryId: Long, moveUp: Boolean) {
        viewModelScope.launch {
            repository.moveCategoryOrder(categoryId, moveUp)
        }
    }

    fun setCategoryActive(
        id: Long,
        isActive: Boolean,
        onResult: (OperationResult<Unit>) -> Unit = {}
    ) {
        viewModelScope.launch {
            onResult(repository.setCategoryActive(id, isActive))
        }
    }

    /**
     * Has the same shape as the VAT variant. The target category id is passed through without any
     * check in this class.
     */
    fun migrateAndArchiveCategory(
        fromCategoryId: Long,
        toCategoryId: Long,
        onResult: (OperationResult<Int>) -> Unit
    ) {
        viewModelScope.launch {
            onResult(repository.migrateAndArchiveCategory(fromCategoryId, toCategoryId))
        }
    }

    /**
     * Calls the repository's conditional delete, so whether the category is removed is decided
     * there and reported through onResult.
     */
    fun deleteArchivedCategory(id: Long, onResult: (OperationResult<Unit>) -> Unit) {
        viewModelScope.launch {
            onResult(repository.deleteArchivedCategoryIfUnused(id))
        }
    }

    /**
     * Products are written without a result callback, unlike categories, so failures are not
     * reported to the caller here.
     */
    fun addProduct(name: String, categoryId: Long, priceInCents: Long, vatRateId: Long, isActive: Boolean) {
        viewModelScope.launch {
            repository.addProduct(name, categoryId, priceInCents, vatRateId, isActive)
        }
    }

    fun updateProduct(
        id: Long,
        name: String,
        categoryId: Long,
        priceInCents: Long,
        vatRateId: Long,
        isActive: Boolean
    ) {
        viewModelScope.launch {
            repository.updateProduct(id, name, categoryId, priceInCents, vatRateId, isActive)
        }
    }

    fun setProductActive(id: Long, isActive: Boolean) {
        viewModelScope.launch {
            repository.setProductActive(id, isActive)
        }
    }

    /**
     * Supplies a ViewModelProvider.Factory so the repository can be passed into the constructor
     * when the framework creates this view model.
     */
    companion object {
        fun factory(repository: PosRepository): ViewModelProvider.Factory =
            SettingsViewModelFactory(repository)
    }
}
