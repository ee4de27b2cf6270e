// Stand-in for the card-payment SDK's observability registry: holds what setUp hands it until reset.
package com.fenvevo.observabilitylib

import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.Modifier

object ObservabilityFactory {
    @Volatile var modifiers: List<Modifier> = emptyList()
        private set

    @Volatile var exporters: List<Exporter> = emptyList()
        private set

    @Volatile var enableLogging: Boolean = false
        private set

    fun setUp(modifiers: List<Modifier>, exporters: List<Exporter>, enableLogging: Boolean) {
        this.modifiers = modifiers
        this.exporters = exporters
        this.enableLogging = enableLogging
    }

    fun reset() {
        modifiers = emptyList()
        exporters = emptyList()
        enableLogging = false
    }
}
