/*
 * Lists the selectable printer types, each with a Czech label and description for display;
 * PrinterConfig derives from the chosen type whether ESC/POS applies and which connection fields
 * are required.
 */
package com.example.mojepokladna.model

enum class PrinterType(val label: String, val description: String) {
    NONE(
        label = "Vypnuto",
        description = "Tisk účtenek není aktivní (stále lze sdílet PDF z detailu dokladu)."
    ),
    BLUETOOTH_ESCPOS(
        label = "Bluetooth ESC/POS",
        description = "Přenosná nebo stolní termotiskárna spárovaná přes Bluetooth."
    ),
    NETWORK_ESCPOS(
        label = "Síťová ESC/POS (TCP/IP)",
        description = "LAN / Wi-Fi termotiskárna na místní síti (standardně port 9100)."
    ),
    SYSTEM_PDF(
        label = "Systémový tisk / PDF",
        description = "Nativní tiskový dialog Androidu (Wi-Fi tiskárny nebo uložení jako PDF)."
    )
}
