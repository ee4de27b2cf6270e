/*
 * Holds either success data or an error message; Error fits any result type.
 */
package com.example.mojepokladna.data

sealed interface OperationResult<out T> {
    data class Success<T>(val data: T) : OperationResult<T>
    data class Error(val message: String) : OperationResult<Nothing>
}
