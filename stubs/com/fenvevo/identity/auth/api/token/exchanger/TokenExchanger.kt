// Stand-in for the card-payment SDK's token exchanger API and its result.
package com.fenvevo.identity.auth.api.token.exchanger

interface TokenExchanger {
    suspend fun invoke(subjectTokenType: String, subjectToken: String): Result

    sealed class Result {
        object Success : Result()

        data class Failure(val message: String, val error: Throwable) : Result()
    }
}
