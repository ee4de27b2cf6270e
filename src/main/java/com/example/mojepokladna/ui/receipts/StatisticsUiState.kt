/*
 * Holds the statistics screen state: the chosen period, its resolved date range, the computed
 * statistics and the app settings.
 */
package com.example.mojepokladna.ui.receipts

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.StatisticsDateRange
import com.example.mojepokladna.model.StatisticsPeriod
import com.example.mojepokladna.model.resolveStatisticsDateRange

/**
 * Each default calls resolveStatisticsDateRange(TODAY) separately, so the initial dateRange and
 * statistics.dateRange match only while both calls return the same range.
 */
data class StatisticsUiState(
    val selectedPeriod: StatisticsPeriod = StatisticsPeriod.TODAY,
    val dateRange: StatisticsDateRange = resolveStatisticsDateRange(StatisticsPeriod.TODAY),
    val statistics: PeriodStatistics = PeriodStatistics(
        dateRange = resolveStatisticsDateRange(StatisticsPeriod.TODAY)
    ),
    val appSettings: AppSettings = AppSettings()
)
