/*
 * Views a flow of document series entity lists as domain lists; collecting it collects the
 * upstream flow through a DocumentSeriesMapCollector, mapping every emission in turn.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.model.DocumentSeries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentSeriesMapFlow(
    private val flow: Flow<List<DocumentSeriesEntity>>,
) : Flow<List<DocumentSeries>> {
    override suspend fun collect(collector: FlowCollector<List<DocumentSeries>>) {
        flow.collect(DocumentSeriesMapCollector(collector))
    }
}
