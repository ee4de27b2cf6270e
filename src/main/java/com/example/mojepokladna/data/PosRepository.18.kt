package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.DocumentSeriesDao
import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.data.local.ReceiptDao
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.GeneratedDocumentNumber
import com.example.mojepokladna.model.sanitizeRegisterCode
import java.time.LocalDate

class PosRepository(
    private val appSettingsDao: AppSettingsDao,
    private val receiptDao: ReceiptDao,
    private val documentSeriesDao: DocumentSeriesDao
) {

    // Builds the next receipt (or storno receipt) number, skips numbers already used by
    // receipts and stores the new sequence state; returns null when no free number is found.
    private suspend fun generateAndReserveNextNumber(isStorno: Boolean, date: LocalDate = LocalDate.now()): String? {
        ensureDefaultDocumentSeriesInTransaction(today = date) // Zajistí existenci sérií
        val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
        val registerCode = sanitizeRegisterCode(settings.registerCode).takeIf { it.isNotEmpty() } ?: "P1"

        // A storno uses its own series only when that series exists and is enabled; otherwise it
        // draws from the receipt series.
        val entity = if (isStorno) {
            val stornoSeries = documentSeriesDao.getByType(DocumentType.STORNO_RECEIPT)
            if (stornoSeries != null && stornoSeries.isEnabled) {
                stornoSeries
            } else {
                documentSeriesDao.getByType(DocumentType.RECEIPT)
            }
        } else {
            documentSeriesDao.getByType(DocumentType.RECEIPT)
        } ?: run {

            val created = createDefaultSeriesEntity(DocumentType.RECEIPT, date)
            val newId = documentSeriesDao.insert(created)
            created.copy(id = newId)
        }

        // An invalid stored pattern falls back to the document type's default pattern.
        val pattern = if (DocumentNumberGenerator.validatePattern(entity.pattern, entity.resetPeriod).isValid) entity.pattern.trim() else entity.documentType.defaultPattern

        val state = DocumentNumberGenerator.computeNextSequence(entity.lastSequenceNumber, entity.lastPeriodKey, entity.resetPeriod, today = date)
        var candidate = DocumentNumberGenerator.format(pattern, state.sequenceNumber, registerCode, today = date)
        var seq = state.sequenceNumber
        var attempts = 0
        // Stepping past numbers already taken by receipts. After 10000 skips it gives up and
        // returns null without touching the stored sequence state.
        while (receiptDao.existsByReceiptNumber(candidate)) {
            if (attempts++ >= 10000) return null
            seq += 1
            candidate = DocumentNumberGenerator.format(pattern, seq, registerCode, today = date)
        }
        val reserved = GeneratedDocumentNumber(candidate, seq, state.periodKey, state.didReset)
        // Stores seq rather than state.sequenceNumber, so the next call starts after any skipped
        // numbers.
        documentSeriesDao.updateSequenceState(entity.id, reserved.sequenceNumber, reserved.periodKey)
        return reserved.formattedNumber
    }

}
