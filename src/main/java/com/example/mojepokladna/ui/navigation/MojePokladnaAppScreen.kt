/*
 * Builds the app's root screen. It creates one view model per area from the shared repository,
 * keeps the selected destination in saveable state, and picks a layout from the measured width. At
 * 600 dp or wider, a navigation rail sits beside the content. Narrower screens get a Scaffold with
 * a bottom navigation bar. Both layouts render the same content dispatcher with the same
 * destination, view models, print manager and navigation callbacks, so a width change swaps only
 * the navigation chrome. The open-orders count in the POS state drives a badge on that
 * destination's icon.
 */
package com.example.mojepokladna.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.ui.pos.OpenOrdersRoute
import com.example.mojepokladna.ui.pos.PosRoute
import com.example.mojepokladna.ui.pos.PosViewModel
import com.example.mojepokladna.ui.receipts.ReceiptsRoute
import com.example.mojepokladna.ui.receipts.ReceiptsViewModel
import com.example.mojepokladna.ui.settings.SettingsRoute
import com.example.mojepokladna.ui.settings.SettingsSection
import com.example.mojepokladna.ui.settings.SettingsViewModel
import com.example.mojepokladna.ui.shift.ShiftRoute
import com.example.mojepokladna.ui.shift.ShiftViewModel

/**
 * Compared against the measured maxWidth with >=, so 599 dp uses the bottom bar and exactly 600 dp
 * uses the rail.
 */
internal val TabletBreakpoint = 600.dp

@Composable
fun MojePokladnaAppScreen(
    repository: PosRepository,
    printManager: ReceiptPrintManager
) {
    // Created above the layout branch, so the rail and bottom-bar layouts share the same
    // instances. POS and open orders both use posViewModel, which is how an order picked on one
    // screen reaches the other.
    val posViewModel: PosViewModel = viewModel(factory = PosViewModel.factory(repository))
    val receiptsViewModel: ReceiptsViewModel = viewModel(factory = ReceiptsViewModel.factory(repository))
    val shiftViewModel: ShiftViewModel = viewModel(factory = ShiftViewModel.factory(repository))
    val settingsViewModel: SettingsViewModel = viewModel(factory = SettingsViewModel.factory(repository))
    // Read here only for openOrders.size, which feeds the badge in both navigation layouts;
    // lifecycle-aware collection pauses updates while the lifecycle is below started.
    val posState by posViewModel.uiState.collectAsStateWithLifecycle()

    // rememberSaveable keeps the selected destination across configuration changes and saved-state
    // restoration; the app starts on POS.
    var currentDestination by rememberSaveable { mutableStateOf(AppDestination.POS) }
    // Stays null until something asks settings to open at a specific section; it is then kept, not
    // cleared, after settings is shown.
    var selectedSettingsSection by rememberSaveable { mutableStateOf<SettingsSection?>(null) }
    // Grows by one on every section request, giving SettingsRoute a value that changes even when
    // the same section is requested twice in a row.
    var settingsSectionRequestKey by rememberSaveable { mutableIntStateOf(0) }

    // Opens settings at the payment-terminal section. Repeated calls leave the section unchanged
    // but move the key, for example from 0 to 1 and then from 1 to 2, so each call still differs
    // from the last.
    fun navigateToSumUpSettings() {
        selectedSettingsSection = SettingsSection.PAYMENT_TERMINAL
        settingsSectionRequestKey += 1
        currentDestination = AppDestination.SETTINGS
    }

    // The layout choice follows the width actually given to this screen, which is exposed as
    // maxWidth inside this scope, rather than the device type.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Evaluated on every measurement, so rotating or resizing the window can switch layouts
        // while the saved destination stays put.
        val isTablet = maxWidth >= TabletBreakpoint

        if (isTablet) {
            // The rail takes its natural width on the start edge, and the content box takes the
            // rest through weight(1f).
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                NavigationRail(
                    containerColor = MaterialTheme.colorScheme.surface,
                    header = ComposableSingletons.lambda
                ) {
                    // One rail item per destination entry, in declaration order; a click only sets
                    // currentDestination, which recomposes the content box.
                    AppDestination.entries.forEach { destination ->
                        NavigationRailItem(
                            selected = currentDestination == destination,
                            onClick = { currentDestination = destination },
                            icon = {
                                DestinationIcon(
                                    destination = destination,
                                    openOrdersCount = posState.openOrders.size
                                )
                            },
                            label = {
                                Text(
                                    text = destination.label,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    softWrap = false
                                )
                            }
                        )
                    }
                }

                // Separates the rail from the content area.
                VerticalDivider()

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                ) {
                    // The rail occupies the start edge, so the content only receives the vertical
                    // and end safe-drawing insets to pad itself with.
                    DestinationContent(
                        destination = currentDestination,
                        posViewModel = posViewModel,
                        receiptsViewModel = receiptsViewModel,
                        shiftViewModel = shiftViewModel,
                        settingsViewModel = settingsViewModel,
                        printManager = printManager,
                        onNavigateToPos = { currentDestination = AppDestination.POS },
                        onNavigateToOpenOrders = { currentDestination = AppDestination.OPEN_ORDERS },
                        onNavigateToSumUpSettings = { navigateToSumUpSettings() },
                        selectedSettingsSection = selectedSettingsSection,
                        settingsSectionRequestKey = settingsSectionRequestKey,
                        isTablet = true,
                        contentWindowInsets = WindowInsets
                            .safeDrawing
                            .only(WindowInsetsSides.Vertical + WindowInsetsSides.End)
                    )
                }
            }
        } else {
            // Phone layout: the Scaffold reserves space for the bottom bar and reports it through
            // innerPadding, which the content box applies.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                bottomBar = {
                    NavigationBar(
                        containerColor = MaterialTheme.colorScheme.surface
                    ) {
                        // Mirrors the rail items: same selection rule, click handling and badge
                        // source, but labels are shown on every item, not only the selected one.
                        AppDestination.entries.forEach { destination ->
                            NavigationBarItem(
                                selected = currentDestination == destination,
                                onClick = { currentDestination = destination },
                                icon = {
                                    DestinationIcon(
                                        destination = destination,
                                        openOrdersCount = posState.openOrders.size
                                    )
                                },
                                label = {
                                    Text(
                                        text = destination.label,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        softWrap = false
                                    )
                                },
                                alwaysShowLabel = true
                            )
                        }
                    }
                },
                containerColor = MaterialTheme.colorScheme.background
            ) { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                ) {
                    // Zero insets are passed because the Scaffold's innerPadding already covers
                    // the bar and the system bars.
                    DestinationContent(
                        destination = currentDestination,
                        posViewModel = posViewModel,
                        receiptsViewModel = receiptsViewModel,
                        shiftViewModel = shiftViewModel,
                        settingsViewModel = settingsViewModel,
                        printManager = printManager,
                        onNavigateToPos = { currentDestination = AppDestination.POS },
                        onNavigateToOpenOrders = { currentDestination = AppDestination.OPEN_ORDERS },
                        onNavigateToSumUpSettings = { navigateToSumUpSettings() },
                        selectedSettingsSection = selectedSettingsSection,
                        settingsSectionRequestKey = settingsSectionRequestKey,
                        isTablet = false,
                        contentWindowInsets = WindowInsets(0, 0, 0, 0)
                    )
                }
            }
        }
    }
}

/**
 * Shows a count badge only on the open-orders destination and only when the count is positive. For
 * example, 3 open orders shows "3", while 0 shows the bare icon, the same as every other
 * destination.
 */
@Composable
private fun DestinationIcon(
    destination: AppDestination,
    openOrdersCount: Int
) {
    if (destination == AppDestination.OPEN_ORDERS && openOrdersCount > 0) {
        BadgedBox(
            badge = {
                Badge {
                    Text(openOrdersCount.toString())
                }
            }
        ) {
            Icon(destination.icon, contentDescription = destination.label)
        }
    } else {
        Icon(destination.icon, contentDescription = destination.label)
    }
}

/**
 * Maps the current destination to its route and forwards only what each route uses. Only settings
 * receives the section and request key, and only POS and open orders get navigation callbacks.
 */
@Composable
private fun DestinationContent(
    destination: AppDestination,
    posViewModel: PosViewModel,
    receiptsViewModel: ReceiptsViewModel,
    shiftViewModel: ShiftViewModel,
    settingsViewModel: SettingsViewModel,
    printManager: ReceiptPrintManager,
    onNavigateToPos: () -> Unit,
    onNavigateToOpenOrders: () -> Unit,
    onNavigateToSumUpSettings: () -> Unit,
    selectedSettingsSection: SettingsSection?,
    settingsSectionRequestKey: Int,
    isTablet: Boolean,
    contentWindowInsets: WindowInsets
) {
    when (destination) {
        // POS gets two callbacks: one jumps to the open-orders list and one opens settings at the
        // payment-terminal section.
        AppDestination.POS -> PosRoute(
            viewModel = posViewModel,
            printManager = printManager,
            onNavigateToOpenOrders = onNavigateToOpenOrders,
            onNavigateToSumUpSettings = onNavigateToSumUpSettings,
            isTablet = isTablet,
            contentWindowInsets = contentWindowInsets
        )
        // Both actions call selectOpenOrder on the shared POS view model before switching back to
        // POS. Picking an order passes that order, and starting a new one passes null, so POS
        // renders with that selection already made.
        AppDestination.OPEN_ORDERS -> OpenOrdersRoute(
            viewModel = posViewModel,
            onOpenOrder = {
                posViewModel.selectOpenOrder(it)
                onNavigateToPos()
            },
            onNewOrder = {
                posViewModel.selectOpenOrder(null)
                onNavigateToPos()
            },
            contentWindowInsets = contentWindowInsets
        )
        // Receipts and shift screens receive the print manager, presumably for printing from those
        // screens, plus the insets from the active layout.
        AppDestination.RECEIPTS -> ReceiptsRoute(
            viewModel = receiptsViewModel,
            printManager = printManager,
            contentWindowInsets = contentWindowInsets
        )
        AppDestination.SHIFT -> ShiftRoute(
            viewModel = shiftViewModel,
            printManager = printManager,
            contentWindowInsets = contentWindowInsets
        )
        // Receives the last requested section and its request key. These stay unchanged when the
        // user reaches settings through its own navigation item.
        AppDestination.SETTINGS -> SettingsRoute(
            viewModel = settingsViewModel,
            printManager = printManager,
            selectedSection = selectedSettingsSection,
            settingsSectionRequestKey = settingsSectionRequestKey,
            contentWindowInsets = contentWindowInsets
        )
    }
}
