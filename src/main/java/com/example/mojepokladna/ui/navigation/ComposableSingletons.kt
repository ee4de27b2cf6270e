package com.example.mojepokladna.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.mojepokladna.ui.common.MarkujLogoMark

internal object ComposableSingletons {
    /**
     * Header content: the logo without its background, centred above a bold label.
     */
    val lambda: @Composable ColumnScope.() -> Unit =
        { // this: ColumnScope
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(
                top = 8.dp,
                bottom = 12.dp,
            ),
        ) {
            MarkujLogoMark(
                size = 40.dp,
                showBackground = false,
            )
            // softWrap off and maxLines 1 keep the label on a single line in narrow columns.
            Text(
                fontWeight = FontWeight.Bold,
                text = "Markuj",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurface,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
