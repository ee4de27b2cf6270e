/*
 * Updates the numbering settings of the document series for one document type and passes the
 * repository's result to the callback.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ResetPeriod

internal suspend fun updateDocumentSeries(
    repository: PosRepository,
    documentType: DocumentType,
    pattern: String,
    resetPeriod: ResetPeriod,
    nextSequenceNumber: Long,
    isEnabled: Boolean,
    onResult: (OperationResult<Unit>) -> Unit,
) {
    // The repository gets the pattern, reset period, next sequence number and enabled flag
    // unchanged, with no checks made here.
    onResult(
        repository.updateDocumentSeries(
            documentType = documentType,
            pattern = pattern,
            resetPeriod = resetPeriod,
            nextSequenceNumber = nextSequenceNumber,
            isEnabled = isEnabled,
        ),
    )
}
