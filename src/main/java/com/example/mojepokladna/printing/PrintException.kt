/*
 * Exception type for printing failures, optionally wrapping an underlying cause.
 */
package com.example.mojepokladna.printing

class PrintException(message: String, cause: Throwable? = null) : Exception(message, cause)
