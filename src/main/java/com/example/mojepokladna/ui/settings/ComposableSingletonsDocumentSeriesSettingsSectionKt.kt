@file:OptIn(ExperimentalMaterial3Api::class)

package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas, created once and reused so callers don't allocate a new lambda on
 * each recomposition. None of them captures state, which is why each is created untracked (false).
 */
object `ComposableSingletons$DocumentSeriesSettingsSectionKt` {
    /**
     * The getter name embeds the same number as the first argument to composableLambdaInstance.
     * That number is the lambda's composition key, so keep the two paired and the key distinct
     * from the others here.
     */
    @get:JvmName("getLambda\$_2086701706\$app")
    internal val lambda_codeLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2086701706,
        false,
        @Composable {
            Text("Kód pokladny / zařízení")
        }
    ) as Function2<Composer, Int, Unit>

    @get:JvmName("getLambda\$_201850985\$app")
    internal val lambda_saveCodeButton: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -201850985,
        false,
        @Composable { _: RowScope ->
            Icon(
                imageVector = Icons.Filled.Save,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            // Gap between icon and label. The icon has no content description because the label
            // text beside it already names the button.
            Spacer(Modifier.width(6.dp))
            Text("Uložit kód")
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    @get:JvmName("getLambda\$1345961429\$app")
    internal val lambda_exampleHint: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1345961429,
        false,
        @Composable {
            // Placeholder showing sample code formats; it is not a default value.
            Text("např. P1, 01, BAR")
        }
    ) as Function2<Composer, Int, Unit>

    @get:JvmName("getLambda\$852725458\$app")
    internal val lambda_saveRegisterButton: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        852725458,
        false,
        @Composable { _: RowScope ->
            Icon(
                imageVector = Icons.Filled.Save,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(6.dp))
            // Unlike the save-code button above, this label uses titleMedium, so the two buttons
            // render at different text sizes.
            Text("Uložit kód pokladny", style = MaterialTheme.typography.titleMedium)
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    @get:JvmName("getLambda\$_53446449\$app")
    internal val lambda_templateLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -53446449,
        false,
        @Composable {
            Text("Šablona čísla dokladu")
        }
    ) as Function2<Composer, Int, Unit>

    @get:JvmName("getLambda\$_1554053725\$app")
    internal val lambda_selectedChipCheckIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1554053725,
        false,
        @Composable {
            // FilterChipDefaults.IconSize keeps the check icon matched to the chip's standard icon
            // slot.
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(FilterChipDefaults.IconSize)
            )
        }
    ) as Function2<Composer, Int, Unit>

    @get:JvmName("getLambda\$932814514\$app")
    internal val lambda_chipCheckIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        932814514,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(FilterChipDefaults.IconSize)
            )
        }
    ) as Function2<Composer, Int, Unit>

    @get:JvmName("getLambda\$2062275194\$app")
    internal val lambda_addIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2062275194,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    ) as Function2<Composer, Int, Unit>

    @get:JvmName("getLambda\$_2019433203\$app")
    internal val lambda_setNextNumberLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2019433203,
        false,
        @Composable {
            Text("Nastavit příští pořadové číslo")
        }
    ) as Function2<Composer, Int, Unit>
}
