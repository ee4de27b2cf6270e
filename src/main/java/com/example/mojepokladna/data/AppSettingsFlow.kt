/*
 * Exposes the nullable settings entity flow as a non-null Flow<AppSettings>. Each collection is
 * delegated to an AppSettingsCollector, which substitutes defaults for null.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.model.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsFlow(
    private val source: Flow<AppSettingsEntity?>,
) : Flow<AppSettings> {
    override suspend fun collect(collector: FlowCollector<AppSettings>) {
        source.collect(AppSettingsCollector(collector))
    }
}
