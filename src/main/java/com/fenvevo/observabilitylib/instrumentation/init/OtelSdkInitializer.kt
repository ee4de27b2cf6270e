/*
 * Builds the OpenTelemetry SDK once under a lock, registers exporters with ObservabilityFactory,
 * and then wires network and optional disk-buffered export on a background coroutine. init creates
 * the per-signal dispatchers and the optional active-span registry, and stores the SDK in a
 * lock-guarded field. The same dispatchers are handed to a SignalRouter that the coroutine on
 * scope wires up. instrument and propagators read that field and fall back to uninstrumented or
 * no-op behaviour before init or after tearDown. tearDown stops draining, cancels scope, shuts the
 * SDK down and resets the factory, in that order.
 */
package com.fenvevo.observabilitylib.instrumentation.init

import android.util.Log
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.core.exporter.Exporter
import com.fenvevo.observabilitylib.core.modifier.Modifier
import com.fenvevo.observabilitylib.instrumentation.diskbuffering.DiskExporterFactory
import com.fenvevo.observabilitylib.instrumentation.diskbuffering.DiskOrchestrator
import com.fenvevo.observabilitylib.instrumentation.init.queue.SignalDispatchers
import com.fenvevo.observabilitylib.instrumentation.lifecycle.ActiveSpanRegistry
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import io.opentelemetry.instrumentation.okhttp.v3_0.OkHttpTelemetry
import io.opentelemetry.sdk.OpenTelemetrySdk
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Implementation of [OtelSdkInitializerApi] that manages the lifecycle of the OpenTelemetry SDK.
 *
 * The OTel SDK is built synchronously on the calling thread.
 *
 * Network exporters and [DiskExporterFactory] usage are performed inside a single
 * `scope.launch { ... }` block so the caller is not blocked.
 */
class OtelSdkInitializer(
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("OtelSdkInitializer")),
) : OtelSdkInitializerApi {

    /**
     * These defaults are created first; the secondary constructor runs after the property
     * initializers, so its assignments replace them.
     */
    private var sdkBuilder: OtelSdkBuilder = OtelSdkBuilder()
    private var exporterFactory: OtelExporterFactory = OtelExporterFactory()

    /**
     * Injects a builder and an exporter factory; it delegates to the primary constructor and then
     * overwrites the defaults.
     */
    internal constructor(
        scope: CoroutineScope,
        sdkBuilder: OtelSdkBuilder,
        exporterFactory: OtelExporterFactory,
    ) : this(scope) {
        this.sdkBuilder = sdkBuilder
        this.exporterFactory = exporterFactory
    }

    /**
     * Guards sdk and _activeSpanRegistry; every read and write of those two fields goes through
     * synchronized on this object.
     */
    private val lock = Any()

    /**
     * Non-null only between a successful init and tearDown; a non-null value is what makes a
     * second init return early.
     */
    private var sdk: OpenTelemetrySdk? = null

    /**
     * Active-span registry created during [init] when both
     * [OtelSdkConfig.tracesEnabled] and [LifecycleConfig.registryEnabled],
     * `null` otherwise. Exposed via [activeSpanRegistry].
     */
    private var _activeSpanRegistry: ActiveSpanRegistry? = null

    /**
     * Read under the lock so a caller on another thread sees the value assigned inside init's
     * synchronized block.
     */
    override val activeSpanRegistry: ActiveSpanRegistry?
        get() = synchronized(lock) { _activeSpanRegistry }

    /**
     * Before init or after tearDown this yields no-op propagators, so context injection and
     * extraction do nothing.
     */
    override val propagators: ContextPropagators
        get() = synchronized(lock) { sdk }?.propagators ?: ContextPropagators.noop()

    /**
     * Orchestrator for disk-buffering, non-null only when disk buffering is
     * enabled in the config.  Kept here so [tearDown] can stop its drain scheduler.
     */
    @Volatile
    private var diskOrchestrator: DiskOrchestrator? = null

    override fun init(
        config: OtelSdkConfig,
        modifiers: List<Modifier>,
        additionalExporters: List<Exporter>,
    ) {
        // Returns before touching the lock, so sdk stays null and later calls behave as if init
        // never ran.
        if (!config.hasAnySignalEnabled) {
            Log.d(TAG, "all signals disabled — skipping SDK init")
            return
        }
        logSignalAvailability(config)

        val dispatchers: SignalDispatchers

        // The existing-SDK check, the registry creation and the build share one critical section,
        // so concurrent init calls cannot both build; the loser logs a warning and returns from
        // init itself, because synchronized is inline.
        val builtSdk = synchronized(lock) {
            if (sdk != null) {
                Log.w(TAG, "init() called more than once — ignoring")
                return
            }
            // A val may be assigned inside this lambda because synchronized is inline and runs its
            // block exactly once.
            dispatchers = SignalDispatchers.from(config)
            // Example: tracesEnabled=true with registryEnabled=false leaves the registry null, and
            // tracesEnabled=false does the same whatever the lifecycle flag is.
            _activeSpanRegistry = if (config.tracesEnabled && config.lifecycleConfig.registryEnabled) {
                ActiveSpanRegistry()
            } else {
                null
            }
            val newSdk =
                sdkBuilder.build(
                    config,
                    dispatchers.span,
                    dispatchers.log,
                    dispatchers.metric,
                    _activeSpanRegistry,
                )
            sdk = newSdk
            // Becomes the value of the synchronized block, which gives builtSdk a non-null type
            // outside the lock.
            requireNotNull(newSdk) { "SDK must be non-null after build" }
        }

        // Build exporter list (factory exporters + any caller-supplied additional exporters)
        val allExporters =
            exporterFactory.create(otelSdk = builtSdk, config = config) + additionalExporters

        // Runs synchronously after the lock is released, so ObservabilityFactory is set up when
        // init returns even though network wiring may still be in progress.
        ObservabilityFactory.setUp(
            modifiers = modifiers,
            exporters = allExporters,
            enableLogging = config.debugLoggingEnabled,
        )

        // Wire network/disk exporters asynchronously
        wireExportersAsync(config, dispatchers, builtSdk)
    }

    /**
     * Creates [NetworkExporters] and optional [DiskOrchestrator] within a single coroutine,
     * wires them into a [SignalRouter] and starts the drain scheduler if present.
     */
    private fun wireExportersAsync(
        config: OtelSdkConfig,
        signalDispatchers: SignalDispatchers,
        builtSdk: OpenTelemetrySdk,
    ) {
        // Built on the caller thread from the same dispatchers passed to the SDK builder, so the
        // router and the SDK share them.
        val router = SignalRouter(signalDispatchers)
        scope.launch {
            // On failure the helper has already wired the router with empty exporters, so the
            // coroutine simply ends.
            val networkExporters = createNetworkExporters(config, router) ?: return@launch
            // Gives the disk orchestrator a way to flush spans through this SDK's tracer provider.
            val flusher = ForceSpanFlusher(builtSdk.sdkTracerProvider)
            diskOrchestrator = createDiskOrchestrator(config, networkExporters, flusher)
            // diskOrchestrator is null when disk buffering is off or failed to build; the router
            // is then wired with only the network exporters.
            router.wire(networkExporters, diskOrchestrator)
            // The scheduler is started in the same scope, so tearDown's scope.cancel also stops
            // any coroutines it launched there.
            diskOrchestrator?.startDrainScheduler(scope)
        }
    }

    /**
     * Creates [NetworkExporters] from [config]. On failure, wires the router with
     * empty exporters, logs the error, and returns null.
     */
    private fun createNetworkExporters(config: OtelSdkConfig, router: SignalRouter): NetworkExporters? {
        // Only Exception subclasses are caught here.
        return try {
            NetworkExporters.from(config)
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Failed to build network exporters — signals will not be exported: ${e.message}",
                e,
            )
            // Even on failure the router is wired, with every exporter null and no orchestrator.
            router.wire(
                NetworkExporters(
                    spanExporter = null,
                    logExporter = null,
                    metricExporter = null,
                ),
                diskOrchestrator = null,
            )
            null
        }
    }

    /**
     * Creates a [DiskOrchestrator] if disk buffering is configured. On failure,
     * logs the error and returns null (falls back to direct OTLP).
     */
    private fun createDiskOrchestrator(
        config: OtelSdkConfig,
        networkExporters: NetworkExporters,
        forceSpanFlusher: ForceSpanFlusher,
    ): DiskOrchestrator? {
        // A null diskBufferingConfig means disk buffering is off, so no factory is created.
        val diskConfig = config.diskBufferingConfig ?: return null
        return try {
            // Any of the three network exporters may be null here, because NetworkExporters
            // declares them nullable.
            DiskExporterFactory().buildOrchestrator(
                diskConfig,
                networkExporters.spanExporter,
                networkExporters.logExporter,
                networkExporters.metricExporter,
                forceSpanFlusher = forceSpanFlusher,
            )
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Failed to create DiskOrchestrator — falling back to direct OTLP: ${e.message}",
                e,
            )
            null
        }
    }

    /**
     * Logs a summary of which signals are enabled and whether disk buffering is active.
     */
    private fun logSignalAvailability(config: OtelSdkConfig) {
        // Example: with traces and metricsAsSpans on and the others off, this logs
        // signals=[traces, metricsAsSpans].
        val activeSignals =
            buildList {
                if (config.tracesEnabled) add("traces")
                if (config.logsEnabled) add("logs")
                if (config.metricsEnabled) add("metrics")
                if (config.metricsAsSpansEnabled) add("metricsAsSpans")
            }
        Log.d(
            TAG,
            "init: signals=$activeSignals, " +
                "diskBuffering=${config.diskBufferingConfig != null}" +
                "${config.diskBufferingConfig?.let { ", storageDir=${it.rootDir.absolutePath}" } ?: ""}",
        )
        // This only warns; init continues with metrics-as-spans enabled.
        if (config.metricsAsSpansEnabled && !config.tracesEnabled) {
            Log.w(
                TAG,
                "metricsAsSpansEnabled requires tracesEnabled — metric spans won't be exported",
            )
        }
    }

    override fun instrument(
        client: OkHttpClient,
        attributesExtractors: List<AttributesExtractor<Interceptor.Chain, Response>>,
    ): Call.Factory {
        // The SDK reference is taken once under the lock, so the telemetry is built against a
        // single instance.
        val currentSdk =
            synchronized(lock) { sdk }
                ?: run {
                    Log.w(TAG, "instrument called before init — returning uninstrumented client")
                    return client
                }
        val telemetryBuilder = OkHttpTelemetry.builder(currentSdk)
        // This extractor is always registered, ahead of any caller-supplied extractors.
        telemetryBuilder.addAttributesExtractor(HttpUrlCompatibilityAttributesExtractor())
        attributesExtractors.forEach { telemetryBuilder.addAttributesExtractor(it) }

        // Returns a Call.Factory that wraps client rather than a new OkHttpClient; only calls made
        // through it are instrumented.
        return telemetryBuilder
            .build()
            .createCallFactory(client)
    }

    override fun tearDown() {
        Log.d(TAG, "tearDown — shutting down OTel SDK")
        // Stops draining before scope is cancelled and before the SDK shuts down.
        diskOrchestrator?.stopDrainScheduler()
        diskOrchestrator = null
        // Cancels the wiring coroutine if it is still running; after this, scope cannot launch new
        // coroutines, so a later init on this instance would not wire exporters.
        scope.cancel()
        val currentSdk = synchronized(lock) { sdk }
        // Shutdown is called outside the lock, so other threads reading sdk are not blocked while
        // it runs; sdk stays set until the block below clears it.
        currentSdk?.shutdown()
        synchronized(lock) {
            sdk = null
        }
        // The factory is reset last, after the SDK has been shut down and cleared.
        ObservabilityFactory.reset()
        Log.d(TAG, "tearDown complete")
    }

    companion object {
        private const val TAG = "OtelSdkInitializer"
    }
}
