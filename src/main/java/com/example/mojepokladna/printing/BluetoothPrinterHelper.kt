/*
 * Checks Bluetooth runtime permissions for the running Android version and lists the paired
 * devices. getBondedDevices checks connect permission first, then whether an adapter exists, then
 * whether it is enabled. It stops at the first failing check and returns a Result failure carrying
 * a PrintException message. Otherwise it returns the bonded devices as BondedBluetoothDevice
 * values sorted by name.
 */
package com.example.mojepokladna.printing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object BluetoothPrinterHelper {

    /**
     * From Android 12 (API S) on, this returns both permissions to request at runtime; on older
     * versions it returns an empty array, so nothing is requested.
     */
    fun requiredPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
            )
        } else {
            emptyArray()
        }
    }

    /**
     * Below API S there is no runtime permission to check here, so this returns true.
     */
    fun hasConnectPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    fun hasScanPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        // Yields null when the system service is missing or not a BluetoothManager, or when it has
        // no adapter.
        return (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    fun getBondedDevices(context: Context): Result<List<BondedBluetoothDevice>> {
        // Permission is checked before the adapter is touched, so a missing grant is reported
        // ahead of any Bluetooth state problem.
        if (!hasConnectPermission(context)) {
            return Result.failure(
                PrintException("Chybí oprávnění pro přístup k Bluetooth zařízením. Povolte prosím „Zařízení v okolí“.")
            )
        }

        val adapter = getBluetoothAdapter(context)
            ?: return Result.failure(PrintException("Toto zařízení nepodporuje Bluetooth."))

        if (!adapter.isEnabled) {
            return Result.failure(PrintException("Bluetooth je vypnutý. Zapněte Bluetooth v nastavení zařízení."))
        }

        return try {
            // A null set becomes an empty list. A blank or null name gets a fallback label, and
            // devices without an address are dropped. Sorting is on lowercase names, so "alpha"
            // comes before "Beta".
            val devices = adapter.bondedDevices
                .orEmpty()
                .map { device ->
                    val deviceName = device.name?.trim().orEmpty()
                    BondedBluetoothDevice(
                        name = deviceName.ifEmpty { "Neznámé zařízení" },
                        address = device.address.orEmpty()
                    )
                }
                .filter { it.address.isNotBlank() }
                .sortedBy { it.name.lowercase() }

            Result.success(devices)
        } catch (e: SecurityException) {
            Result.failure(PrintException("Oprávnění pro Bluetooth bylo zamítnuto.", e))
        }
    }
}
