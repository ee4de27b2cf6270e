/*
 * Uploads the batch of offline transactions and turns the result into an
 * OfflineBatchUploadOutcome. The steps run in a fixed order: the mapper builds the request, the
 * preferences manager supplies the X-Fong ID, and the remote data source sends both. A success
 * becomes Accepted. A ClientException becomes Rejected. Any other exception becomes Failed. For a
 * 422 rejection, the JSON error body is decoded to read the offline payment eligibility value.
 */
package com.fenvevo.merchant.reader.offline.network.api.upload

import com.fenvevo.contract.offline.models.OfflineBatchUploadOutcome
import com.fenvevo.contract.offline.models.OfflinePaymentEligibility
import com.fenvevo.contract.offline.network.OfflineRemoteDataSource
import com.fenvevo.contract.offline.network.OfflineTransactionUploadRequestMapper
import com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure.ClientError
import com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure.ClientException
import com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure.Serializer
import com.fenvevo.merchant.reader.offline.OfflinePreferencesManager

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.decodeFromString

@Singleton
class OfflineTransactionsUploadRepository @Inject constructor(
    private val offlineRemoteDataSource: OfflineRemoteDataSource,
    private val offlineTransactionUploadRequestMapper: OfflineTransactionUploadRequestMapper,
    private val offlinePreferencesManager: OfflinePreferencesManager
) : OfflineTransactionsUploadApi {

    /**
     * Cancellation is rethrown so the calling coroutine stops, rather than being reported as a
     * Failed outcome.
     */
    override suspend fun uploadOfflineTransactions(): OfflineBatchUploadOutcome {
        return try {
            val request = offlineTransactionUploadRequestMapper.map()
            val xFongId = offlinePreferencesManager.getOrCreateOfflineBatchXFongId()
            val response = offlineRemoteDataSource.uploadOfflineTransactionsBatch(request, xFongId)

            OfflineBatchUploadOutcome.Accepted(response = response)
        } catch (e: ClientException) {
            OfflineBatchUploadOutcome.Rejected(
                message = e.message.orEmpty(),
                eligibility = parseEligibility(e)
            )
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }

            OfflineBatchUploadOutcome.Failed(
                message = e.cause?.message ?: e.message.orEmpty(),
                throwable = e
            )
        }
    }

    /**
     * Returns null for any status other than 422. For a 422, whatever raw value was found goes to
     * OfflinePaymentEligibility.from, and that value is null when the body is missing, blank or
     * not parseable.
     */
    private fun parseEligibility(e: ClientException): OfflinePaymentEligibility? {
        if (e.statusCode != HTTP_UNPROCESSABLE_ENTITY) {
            return null
        }

        // The body is used only when the response is a ClientError whose body is a String; any
        // other shape counts as no body.
        val errorResponseJsonString = (e.response as? ClientError<*>)?.body as? String

        val errorResponse =
            if (!errorResponseJsonString.isNullOrBlank()) {
                try {
                    Serializer.kotlinxSerializationJson.decodeFromString<OfflineBatchUploadErrorResponse>(
                        errorResponseJsonString
                    )
                } catch (parseError: Exception) {
                    null
                }
            } else {
                null
            }

        val eligibilityRawValue = errorResponse?.data?.offlinePayment?.value

        return OfflinePaymentEligibility.from(eligibilityRawValue)
    }

    private companion object {
        const val HTTP_UNPROCESSABLE_ENTITY = 422
    }
}
