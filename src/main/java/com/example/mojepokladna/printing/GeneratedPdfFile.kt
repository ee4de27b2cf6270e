/*
 * Pairs a generated PDF file with its page count.
 */
package com.example.mojepokladna.printing

import java.io.File

data class GeneratedPdfFile(val file: File, val pageCount: Int)
