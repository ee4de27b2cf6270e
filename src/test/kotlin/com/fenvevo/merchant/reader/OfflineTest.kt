/*
 * Checks four offline-mode pieces of the reader, each built from anonymous fakes of its contract
 * interfaces: the batch upload repository, the host-app model provider, the session expiry tick
 * collector and the location contract. The upload case drives one repository setup through
 * success, client errors and a generic failure, and compares each result with an expected outcome.
 * The session case runs on the coroutine test scheduler, so its fake clock moves only with virtual
 * time. The location case changes a captured variable between calls, so one contract instance sees
 * both a known and a missing location.
 */
package com.fenvevo.merchant.reader

import android.app.Application
import android.location.Location
import com.fenvevo.contract.offline.location.LocationManagerContract.LocationCoordinates
import com.fenvevo.contract.offline.models.OfflineBatchUploadOutcome
import com.fenvevo.contract.offline.models.OfflinePaymentEligibility
import com.fenvevo.contract.offline.network.OfflineRemoteDataSource
import com.fenvevo.contract.offline.network.OfflineTransactionUploadRequestMapper
import com.fenvevo.contract.offline.reader.GetOfflineDeviceInformationUseCaseContract
import com.fenvevo.contract.offline.reader.OfflineDeviceInformation
import com.fenvevo.core.system.location.LocationManager
import com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure.ClientError
import com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure.ClientException
import com.fenvevo.merchant.reader.generated.offline.batchupload.model.MobileHostAppApiModel
import com.fenvevo.merchant.reader.generated.offline.batchupload.model.OfflineBatchUploadRequestApiModel
import com.fenvevo.merchant.reader.generated.offline.batchupload.model.OfflineBatchUploadResponseApiModel
import com.fenvevo.merchant.reader.location.LocationManagerContractImpl
import com.fenvevo.merchant.reader.offline.OfflinePreferencesManager
import com.fenvevo.merchant.reader.offline.network.api.upload.OfflineTransactionsUploadRepository
import com.fenvevo.merchant.reader.offline.network.providers.MobileHostAppApiModelProvider
import com.fenvevo.merchant.reader.offline.session.data.OfflineSessionRepositoryImpl
import com.fenvevo.merchant.reader.offline.session.data.SessionExpiryTicksCollector
import com.fenvevo.merchant.reader.offline.session.data.TimestampProvider
import com.fenvevo.merchant.reader.offline.utils.OfflineApplicationPropertiesProvider
import java.io.IOException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineTest {
    @Test
    fun offlineUploadIsAcceptedRejectedOrFailed() {
        // One instance is used both as the fake's answer and in the expected Accepted, so equality
        // holds without building a second response.
        val response = OfflineBatchUploadResponseApiModel()
        // Builds a fresh repository on each call and runs it in runBlocking, because the data
        // source and mapper contracts are suspend functions.
        fun upload(answer: () -> OfflineBatchUploadResponseApiModel) = runBlocking {
            OfflineTransactionsUploadRepository(
                object : OfflineRemoteDataSource {
                    // answer() runs before the id check, so when it throws, the id assertion is
                    // never reached and the exception goes straight to the repository.
                    override suspend fun uploadOfflineTransactionsBatch(request: OfflineBatchUploadRequestApiModel, xFongId: String) =
                        answer().also { assertEquals("fong-1", xFongId) }
                },
                object : OfflineTransactionUploadRequestMapper {
                    override suspend fun map() = OfflineBatchUploadRequestApiModel()
                },
                object : OfflinePreferencesManager {
                    // The fixed id lets the data source fake confirm that the repository passes
                    // the preferences' batch id on to the upload call.
                    override fun getOrCreateOfflineBatchXFongId() = "fong-1"
                },
            ).uploadOfflineTransactions()
        }
        // Eligibility sits under data.offlinePayment.value, and the test expects NOT_ELIGIBLE to
        // be matched by enum name, as OfflinePaymentEligibility.from does.
        val body = """{"code":"X","data":{"offlinePayment":{"value":"NOT_ELIGIBLE"}}}"""
        // A normal return becomes Accepted, carrying the very response object.
        assertEquals(OfflineBatchUploadOutcome.Accepted(response), upload { response })
        // A 422 keeps the exception message and parses the eligibility from the error body.
        assertEquals(
            OfflineBatchUploadOutcome.Rejected("refused", OfflinePaymentEligibility.NOT_ELIGIBLE),
            upload { throw ClientException("refused", 422, ClientError<Any>(body)) },
        )
        // eligibility is read from a 422 body only, and a body that doesn't parse gives none
        assertEquals(OfflineBatchUploadOutcome.Rejected("", null), upload { throw ClientException(null, 400, ClientError<Any>(body)) })
        // Same 422 status, but "{" cannot be parsed, so the message is kept and eligibility is
        // null.
        assertEquals(OfflineBatchUploadOutcome.Rejected("bad", null), upload { throw ClientException("bad", 422, ClientError<Any>("{")) })
        // The outer message is "upload failed" while the cause's is "timeout"; the expected Failed
        // shows the message is taken from the cause and the thrown exception is kept whole.
        val failure = IllegalStateException("upload failed", IOException("timeout"))
        assertEquals(OfflineBatchUploadOutcome.Failed("timeout", failure), upload { throw failure })
    }

    @Test
    fun hostAppModelFromDeviceInformation() {
        // Calls the provider once with a fixed package name and the given device information.
        fun model(info: OfflineDeviceInformation) = MobileHostAppApiModelProvider(
            object : GetOfflineDeviceInformationUseCaseContract {
                override fun invoke() = info
            },
            object : OfflineApplicationPropertiesProvider {
                override val packageName = "com.example.host"
            },
        ).invoke()
        val hostApp = OfflineDeviceInformation.HostApp("host.id", 35, "1.2", true)
        // With a host app present, all four of its fields are copied into the API model unchanged.
        assertEquals(MobileHostAppApiModel("host.id", 35, "1.2", true), model(OfflineDeviceInformation(OfflineDeviceInformation.AppInfo(hostApp))))
        // With no app info at all, the package name stands in as the id and the other three fields
        // stay null.
        assertEquals(MobileHostAppApiModel("com.example.host", null, null, null), model(OfflineDeviceInformation(null)))
        // App info that is present but holds no host app gives no model at all, which differs from
        // the case just above.
        assertNull(model(OfflineDeviceInformation(OfflineDeviceInformation.AppInfo(null))))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun sessionExpiryTicksAtOnceAndWhenTheSessionEnds() = runTest {
        // The clock reads 1000 at virtual time 0 and advances only when the scheduler skips ahead
        // over delays.
        val clock = object : TimestampProvider {
            override val currentTimeMillis get() = 1_000 + testScheduler.currentTime
        }
        // A 500 ms session that starts at 1000 ends at 1500.
        val repository = OfflineSessionRepositoryImpl(transactionSessionDuration = 500, timestampProvider = clock)
        // The collector emits into the flow's collector, so toList gathers every tick and returns
        // once the collector finishes.
        fun ticks(sessionStart: Long) = flow { SessionExpiryTicksCollector(sessionStart, repository).invoke(this) }
        // One tick comes at once and one after a wait, since a session started at 1000 is still
        // running at clock 1000.
        assertEquals(2, ticks(1_000).toList().size)
        // Virtual time 501 is clock 1501, one millisecond after the end at 1500.
        assertEquals(501, testScheduler.currentTime) // the second tick comes just past the end
        assertEquals(1, ticks(0).toList().size) // no session
        // A start of 1 ends at 501, long before the clock's 1501, so only the immediate tick comes
        // and there is no wait.
        assertEquals(1, ticks(1).toList().size) // already over
    }

    @Test
    fun latestLocationCoordinates() {
        // A var captured by the fake, so reassigning it changes what the same contract reads on
        // its next call.
        var latest: Location? = Location("gps").apply { latitude = 50.08; longitude = 14.42 }
        val contract = LocationManagerContractImpl(object : LocationManager {
            override fun getLatestLocation() = latest
        })
        assertEquals(LocationCoordinates(50.08, 14.42), contract.getLatestLocationCoordinates())
        latest = null
        // A missing location gives a pair of null coordinates instead of an error.
        assertEquals(LocationCoordinates(null, null), contract.getLatestLocationCoordinates())
    }
}
