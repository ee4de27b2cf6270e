// Stand-in for the card-payment SDK's OpenTelemetry configuration: the settings the fragments read.
package com.fenvevo.observabilitylib.instrumentation.init

import com.fenvevo.observabilitylib.instrumentation.diskbuffering.DiskBufferingConfig

data class OtelSdkConfig(
    val tracesEnabled: Boolean = false,
    val logsEnabled: Boolean = false,
    val metricsEnabled: Boolean = false,
    val metricsAsSpansEnabled: Boolean = false,
    val debugLoggingEnabled: Boolean = false,
    val resourceAttributes: Map<String, String> = emptyMap(),
    val diskBufferingConfig: DiskBufferingConfig? = null,
    val lifecycleConfig: LifecycleConfig = LifecycleConfig(),
    // The OTLP/HTTP collector's base URL (EndpointEnvironmentURLResolver's URL_TYPE_OTEL_COLLECTOR
    // for an environment); null: no network exporters.
    val collectorEndpoint: String? = null,
) {
    val hasAnySignalEnabled: Boolean
        get() = tracesEnabled || logsEnabled || metricsEnabled || metricsAsSpansEnabled
}
