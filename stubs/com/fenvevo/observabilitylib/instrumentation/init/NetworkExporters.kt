// Stand-in for the card-payment SDK's network (collector) exporters per signal: it hands on to the
// served OpenTelemetry OTLP/HTTP exporters, one for each signal the config enables, at the config's
// collector endpoint. With no endpoint, from() gives none and the dispatchers keep buffering up to
// their bound.
package com.fenvevo.observabilitylib.instrumentation.init

import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporter
import io.opentelemetry.exporter.otlp.http.metrics.OtlpHttpMetricExporter
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.sdk.logs.export.LogRecordExporter
import io.opentelemetry.sdk.metrics.export.MetricExporter
import io.opentelemetry.sdk.trace.export.SpanExporter

internal class NetworkExporters(
    val spanExporter: SpanExporter?,
    val logExporter: LogRecordExporter?,
    val metricExporter: MetricExporter?,
) {
    companion object {
        fun from(config: OtelSdkConfig): NetworkExporters {
            val endpoint = config.collectorEndpoint?.trimEnd('/')
                ?: return NetworkExporters(spanExporter = null, logExporter = null, metricExporter = null)
            return NetworkExporters(
                spanExporter = if (config.tracesEnabled) {
                    OtlpHttpSpanExporter.builder().setEndpoint("$endpoint/v1/traces").build()
                } else null,
                logExporter = if (config.logsEnabled) {
                    OtlpHttpLogRecordExporter.builder().setEndpoint("$endpoint/v1/logs").build()
                } else null,
                metricExporter = if (config.metricsEnabled) {
                    OtlpHttpMetricExporter.builder().setEndpoint("$endpoint/v1/metrics").build()
                } else null,
            )
        }
    }
}
