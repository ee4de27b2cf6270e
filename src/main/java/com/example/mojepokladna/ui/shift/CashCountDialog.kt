/*
 * Shows a cash-count dialog in which the user types how many pieces of each banknote and coin they
 * hold, and compares the counted sum with the amount expected for that currency. All counts live
 * in one snapshot state map keyed "code:valueInCents". Rows, totals and the print request read
 * that map through countOf and write to it through setCount, so they always agree. The currency
 * chips only change which denominations are listed; counts already entered for other currencies
 * stay in the map. Confirm reports the total of the first currency option only, while print sends
 * the shown currency's positive counts.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.CashDenomination
import com.example.mojepokladna.model.DenominationKind
import com.example.mojepokladna.model.ForeignCurrencyCalculator
import com.example.mojepokladna.model.formatMoney
import com.example.mojepokladna.model.formatSignedMoney
import com.example.mojepokladna.printing.CashCountPrintItem

/**
 * Shared composable pieces of the dialog (close icon, section headers, reset button content), used
 * by the layout below.
 */
private val singletons = ComposableSingletonsCashCountDialogKt

/**
 * Counts are kept per currency and denomination, so switching the currency keeps what was counted.
 */
internal fun countOf(
    countsByKey: SnapshotStateMap<String, Int>,
    option: CashCountCurrencyOption,
    denom: CashDenomination
): Int = countsByKey["${option.code}:${denom.valueInCents}"] ?: 0

/**
 * Writes under the same "code:valueInCents" key that countOf reads, so a row's input shows up in
 * every total. A count of zero or less removes the entry instead of storing it, so the map holds
 * only positive counts and countOf turns the missing key back into 0. Example: CZK and a note with
 * valueInCents 50000 at count 3 store "CZK:50000" -> 3, and a later count of 0 deletes that key.
 */
internal fun setCount(
    countsByKey: SnapshotStateMap<String, Int>,
    option: CashCountCurrencyOption,
    denom: CashDenomination,
    count: Int
) {
    val key = "${option.code}:${denom.valueInCents}"
    if (count <= 0) countsByKey.remove(key) else countsByKey[key] = count
}

/**
 * currencyOptions must not be empty, because first() throws on an empty list. The first option
 * acts as the home currency: confirm sums only its denominations and passes that total to
 * onConfirm, whichever chip is selected. With onPrint null there is no print button, and
 * isPrinting only disables it.
 */
@Composable
fun CashCountDialog(
    currencyOptions: List<CashCountCurrencyOption>,
    onConfirm: (Long) -> Unit,
    onDismiss: () -> Unit,
    onPrint: ((CashCountPrintRequest) -> Unit)? = null,
    isPrinting: Boolean = false
) {
    // Remembered without keys, so the selection survives recomposition; the next line falls back
    // to the first option when the stored code is no longer among the options.
    var selectedCode by remember { mutableStateOf(currencyOptions.first().code) }
    val selectedOption = currencyOptions.firstOrNull { it.code == selectedCode } ?: currencyOptions.first()
    // Remembered once for the dialog's whole life, so switching chips keeps each currency's
    // counts; they are lost only when the dialog leaves composition.
    val countsByKey = remember { mutableStateMapOf<String, Int>() }
    // The denomination list is rebuilt only when the selected currency's code or symbol changes,
    // not on every count edit.
    val denominations = remember(selectedOption.code, selectedOption.symbol) {
        ForeignCurrencyCalculator.denominationsForCurrency(selectedOption.code, selectedOption.symbol)
    }
    val banknotes = denominations.filter { it.kind == DenominationKind.BANKNOTE }
    val coins = denominations.filter { it.kind == DenominationKind.COIN }
    // Sums count times value over the shown currency only. Example: 2 notes of 10000 cents plus 3
    // coins of 2000 cents give 20000 + 6000 = 26000 cents.
    val countedInCents = denominations.sumOf { countOf(countsByKey, selectedOption, it) * it.valueInCents }
    // Below zero means a shortfall and above zero a surplus; the label chosen further down depends
    // only on this sign.
    val differenceInCents = countedInCents - selectedOption.expectedInCents

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Výčetka platidel", modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss, content = singletons.closeIcon)
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (currencyOptions.size > 1) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        currencyOptions.forEach { option ->
                            FilterChip(
                                selected = option.code == selectedOption.code,
                                onClick = { selectedCode = option.code },
                                label = { Text(option.code) }
                            )
                        }
                    }
                }
                // With fill = false the list takes at most the height left over, so the totals and
                // buttons below stay in view when there are many denominations.
                LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                    item(content = singletons.banknoteHeader)
                    val banknoteContent = CashCountBanknoteItemContent(banknotes, selectedOption, countsByKey)
                    // Both sections share this LazyColumn and both key their items on
                    // valueInCents, so the values must be unique across banknotes and coins
                    // together, because LazyColumn rejects duplicate keys.
                    items(
                        count = banknotes.size,
                        key = CashCountBanknoteKey({ (it as CashDenomination).valueInCents }, banknotes),
                        contentType = CashCountBanknoteContentType(CashCountBanknoteNoContentType, banknotes),
                        itemContent = { index -> banknoteContent(this, index) }
                    )
                    // The coin header is added only when the currency has coins, while the
                    // banknote header is always shown.
                    if (coins.isNotEmpty()) {
                        item(content = singletons.coinHeader)
                    }
                    val coinContent = CashCountCoinItemContent(coins, selectedOption, countsByKey)
                    items(
                        count = coins.size,
                        key = CashCountCoinKey({ (it as CashDenomination).valueInCents }, coins),
                        contentType = CashCountCoinContentType(CashCountCoinNoContentType, coins),
                        itemContent = { index -> coinContent(this, index) }
                    )
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text("Spočítáno celkem:", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    Text(
                        formatMoney(countedInCents, selectedOption.code, selectedOption.symbol),
                        fontWeight = FontWeight.Bold
                    )
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text("Očekáváno v pokladně:", modifier = Modifier.weight(1f))
                    Text(formatMoney(selectedOption.expectedInCents, selectedOption.code, selectedOption.symbol))
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    val differenceLabel = when {
                        differenceInCents < 0L -> "Manko:"
                        differenceInCents > 0L -> "Přebytek:"
                        else -> "Sedí přesně:"
                    }
                    Text(differenceLabel, modifier = Modifier.weight(1f))
                    Text(formatSignedMoney(differenceInCents, selectedOption.code, selectedOption.symbol))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Clears the counts of the shown currency only.
                    TextButton(
                        onClick = { denominations.forEach { setCount(countsByKey, selectedOption, it, 0) } },
                        content = singletons.resetButtonContent
                    )
                    // Without an onPrint callback the print button is not shown at all.
                    if (onPrint != null) {
                        OutlinedButton(
                            onClick = {
                                onPrint(
                                    CashCountPrintRequest(
                                        currencyCode = selectedOption.code,
                                        currencyName = selectedOption.name,
                                        currencySymbol = selectedOption.symbol,
                                        items = denominations.mapNotNull { denom ->
                                            val count = countOf(countsByKey, selectedOption, denom)
                                            // Only denominations with a positive count become
                                            // print lines, each carrying its label, the count and
                                            // the subtotal. Example: 3 × 50000 gives 150000 cents.
                                            if (count > 0) CashCountPrintItem(denom.label, count, count * denom.valueInCents) else null
                                        },
                                        countedTotalInCents = countedInCents,
                                        expectedInCents = selectedOption.expectedInCents,
                                        differenceInCents = differenceInCents
                                    )
                                )
                            },
                            enabled = !isPrinting
                        ) {
                            Icon(imageVector = Icons.Filled.Print, contentDescription = null)
                            Spacer(modifier = Modifier.width(4.dp))
                            Text("Tisknout")
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                val homeOption = currencyOptions.first()
                val homeCountedInCents = ForeignCurrencyCalculator
                    .denominationsForCurrency(homeOption.code, homeOption.symbol)
                    .sumOf { countOf(countsByKey, homeOption, it) * it.valueInCents }
                onConfirm(homeCountedInCents)
            }) { Text("Použít") }
        }
    )
}

/**
 * One editable denomination row whose count goes up to the caller through onCountChange. The row
 * keeps no state of its own, so the shown value always comes from the caller's map.
 */
@Composable
internal fun DenominationRow(
    denom: CashDenomination,
    count: Int,
    currencyCode: String,
    currencySymbol: String,
    onCountChange: (Int) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A count of 0 is shown as empty text so the "0" placeholder appears. Typed text is
        // stripped to its digits, and empty or too-long input (toIntOrNull gives null) becomes 0,
        // which setCount then removes. Example: "1a2" turns into "12" and then 12.
        OutlinedTextField(
            value = if (count == 0) "" else count.toString(),
            onValueChange = { text -> onCountChange(text.filter(Char::isDigit).toIntOrNull() ?: 0) },
            label = { Text(denom.label) },
            placeholder = { Text("0") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.weight(1f)
        )
        // Row subtotal, recomputed from the count passed in, not from the text field.
        Text(
            text = formatMoney(denom.valueInCents * count, currencyCode, currencySymbol),
            modifier = Modifier.weight(1f)
        )
    }
}
