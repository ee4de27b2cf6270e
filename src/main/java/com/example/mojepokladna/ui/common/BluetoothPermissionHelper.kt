package com.example.mojepokladna.ui.common

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import com.example.mojepokladna.printing.BluetoothPrinterHelper

/**
 * Returns a function that makes sure the Bluetooth permissions reported by
 * [BluetoothPrinterHelper.requiredPermissions] are granted before running an
 * action.
 *
 * This is the composable counterpart of [BluetoothPrinterHelper]'s pure logic:
 * it owns the [rememberLauncherForActivityResult] wiring so each screen doesn't
 * have to. If no permissions are required or the connect permission is already
 * held, the action runs immediately. Otherwise the permissions are requested;
 * a grant runs the pending action, a denial reports a message via [onDenied]
 * and does not run it.
 */
@Composable
fun rememberBluetoothPermissionRunner(onDenied: (String) -> Unit): (() -> Unit) -> Unit {
    val context = LocalContext.current
    // Refreshed each recomposition so the launcher callback always calls the
    // latest onDenied, not the one captured at first composition.
    val currentOnDenied = rememberUpdatedState(onDenied)
    // Holds at most one waiting action. A second call before the result arrives replaces it, so
    // only the latest action runs.
    val pendingOnGranted = remember { mutableStateOf<(() -> Unit)?>(null) }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { results ->
        val granted = pendingOnGranted.value
        // Cleared before running so a later result cannot run the same action again.
        pendingOnGranted.value = null
        // Checked again with the system, so a grant that includes connect counts even if other
        // permissions were refused.
        val connectGranted = BluetoothPrinterHelper.hasConnectPermission(context)
        // An empty result counts as a denial: `all { ... }` on an empty
        // collection would vacuously return true.
        val allGranted = results.isNotEmpty() && results.values.all { it }
        if (connectGranted || allGranted) {
            // Null when the pending action was lost, since remember does not survive recreation.
            // In that case nothing runs.
            granted?.invoke()
        } else {
            currentOnDenied.value("Pro práci s Bluetooth tiskárnou je nutné povolit oprávnění „Zařízení v okolí“ v nastavení aplikace.")
        }
    }

    return { onGranted ->
        val permissions = BluetoothPrinterHelper.requiredPermissions()
        if (permissions.isEmpty() || BluetoothPrinterHelper.hasConnectPermission(context)) {
            onGranted()
        } else {
            pendingOnGranted.value = onGranted
            launcher.launch(permissions)
        }
    }
}
