/*
 * Exercises the observability library's tracing pieces against the real OpenTelemetry SDK: the
 * buffering delegating exporter, the active span registry, the debug wrappers, the forced flusher,
 * the SDK builder and the initializer. Small helpers build a recording exporter, a tracer provider
 * from given processors, and a delegating exporter whose delegate is a list of batches. The
 * initializer cases start real loopback servers, a raw socket for one OkHttp call and an
 * HttpServer acting as an OTLP collector, and check what reaches them.
 * ObservabilityFactory.exporters is global state that init fills and tearDown empties, so the
 * order of calls within a case matters.
 */
package com.fenvevo.observabilitylib.instrumentation

import android.app.Application
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.instrumentation.init.FlushOutcome
import com.fenvevo.observabilitylib.instrumentation.init.ForceSpanFlusher
import com.fenvevo.observabilitylib.instrumentation.init.LifecycleConfig
import com.fenvevo.observabilitylib.instrumentation.init.OtelSdkBuilder
import com.fenvevo.observabilitylib.instrumentation.init.OtelSdkConfig
import com.fenvevo.observabilitylib.instrumentation.init.OtelSdkInitializer
import com.fenvevo.observabilitylib.instrumentation.init.debug.DebuggableSpanExporter
import com.fenvevo.observabilitylib.instrumentation.init.debug.DebuggableSpanProcessor
import com.fenvevo.observabilitylib.instrumentation.init.queue.DelegatingExporter
import com.fenvevo.observabilitylib.instrumentation.init.queue.OtelSpanQueueExportDispatcher
import com.fenvevo.observabilitylib.instrumentation.lifecycle.ActiveSpanRegistry
import com.sun.net.httpserver.HttpServer
import io.opentelemetry.api.common.AttributeKey.stringKey
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.SpanProcessor
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor
import io.opentelemetry.sdk.trace.export.SpanExporter
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObservabilityTest {
    /**
     * Records every exported span and whether shutdown reached it; the list is copy-on-write
     * because an SDK export thread can add to it while the test reads it.
     */
    private class Capture : SpanExporter {
        val spans = CopyOnWriteArrayList<SpanData>()
        var shutDown = false
        override fun export(spans: Collection<SpanData>) = CompletableResultCode.ofSuccess().also { this.spans += spans }
        override fun flush() = CompletableResultCode.ofSuccess()
        override fun shutdown() = CompletableResultCode.ofSuccess().also { shutDown = true }
    }

    /**
     * Registers the processors in the order given, so a registry placed first sees a span start
     * before an exporting processor does.
     */
    private fun provider(vararg processors: SpanProcessor) =
        SdkTracerProvider.builder().apply { processors.forEach { addSpanProcessor(it) } }.build()

    /**
     * Each export appends a copy of its batch to the delegate list, so the result shows how items
     * were grouped into batches; maxBufferedItems caps what is held while there is no delegate.
     */
    private fun delegating(cap: Int) = DelegatingExporter<MutableList<List<String>>, String>(
        doExport = { sent, items -> sent.add(items.toList()); CompletableResultCode.ofSuccess() },
        doFlush = { CompletableResultCode.ofSuccess() },
        doShutdown = { CompletableResultCode.ofSuccess() },
        maxBufferedItems = cap,
        signalName = "test",
    )

    @Test
    fun delegatingExporterBuffersUntilItsDelegateIsSetThenHandsOn() {
        val sent = mutableListOf<List<String>>()
        val exporter = delegating(cap = 10)
        // With no delegate yet, the items are held and the returned result stays incomplete.
        val pending = exporter.export(listOf("a", "b"))
        assertFalse(pending.isDone)
        // Setting the delegate sends the held batch and completes the waiting result with success.
        exporter.setDelegate(sent)
        assertEquals(listOf(listOf("a", "b")), sent)
        assertTrue(pending.isSuccess)
        // Once a delegate exists, each export goes straight to it as its own batch.
        assertTrue(exporter.export(listOf("c")).isSuccess)
        assertEquals(listOf("c"), sent.last())
    }

    @Test
    fun delegatingExporterDropsWhatIsBeyondItsBound() {
        val sent = mutableListOf<List<String>>()
        val exporter = delegating(cap = 3)
        // With a cap of 3, this first batch takes two of the three slots.
        val pending = exporter.export(listOf("a", "b"))
        val overflow = exporter.export(listOf("c", "d")) // "c" is kept, "d" dropped
        assertTrue(overflow.isDone && !overflow.isSuccess)
        assertTrue(pending.isDone && !pending.isSuccess) // no caller is left waiting
        exporter.setDelegate(sent)
        // The kept items come out as one merged batch, not as the two batches they arrived in.
        assertEquals(listOf(listOf("a", "b", "c")), sent)
    }

    @Test
    fun activeSpanRegistryTracksAndForceEndsSpans() {
        val exported = Capture()
        val registry = ActiveSpanRegistry()
        // The registry sees span starts and ends, and SimpleSpanProcessor exports each span to the
        // recorder as soon as it ends.
        val tracer = provider(registry, SimpleSpanProcessor.create(exported)).get("test")
        // Only this span carries rpc.system=ktor_client, so it alone matches the attribute query
        // below.
        val a = tracer.spanBuilder("a").setAttribute("rpc.system", "ktor_client").startSpan()
        tracer.spanBuilder("b").startSpan()
        // Ended at once, so it is already gone from the registry's snapshot and gets no
        // close-reason event.
        tracer.spanBuilder("c").startSpan().end()
        assertEquals(setOf("a", "b"), registry.snapshot().map { it.name }.toSet())
        // Ends every tracked span with the matching attribute value and records "manual" as its
        // close reason.
        registry.endByAttribute(stringKey("rpc.system"), "ktor_client", "manual")
        assertEquals(listOf("b"), registry.snapshot().map { it.name })
        // Ends whatever is still tracked; the expected map shows these spans get the reason
        // "safety_net".
        registry.endAll()
        assertEquals(0, registry.size)
        a.end() // already ended: nothing more
        // Reads the close reason from each span's single event; singleOrNull gives null for "c",
        // which ended normally and has no event.
        val reasons = exported.spans.associate { s -> s.name to s.events.singleOrNull()?.attributes?.get(ActiveSpanRegistry.ATTR_CLOSE_REASON) }
        assertEquals(mapOf("c" to null, "a" to "manual", "b" to "safety_net"), reasons)
    }

    @Test
    fun debuggableExporterAndProcessorHandOnToTheirDelegates() {
        val exported = Capture()
        val debugExporter = DebuggableSpanExporter(exported)
        // The chain is debug processor, then SimpleSpanProcessor, then debug exporter, then the
        // recorder, so each call has to pass through both wrappers.
        val processor = DebuggableSpanProcessor(SimpleSpanProcessor.create(debugExporter))
        val provider = provider(processor)
        provider.get("test").spanBuilder("s").startSpan().end()
        assertEquals(listOf("s"), exported.spans.map { it.name })
        // A flush through the debug processor must complete with success.
        assertTrue(processor.forceFlush().join(5, SECONDS).isSuccess)
        // An empty export through the debug exporter must also report success.
        assertTrue(debugExporter.export(emptyList()).isSuccess)
        // Shutting down the provider has to travel through both wrappers for the recorder's flag
        // to be set.
        provider.shutdown().join(5, SECONDS)
        assertTrue(exported.shutDown)
    }

    @Test
    fun forceSpanFlusherFlushesOrTimesOut() {
        // SimpleSpanProcessor has nothing pending, so the flush completes well within the 5_000
        // limit.
        assertEquals(FlushOutcome.SUCCESS, runBlocking { ForceSpanFlusher(provider(SimpleSpanProcessor.create(Capture()))).forceFlush(5_000) })
        val neverDone = object : SpanProcessor {
            override fun onStart(parentContext: Context, span: ReadWriteSpan) = Unit
            override fun isStartRequired() = false
            override fun onEnd(span: ReadableSpan) = Unit
            override fun isEndRequired() = false
            // This result is never completed, so the flusher can only stop at its 50 limit and
            // report TIMED_OUT.
            override fun forceFlush() = CompletableResultCode()
        }
        assertEquals(FlushOutcome.TIMED_OUT, runBlocking { ForceSpanFlusher(provider(neverDone)).forceFlush(50) })
    }

    @Test
    fun otelSdkBuilderBuildsAnSdkForTheConfig() {
        // Without a delegate the dispatcher holds whatever spans it is given.
        val dispatcher = OtelSpanQueueExportDispatcher()
        val registry = ActiveSpanRegistry()
        val config = OtelSdkConfig(
            tracesEnabled = true,
            debugLoggingEnabled = true,
            resourceAttributes = mapOf("service.name" to "pos"),
            lifecycleConfig = LifecycleConfig(registryEnabled = true, timeoutEnabled = true),
        )
        // With the registry enabled, the registry passed in is expected to track spans from the
        // built SDK.
        val sdk = OtelSdkBuilder().build(config, dispatcher, null, null, registry)
        val span = sdk.getTracer("test").spanBuilder("checkout").startSpan()
        // The span is started and not yet ended, so the registry holds exactly one.
        assertEquals(1, registry.size)
        span.end()
        // The flush is started while the dispatcher still has no delegate; the join after
        // setDelegate waits for the handover to finish.
        val flushed = sdk.sdkTracerProvider.forceFlush()
        val exported = Capture()
        dispatcher.setDelegate(exported) // what the dispatcher held until now is handed on
        flushed.join(5, SECONDS)
        val data = exported.spans.single()
        assertEquals("checkout", data.name)
        assertEquals("pos", data.resource.getAttribute(stringKey("service.name")))
        // Besides the configured service name, the builder adds a buffer-storage resource
        // attribute with the value "memory".
        assertEquals("memory", data.resource.getAttribute(stringKey("sumup.export.buffer_storage")))
        sdk.shutdown().join(5, SECONDS)
    }

    @Test
    fun otelSdkInitializerInstrumentsOkHttpAndTearsDown() {
        // Port 0 picks a free loopback port and the backlog of 1 is enough for the single request.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val requests = LinkedBlockingQueue<String>()
        // Accepts one connection, queues the request's header lines up to the blank line, sends a
        // fixed 200 with the 2-byte body "ok", and closes.
        thread(isDaemon = true) {
            server.accept().use { socket ->
                val reader = socket.getInputStream().bufferedReader()
                requests += generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.joinToString("\n")
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
            }
        }
        val client = OkHttpClient()
        val idle = OtelSdkInitializer()
        // The default config enables no signal, so instrument hands back the very same client.
        idle.init(OtelSdkConfig(), emptyList(), emptyList()) // no signal enabled: nothing starts
        assertSame(client, idle.instrument(client, emptyList()))

        val initializer = OtelSdkInitializer()
        val extra = object : Exporter {}
        // Traces and the registry are on, and the extra exporter list goes in as the third
        // argument.
        initializer.init(OtelSdkConfig(tracesEnabled = true, lifecycleConfig = LifecycleConfig(registryEnabled = true)), emptyList(), listOf(extra))
        assertNotNull(initializer.activeSpanRegistry)
        // After init the extra exporters are held in global state on ObservabilityFactory.
        assertEquals(listOf(extra), ObservabilityFactory.exporters)
        // The instrumented client is expected to add a trace context header to each outgoing
        // request.
        val call = initializer.instrument(client, emptyList())
            .newCall(Request.Builder().url("http://127.0.0.1:${server.localPort}/").build())
        call.execute().use { assertEquals("ok", it.body!!.string()) }
        // The lines are searched without regard to case; poll waits up to 5 s, and the !! fails if
        // no request arrived.
        assertTrue(requests.poll(5, SECONDS)!!.contains("traceparent:", ignoreCase = true))
        server.close()

        // After tearDown, instrument leaves the client unchanged, the propagators are the no-op
        // ones and the global exporter list is empty again.
        initializer.tearDown()
        assertSame(client, initializer.instrument(client, emptyList()))
        assertSame(ContextPropagators.noop(), initializer.propagators)
        assertTrue(ObservabilityFactory.exporters.isEmpty())
        // The idle initializer had traces off, so it never created a registry.
        assertNull(idle.activeSpanRegistry)
    }

    @Test
    fun otelSdkInitializerSendsSpansAndLogsThroughOtlpAndEndsTimedOutSpans() {
        // the collector's replacement: an HTTP listener on 127.0.0.1 keeping each request's path and body
        val received = CopyOnWriteArrayList<Pair<String, String>>()
        // Port 0 picks a free port; the body is decoded as ISO_8859_1 so each byte becomes one
        // char, and ASCII names inside the binary OTLP payload can be searched as text.
        val collector = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                received += exchange.requestURI.path to String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
                // A length of -1 sends a response with no body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        val initializer = OtelSdkInitializer()
        initializer.init(
            OtelSdkConfig(
                tracesEnabled = true,
                logsEnabled = true,
                lifecycleConfig = LifecycleConfig(timeoutEnabled = true, defaultTimeout = 300.milliseconds),
                collectorEndpoint = "http://127.0.0.1:${collector.address.port}",
            ),
            emptyList(),
            emptyList(),
        )
        // The SDK is kept in a private field, so it is read by reflection to reach its providers.
        val sdk = OtelSdkInitializer::class.java.getDeclaredField("sdk").apply { isAccessible = true }.get(initializer) as OpenTelemetrySdk
        // Polls for up to 30 s for a request on the path whose body contains the text, and returns
        // that body; each round forces both providers to flush because their processors may still
        // hold data.
        fun await(path: String, text: String): String {
            val deadline = System.currentTimeMillis() + 30_000
            while (true) {
                received.firstOrNull { it.first == path && text in it.second }?.let { return it.second }
                assertTrue("nothing on $path with $text", System.currentTimeMillis() < deadline)
                sdk.sdkTracerProvider.forceFlush()
                sdk.sdkLoggerProvider.forceFlush()
                Thread.sleep(100)
            }
        }
        val tracer = sdk.getTracer("test")
        // This span ends at once, well before the 300 ms timeout.
        tracer.spanBuilder("checkout").startSpan().end()
        sdk.logsBridge.get("test").logRecordBuilder().setBody("payment done").emit()
        // a span ended in time is left alone by the watchdog
        assertFalse(ActiveSpanRegistry.EVENT_FORCE_CLOSED in await("/v1/traces", "checkout"))
        // The log record must arrive on the logs path, carrying its body text.
        await("/v1/logs", "payment done")

        tracer.spanBuilder("stuck").startSpan() // never ended by the code
        // After the 300 ms default timeout the watchdog ends the span itself and adds the
        // force-closed event, and await keeps flushing until that span shows up.
        assertTrue(ActiveSpanRegistry.EVENT_FORCE_CLOSED in await("/v1/traces", "stuck"))
        // tearDown runs before the collector stops, so anything it flushes can still be received.
        initializer.tearDown()
        collector.stop(0)
    }
}
