/*
 * Display name and address of one paired Bluetooth device, as built by getBondedDevices.
 */
package com.example.mojepokladna.printing

data class BondedBluetoothDevice(
    val name: String,
    val address: String
)
