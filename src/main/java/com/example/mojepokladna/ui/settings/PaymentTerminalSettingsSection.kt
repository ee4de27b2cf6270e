package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.sumup.SumUpTerminalStatus

/**
 * The card terminal: on/off, the affiliate key, card refunds, and the account status with log in
 * and log out.
 */
@Composable
internal fun PaymentTerminalSettingsSection(
    settings: AppSettings,
    status: SumUpTerminalStatus,
    onEnabledChange: (Boolean) -> Unit,
    onAffiliateKeyChange: (String) -> Unit,
    onAllowCardRefundChange: (Boolean) -> Unit,
    onLogin: () -> Unit,
    onLogout: () -> Unit,
) {
    var affiliateKey by rememberSaveable(settings.sumupAffiliateKey) { mutableStateOf(settings.sumupAffiliateKey) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                SwitchRow("Platby kartou přes SumUp", settings.sumupEnabled, onEnabledChange)
                if (settings.sumupEnabled) {
                    OutlinedTextField(
                        value = affiliateKey,
                        onValueChange = { affiliateKey = it },
                        label = { Text("Affiliate Key") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Button(
                        onClick = { onAffiliateKeyChange(affiliateKey.trim()) },
                        enabled = affiliateKey.trim() != settings.sumupAffiliateKey,
                    ) {
                        Text("Uložit")
                    }
                    SwitchRow("Povolit vrácení peněz na kartu", settings.allowCardRefund, onAllowCardRefundChange)
                }
            }
        }
        if (settings.sumupEnabled) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        if (status.isLoggedIn) "Přihlášeno" else "Nepřihlášeno",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = if (status.isLoggedIn) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                    )
                    status.merchantCode?.let { Text(it) }
                    status.merchantCurrency?.let { Text(it) }
                    if (status.isLoggedIn) {
                        Text(if (status.isCardReaderConnected) "Čtečka připojena" else "Čtečka nepřipojena")
                        OutlinedButton(onClick = onLogout) { Text("Odhlásit") }
                    } else {
                        Button(onClick = onLogin, enabled = settings.sumupAffiliateKey.isNotBlank()) { Text("Přihlásit") }
                    }
                }
            }
        }
    }
}
