// Stand-in for the card-payment SDK's OkHttp span extractor that keeps the old "http.url"
// attribute beside the current HTTP attributes.
package com.fenvevo.observabilitylib.instrumentation.init

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.AttributesBuilder
import io.opentelemetry.context.Context
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import okhttp3.Interceptor
import okhttp3.Response

internal class HttpUrlCompatibilityAttributesExtractor : AttributesExtractor<Interceptor.Chain, Response> {
    override fun onStart(attributes: AttributesBuilder, parentContext: Context, request: Interceptor.Chain) {
        attributes.put(HTTP_URL, request.request().url.toString())
    }

    override fun onEnd(
        attributes: AttributesBuilder,
        context: Context,
        request: Interceptor.Chain,
        response: Response?,
        error: Throwable?,
    ) = Unit

    companion object {
        val HTTP_URL: AttributeKey<String> = AttributeKey.stringKey("http.url")
    }
}
