// Stand-in for the card-payment SDK's API of its OpenTelemetry initializer.
package com.fenvevo.observabilitylib.instrumentation.init

import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.instrumentation.lifecycle.ActiveSpanRegistry
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

interface OtelSdkInitializerApi {
    val activeSpanRegistry: ActiveSpanRegistry?

    val propagators: ContextPropagators

    fun init(config: OtelSdkConfig, modifiers: List<Modifier>, additionalExporters: List<Exporter>)

    fun instrument(
        client: OkHttpClient,
        attributesExtractors: List<AttributesExtractor<Interceptor.Chain, Response>>,
    ): Call.Factory

    fun tearDown()
}
