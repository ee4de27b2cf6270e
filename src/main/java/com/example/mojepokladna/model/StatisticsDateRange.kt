/*
 * Holds a resolved statistics period as dates and millisecond bounds, with the upper bound
 * exclusive, plus two text labels.
 */
package com.example.mojepokladna.model

import java.time.LocalDate

data class StatisticsDateRange(
    val period: StatisticsPeriod,
    val fromDate: LocalDate,
    val toDate: LocalDate,
    val fromMillis: Long,
    val toExclusiveMillis: Long,
    val displayLabel: String,
    val shortFileRange: String
)
