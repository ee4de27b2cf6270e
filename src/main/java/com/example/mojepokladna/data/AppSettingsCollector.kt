/*
 * Converts each emitted settings entity to the domain AppSettings. When the source emits null, a
 * default AppSettings() is sent instead, so collectors never receive null.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.model.AppSettings
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsCollector(
    private val downstream: FlowCollector<AppSettings>,
) : FlowCollector<AppSettingsEntity?> {
    override suspend fun emit(value: AppSettingsEntity?) {
        downstream.emit(value?.toDomain() ?: AppSettings())
    }
}
