/*
 * Loads the bonded Bluetooth devices off the main thread and stores them in Compose state. The
 * devices dialog opens only on success; on failure the error message, or a fixed fallback text,
 * goes to the message callback.
 */
package com.example.mojepokladna.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.mojepokladna.printing.BluetoothPrinterHelper
import com.example.mojepokladna.printing.BondedBluetoothDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBondedDevices(
    context: Context,
    bondedDevices: MutableState<List<BondedBluetoothDevice>>,
    bondedDevicesDialogOpen: MutableState<Boolean>,
    onShowMessage: (String) -> Unit
) {
    // Only the lookup runs on the IO dispatcher; the success and failure handlers run after
    // withContext returns, so the state writes happen back on the caller's dispatcher.
    withContext(Dispatchers.IO) {
        BluetoothPrinterHelper.getBondedDevices(context)
    }.onSuccess { loadedDevices ->
        bondedDevices.value = loadedDevices
        bondedDevicesDialogOpen.value = true
    }.onFailure { error ->
        onShowMessage(error.message ?: "Nepodařilo se načíst spárovaná Bluetooth zařízení.")
    }
}
