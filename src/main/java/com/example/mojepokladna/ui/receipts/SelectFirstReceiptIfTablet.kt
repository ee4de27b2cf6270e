package com.example.mojepokladna.ui.receipts

import androidx.compose.runtime.MutableState

// Na tabletu na záložce dokladů automaticky vybere první účtenku, pokud ještě žádná není vybraná.
internal fun selectFirstReceiptIfTablet(
    isTablet: Boolean,
    state: ReceiptsUiState,
    onSelectReceipt: (Long) -> Unit,
    activeTab: MutableState<ReceiptsSectionTab>
) {
    // An existing selection is never overridden, and an empty receipt list selects nothing.
    if (
        isTablet &&
        activeTab.value == ReceiptsSectionTab.RECEIPTS &&
        state.selectedReceiptId == null &&
        state.receipts.isNotEmpty()
    ) {
        onSelectReceipt(state.receipts.first().id)
    }
}
