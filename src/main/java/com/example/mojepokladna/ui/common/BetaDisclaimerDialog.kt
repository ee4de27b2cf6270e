package com.example.mojepokladna.ui.common

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.example.mojepokladna.ui.theme.MojePokladnaTheme

/**
 * Blocking beta disclaimer. It cannot be dismissed by back press or a click
 * outside; the only way out is the confirm button, which calls [onAccept].
 * The icon is tinted with the error colour of the current scheme.
 */
@Composable
fun BetaDisclaimerDialog(onAccept: () -> Unit) {
    // onDismissRequest does nothing and both dismiss properties are off, so the dialog stays until
    // the caller stops composing it. onAccept has to change whatever state shows it.
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        iconContentColor = MaterialTheme.colorScheme.error,
        icon = {
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = null,
            )
        },
        title = { Text("Toto je BETA verze") },
        text = { Text("Hotové programy ti ušetří spoustu starostí, ale jako první verze obsahují chyby. Používej je jen na vlastní nebezpečí.") },
        confirmButton = {
            Button(
                onClick = onAccept,
                modifier = Modifier.heightIn(min = 48.dp),
            ) {
                Text("Souhlasím")
            }
        },
    )
}

// region Previews

/** Full dialog in the light colour scheme. */
@Composable
@Preview
private fun BetaDisclaimerDialogLightPreview() {
    // darkTheme is passed explicitly so each preview shows one scheme, whatever the IDE or system
    // setting. The error-tinted icon differs between the two.
    MojePokladnaTheme(darkTheme = false) {
        BetaDisclaimerDialog(onAccept = {})
    }
}

/** Full dialog in the dark colour scheme. */
@Composable
@Preview
private fun BetaDisclaimerDialogDarkPreview() {
    MojePokladnaTheme(darkTheme = true) {
        BetaDisclaimerDialog(onAccept = {})
    }
}

// endregion
