package com.example.mojepokladna.model

/**
 * Číselná řada pro jeden typ dokladu. Drží pattern, reset period a poslední
 * sekvenční číslo.
 *
 * @param id Primární klíč řady.
 * @param documentType Typ dokladu obsluhovaný touto řadou.
 * @param name Uživatelský název řady (defaultně shodný s typem dokladu).
 * @param pattern Formát se zástupnými prvky `{YYYY}`, `{YY}`, `{MM}`, `{DD}`,
 * `{POS}`, `{N}`, `{NNNN}` apod.
 * @param resetPeriod Období, při jehož změně se počítadlo resetuje.
 * @param lastSequenceNumber Poslední vystavené sekvenční číslo v této řadě.
 * @param lastPeriodKey Klíč období, ve kterém se naposledy vystavené číslo
 * použilo.
 * @param isEnabled Zda je řada aktivní pro vystavování.
 */
data class DocumentSeries(
    val id: Long = 0,
    val documentType: DocumentType,
    val name: String = documentType.defaultName,
    val pattern: String = documentType.defaultPattern,
    val resetPeriod: ResetPeriod = documentType.defaultResetPeriod,
    val lastSequenceNumber: Long = 0,
    val lastPeriodKey: String = "",
    val isEnabled: Boolean = documentType.defaultEnabled
) {
    /**
     * The two pattern constants repeat the strings in DocumentType.RECEIPT and STORNO_RECEIPT. The
     * constructor defaults read DocumentType, not these constants, so editing one place does not
     * change the other. defaultFor returns id 0 and lastSequenceNumber 0. With an empty
     * initialPeriodKey it matches DocumentSeries(documentType).
     */
    companion object {
        /**
         * Klasický formát paragonu: rok, POS, 4místné sekvenční číslo.
         */
        const val DEFAULT_RECEIPT_PATTERN = "{YYYY}-{POS}-{NNNN}"

        /** Storno řada default – "ST" prefix + stejné tokeny. */
        const val DEFAULT_STORNO_PATTERN = "ST-{YYYY}-{POS}-{NNNN}"

        /** Default kód pokladny. */
        const val DEFAULT_REGISTER_CODE = "P1"

        /** Tvrdý strop délky kódu pokladny. */
        const val MAX_REGISTER_CODE_LENGTH = 10

        /** Vrátí novou, neuloženou řadu pro daný typ s defaulty. */
        fun defaultFor(
            documentType: DocumentType,
            initialPeriodKey: String = ""
        ): DocumentSeries = DocumentSeries(
            documentType = documentType,
            name = documentType.defaultName,
            pattern = documentType.defaultPattern,
            resetPeriod = documentType.defaultResetPeriod,
            lastSequenceNumber = 0,
            lastPeriodKey = initialPeriodKey,
            isEnabled = documentType.defaultEnabled
        )
    }
}
