package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.model.DocumentSeries
import kotlinx.coroutines.flow.FlowCollector

class DocumentSeriesMapCollector<T>(
    private val collector: FlowCollector<List<DocumentSeries>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so emitted values must be DocumentSeriesEntity lists.
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<DocumentSeriesEntity>).map { it.toDomain() })
    }
}
