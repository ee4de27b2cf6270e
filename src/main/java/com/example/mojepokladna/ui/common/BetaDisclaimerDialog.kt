package com.example.mojepokladna.ui.common

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.example.mojepokladna.ui.theme.MojePokladnaTheme

/**
 * Blocking beta disclaimer. It cannot be dismissed by back press or a click
 * outside; the only way out is the confirm button, which calls [onDismiss].
 * The icon is tinted with the error colour of the current scheme.
 */
@Composable
fun BetaDisclaimerDialog(onDismiss: () -> Unit) {
    // onDismissRequest does nothing and both dismiss properties are off, so the dialog stays until
    // the caller stops composing it. onDismiss has to change whatever state shows it.
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        iconContentColor = MaterialTheme.colorScheme.error,
        icon = `ComposableSingletons$BetaDisclaimerDialogKt`.warningIcon,
        title = `ComposableSingletons$BetaDisclaimerDialogKt`.titleText,
        text = `ComposableSingletons$BetaDisclaimerDialogKt`.disclaimerText,
        confirmButton = {
            Button(
                onClick = onDismiss,
                modifier = Modifier.heightIn(min = 48.dp),
                content = `ComposableSingletons$BetaDisclaimerDialogKt`.confirmButtonContent,
            )
        },
    )
}

// region Previews

/** Full dialog in the light colour scheme. */
@Composable
@Preview
private fun BetaDisclaimerDialogLightPreview() {
    // darkThemeOverride is passed explicitly so each preview shows one scheme, whatever the IDE or system
    // setting. The error-tinted icon differs between the two.
    MojePokladnaTheme(darkThemeOverride = false, content = `ComposableSingletons$BetaDisclaimerDialogKt`.lightPreviewContent)
}

/** Full dialog in the dark colour scheme. */
@Composable
@Preview
private fun BetaDisclaimerDialogDarkPreview() {
    MojePokladnaTheme(darkThemeOverride = true, content = `ComposableSingletons$BetaDisclaimerDialogKt`.darkPreviewContent)
}

// endregion
