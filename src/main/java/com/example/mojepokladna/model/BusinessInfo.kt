package com.example.mojepokladna.model

/**
 * Údaje o firmě a provozovně pro účtenky. Adresy jsou uloženy jako víceřádkový text.
 */
data class BusinessInfo(
    val companyName: String = "",
    val companyStreet: String = "",
    val companyCityZip: String = "",
    val ico: String = "",
    val dic: String = "",
    val hasDifferentEstablishment: Boolean = false,
    val establishmentName: String = "",
    val establishmentAddress: String = "",
    val registrationOrContact: String = "",
    val footer: String = DEFAULT_RECEIPT_FOOTER
) {
    /** Řádky sídla firmy v pořadí: ulice, město/PSČ (každý neprázdný zvlášť). */
    val seatAddressLines: List<String>
        get() = companyStreet.lines().map { it.trim() }.filter { it.isNotEmpty() } +
            companyCityZip.lines().map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * Blank lines and surrounding whitespace are dropped, so empty text gives an empty list.
     */
    val establishmentAddressLines: List<String>
        get() = establishmentAddress.lines().map { it.trim() }.filter { it.isNotEmpty() }

    val registrationOrContactLines: List<String>
        get() = registrationOrContact.lines().map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * This stays false when the flag is set but both the name and the address are blank.
     */
    val hasEffectiveEstablishment: Boolean
        get() = hasDifferentEstablishment &&
            (establishmentName.isNotBlank() || establishmentAddress.isNotBlank())

    /** IČO je platné, pokud je tvořeno přesně osmi číslicemi (okolní mezery se ignorují). */
    fun isIcoValidFormat(): Boolean {
        val digits = ico.filter(Char::isDigit)
        // Internal spaces fail the check: "1234 5678" has eight digits but does not equal its
        // trimmed text.
        return digits.length == 8 && digits == ico.trim()
    }

    companion object {
        const val DEFAULT_RECEIPT_FOOTER: String = "Děkujeme za návštěvu"
    }
}
