// Stand-in for the card-payment SDK's factory of observability exporters on top of the built SDK;
// the stand-in has none to make.
package com.fenvevo.observabilitylib.instrumentation.init

import com.fenvevo.observabilitylib.core.exporter.Exporter
import io.opentelemetry.sdk.OpenTelemetrySdk

internal class OtelExporterFactory {
    fun create(otelSdk: OpenTelemetrySdk, config: OtelSdkConfig): List<Exporter> = emptyList()
}
