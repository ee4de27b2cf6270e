/*
 * Assembles an OpenTelemetrySdk with W3C trace-context propagation and, for each signal, a
 * provider whose exporter is the matching queue export dispatcher. Traces, logs and metrics are
 * each switched on only when their config flag is set and their dispatcher is non-null, so callers
 * can pass null to leave a signal out. All providers share one Resource, built from the SDK
 * defaults, the configured attributes and a marker of whether exports are buffered on disk or in
 * memory.
 */
package com.fenvevo.observabilitylib.instrumentation.init

import android.util.Log
import com.fenvevo.observabilitylib.instrumentation.init.debug.DebuggableSpanProcessor
import com.fenvevo.observabilitylib.instrumentation.init.queue.OtelLogQueueExportDispatcher
import com.fenvevo.observabilitylib.instrumentation.init.queue.OtelMetricQueueExportDispatcher
import com.fenvevo.observabilitylib.instrumentation.init.queue.OtelSpanQueueExportDispatcher
import com.fenvevo.observabilitylib.instrumentation.lifecycle.ActiveSpanRegistry
import com.fenvevo.observabilitylib.instrumentation.lifecycle.SpanTimeoutWatchdog
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.logs.SdkLoggerProvider
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor
import io.opentelemetry.sdk.metrics.SdkMeterProvider
import io.opentelemetry.sdk.metrics.export.PeriodicMetricReader
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor
import java.time.Duration

internal class OtelSdkBuilder {

    internal fun build(
        config: OtelSdkConfig,
        spanDispatcher: OtelSpanQueueExportDispatcher?,
        logDispatcher: OtelLogQueueExportDispatcher?,
        metricDispatcher: OtelMetricQueueExportDispatcher?,
        activeSpanRegistry: ActiveSpanRegistry? = null
    ): OpenTelemetrySdk {
        Log.d(TAG, "building OTel SDK")
        val resource = buildResource(config)
        // Only the W3C traceparent/tracestate propagator is installed, so baggage is not carried
        // in outgoing headers.
        val builder = OpenTelemetrySdk.builder()
            .setPropagators(ContextPropagators.create(W3CTraceContextPropagator.getInstance()))

        if (config.tracesEnabled && spanDispatcher != null) {
            Log.d(TAG, "enabling tracing")
            builder.setTracerProvider(buildTracerProvider(resource, config, spanDispatcher, activeSpanRegistry))
        }
        if (config.logsEnabled && logDispatcher != null) {
            Log.d(TAG, "enabling logs")
            builder.setLoggerProvider(buildLoggerProvider(resource, logDispatcher))
        }
        if (config.metricsEnabled && metricDispatcher != null) {
            Log.d(TAG, "enabling metrics")
            builder.setMeterProvider(buildMeterProvider(resource, metricDispatcher))
        }

        return builder.build().also { Log.d(TAG, "OTel SDK built") }
    }

    private fun buildTracerProvider(
        resource: Resource,
        config: OtelSdkConfig,
        spanDispatcher: OtelSpanQueueExportDispatcher,
        activeSpanRegistry: ActiveSpanRegistry?
    ): SdkTracerProvider {
        // Spans reach the dispatcher through a batch processor; with debug logging on, that
        // processor is handed to DebuggableSpanProcessor, which is registered in its place.
        val spanExporter = BatchSpanProcessor.builder(spanDispatcher).build()
        val processor = if (config.debugLoggingEnabled) {
            DebuggableSpanProcessor(spanExporter)
        } else {
            spanExporter
        }
        val builder = SdkTracerProvider.builder().setResource(resource)
        val lifecycle = config.lifecycleConfig
        // The registry needs both the flag and a non-null instance, while the watchdog is built
        // here from the lifecycle config alone; both are added before the export processor, and
        // the SDK calls processors in the order they were added.
        if (lifecycle.registryEnabled && activeSpanRegistry != null) {
            builder.addSpanProcessor(activeSpanRegistry)
        }
        if (lifecycle.timeoutEnabled) {
            builder.addSpanProcessor(
                SpanTimeoutWatchdog(lifecycle.defaultTimeout, lifecycle.timeoutPolicy)
            )
        }
        return builder
            .addSpanProcessor(processor)
            .build()
    }

    private fun buildLoggerProvider(
        resource: Resource,
        logDispatcher: OtelLogQueueExportDispatcher
    ): SdkLoggerProvider {
        return SdkLoggerProvider.builder()
            .setResource(resource)
            .addLogRecordProcessor(BatchLogRecordProcessor.builder(logDispatcher).build())
            .build()
    }

    private fun buildMeterProvider(
        resource: Resource,
        metricDispatcher: OtelMetricQueueExportDispatcher
    ): SdkMeterProvider {
        return SdkMeterProvider.builder()
            .setResource(resource)
            .registerMetricReader(
                PeriodicMetricReader.builder(metricDispatcher)
                    .setInterval(Duration.ofMinutes(1))
                    .build()
            )
            .build()
    }

    private fun buildResource(config: OtelSdkConfig): Resource {
        val attributes = Attributes.builder().apply {
            // Configured attributes are put first, so a configured entry using the buffer storage
            // key is overwritten by the later put, because the last value for a key wins.
            config.resourceAttributes.forEach { (k, v) -> put(k, v) }
            // Example: a config with diskBufferingConfig set yields the value disk, and a null one
            // yields memory.
            put(BUFFER_STORAGE_ATTRIBUTE_KEY, if (config.diskBufferingConfig != null) BUFFER_STORAGE_DISK else BUFFER_STORAGE_MEMORY)
        }
        // On merge the created resource's attributes take precedence, so a configured attribute
        // such as service.name replaces the SDK default value.
        return Resource.getDefault().merge(Resource.create(attributes.build()))
    }

    companion object {
        private const val TAG = "OtelSdkBuilder"
        // Resource attribute telling where exports are buffered
        private const val BUFFER_STORAGE_ATTRIBUTE_KEY = "sumup.export.buffer_storage"
        private const val BUFFER_STORAGE_MEMORY = "memory"
        private const val BUFFER_STORAGE_DISK = "disk"
    }
}
