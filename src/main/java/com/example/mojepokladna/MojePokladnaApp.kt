/*
 * Holds the app-wide singletons, each built lazily on first access: preferences, the database, a
 * repository over that database, the receipt print manager and a settings StateFlow. The settings
 * flow is shared on a scope that lives for the whole process.
 */
package com.example.mojepokladna

import android.app.Application

import com.example.mojepokladna.data.AppPreferences
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.fenvevo.reader.sdk.api.SumUpState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class MojePokladnaApp : Application() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the settings sharing, and the
     * scope is never cancelled.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val appPreferences by lazy { AppPreferences(this) }
    val database by lazy { AppDatabase.getInstance(this) }
    val repository by lazy { PosRepository(database) }
    val printManager by lazy { ReceiptPrintManager(this) }
    val appSettingsState: StateFlow<AppSettings> by lazy {
        // Because the property is lazy, Eagerly starts collecting only on first access. Until the
        // repository emits, readers such as MainActivity see the default AppSettings().
        repository.observeAppSettings().stateIn(
            scope = appScope,
            started = SharingStarted.Eagerly,
            initialValue = AppSettings(),
        )
    }

    override fun onCreate() {
        super.onCreate()
        SumUpState.init(this)
    }
}
