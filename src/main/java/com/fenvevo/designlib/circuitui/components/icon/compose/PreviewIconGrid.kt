/*
 * Lays out icon previews in a scrolling grid whose column count adapts to the available width.
 * Each item is drawn by the caller's content lambda and identified by the caller's key function.
 * The theme's normal background colour fills the grid behind the items.
 */
package com.fenvevo.designlib.circuitui.components.icon.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenvevo.designlib.circuitui.compose.theme.CircuitUi

@Composable
internal fun <T> PreviewIconGrid(
    items: List<T>,
    key: (T) -> Any,
    padding: Dp,
    content: @Composable (T) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 16.dp + padding),
        modifier = Modifier
            .fillMaxSize()
            .background(CircuitUi.colors.background.normal.default)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            items(
                items = items,
                key = { key(it) },
                itemContent = { content(it) }
            )
        }
    )
}
