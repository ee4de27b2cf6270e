/*
 * Builds the app's Material 3 theme from two user choices: a color profile and a light or dark
 * mode. Ten fixed color schemes, a light and a dark one for each of five palettes, are created
 * once as file-level values from color constants defined elsewhere in the package.
 * MojePokladnaTheme first settles the dark flag, taking an explicit override if one is given and
 * otherwise asking resolveDarkTheme. It then passes that flag to resolveColorScheme, which picks
 * the matching scheme, and hands the scheme and Typography to MaterialTheme. The dynamic profile
 * builds its scheme from the device's system colors and falls back to the green pair on older
 * Android versions.
 */
package com.example.mojepokladna.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode

/**
 * The green pair serves two roles: it is the default profile and also the fallback for DYNAMIC
 * below Android 12, so changing it affects both branches. Each scheme sets twenty roles; any role
 * not named, such as error or scrim, keeps the Material 3 baseline default of lightColorScheme.
 */
private val GreenLightColorScheme = lightColorScheme(
    primary = PosPrimary, onPrimary = PosOnPrimary, primaryContainer = PosPrimaryContainer,
    onPrimaryContainer = PosOnPrimaryContainer, secondary = PosSecondary, onSecondary = PosOnSecondary,
    secondaryContainer = PosSecondaryContainer, onSecondaryContainer = PosOnSecondaryContainer,
    tertiary = PosTertiary, onTertiary = PosOnTertiary, tertiaryContainer = PosTertiaryContainer,
    onTertiaryContainer = PosOnTertiaryContainer, background = PosBackground, onBackground = PosOnBackground,
    surface = PosSurface, onSurface = PosOnSurface, surfaceVariant = PosSurfaceVariant,
    onSurfaceVariant = PosOnSurfaceVariant, outline = PosOutline, outlineVariant = PosOutlineVariant
)
/**
 * darkColorScheme is used here rather than lightColorScheme so that the roles not listed take the
 * dark baseline defaults; mixing the builders would pair dark custom colors with light defaults.
 */
private val GreenDarkColorScheme = darkColorScheme(
    primary = PosPrimaryDark, onPrimary = PosOnPrimaryDark, primaryContainer = PosPrimaryContainerDark,
    onPrimaryContainer = PosOnPrimaryContainerDark, secondary = PosSecondaryDark, onSecondary = PosOnSecondaryDark,
    secondaryContainer = PosSecondaryContainerDark, onSecondaryContainer = PosOnSecondaryContainerDark,
    tertiary = PosTertiaryDark, onTertiary = PosOnTertiaryDark, tertiaryContainer = PosTertiaryContainerDark,
    onTertiaryContainer = PosOnTertiaryContainerDark, background = PosBackgroundDark, onBackground = PosOnBackgroundDark,
    surface = PosSurfaceDark, onSurface = PosOnSurfaceDark, surfaceVariant = PosSurfaceVariantDark,
    onSurfaceVariant = PosOnSurfaceVariantDark, outline = PosOutlineDark, outlineVariant = PosOutlineVariantDark
)

/**
 * Sets the same twenty roles as the green pair, so switching profile changes only the hues, never
 * which roles are customised.
 */
private val BlueLightColorScheme = lightColorScheme(
    primary = BluePrimaryLight, onPrimary = BlueOnPrimaryLight, primaryContainer = BluePrimaryContainerLight,
    onPrimaryContainer = BlueOnPrimaryContainerLight, secondary = BlueSecondaryLight, onSecondary = BlueOnSecondaryLight,
    secondaryContainer = BlueSecondaryContainerLight, onSecondaryContainer = BlueOnSecondaryContainerLight,
    tertiary = BlueTertiaryLight, onTertiary = BlueOnTertiaryLight, tertiaryContainer = BlueTertiaryContainerLight,
    onTertiaryContainer = BlueOnTertiaryContainerLight, background = BlueBackgroundLight, onBackground = BlueOnBackgroundLight,
    surface = BlueSurfaceLight, onSurface = BlueOnSurfaceLight, surfaceVariant = BlueSurfaceVariantLight,
    onSurfaceVariant = BlueOnSurfaceVariantLight, outline = BlueOutlineLight, outlineVariant = BlueOutlineVariantLight
)
/**
 * Only the dark-mode hues differ from the blue light scheme; the unnamed roles fall back to the
 * dark baseline, as in the green pair.
 */
private val BlueDarkColorScheme = darkColorScheme(
    primary = BluePrimaryDark, onPrimary = BlueOnPrimaryDark, primaryContainer = BluePrimaryContainerDark,
    onPrimaryContainer = BlueOnPrimaryContainerDark, secondary = BlueSecondaryDark, onSecondary = BlueOnSecondaryDark,
    secondaryContainer = BlueSecondaryContainerDark, onSecondaryContainer = BlueOnSecondaryContainerDark,
    tertiary = BlueTertiaryDark, onTertiary = BlueOnTertiaryDark, tertiaryContainer = BlueTertiaryContainerDark,
    onTertiaryContainer = BlueOnTertiaryContainerDark, background = BlueBackgroundDark, onBackground = BlueOnBackgroundDark,
    surface = BlueSurfaceDark, onSurface = BlueOnSurfaceDark, surfaceVariant = BlueSurfaceVariantDark,
    onSurfaceVariant = BlueOnSurfaceVariantDark, outline = BlueOutlineDark, outlineVariant = BlueOutlineVariantDark
)

/**
 * Like every fixed scheme, this one is built a single time when the file's values are first
 * initialised and then reused by reference on every recomposition.
 */
private val CoffeeLightColorScheme = lightColorScheme(
    primary = CoffeePrimaryLight, onPrimary = CoffeeOnPrimaryLight, primaryContainer = CoffeePrimaryContainerLight,
    onPrimaryContainer = CoffeeOnPrimaryContainerLight, secondary = CoffeeSecondaryLight, onSecondary = CoffeeOnSecondaryLight,
    secondaryContainer = CoffeeSecondaryContainerLight, onSecondaryContainer = CoffeeOnSecondaryContainerLight,
    tertiary = CoffeeTertiaryLight, onTertiary = CoffeeOnTertiaryLight, tertiaryContainer = CoffeeTertiaryContainerLight,
    onTertiaryContainer = CoffeeOnTertiaryContainerLight, background = CoffeeBackgroundLight, onBackground = CoffeeOnBackgroundLight,
    surface = CoffeeSurfaceLight, onSurface = CoffeeOnSurfaceLight, surfaceVariant = CoffeeSurfaceVariantLight,
    onSurfaceVariant = CoffeeOnSurfaceVariantLight, outline = CoffeeOutlineLight, outlineVariant = CoffeeOutlineVariantLight
)
private val CoffeeDarkColorScheme = darkColorScheme(
    primary = CoffeePrimaryDark, onPrimary = CoffeeOnPrimaryDark, primaryContainer = CoffeePrimaryContainerDark,
    onPrimaryContainer = CoffeeOnPrimaryContainerDark, secondary = CoffeeSecondaryDark, onSecondary = CoffeeOnSecondaryDark,
    secondaryContainer = CoffeeSecondaryContainerDark, onSecondaryContainer = CoffeeOnSecondaryContainerDark,
    tertiary = CoffeeTertiaryDark, onTertiary = CoffeeOnTertiaryDark, tertiaryContainer = CoffeeTertiaryContainerDark,
    onTertiaryContainer = CoffeeOnTertiaryContainerDark, background = CoffeeBackgroundDark, onBackground = CoffeeOnBackgroundDark,
    surface = CoffeeSurfaceDark, onSurface = CoffeeOnSurfaceDark, surfaceVariant = CoffeeSurfaceVariantDark,
    onSurfaceVariant = CoffeeOnSurfaceVariantDark, outline = CoffeeOutlineDark, outlineVariant = CoffeeOutlineVariantDark
)

private val TerracottaLightColorScheme = lightColorScheme(
    primary = TerracottaPrimaryLight, onPrimary = TerracottaOnPrimaryLight, primaryContainer = TerracottaPrimaryContainerLight,
    onPrimaryContainer = TerracottaOnPrimaryContainerLight, secondary = TerracottaSecondaryLight, onSecondary = TerracottaOnSecondaryLight,
    secondaryContainer = TerracottaSecondaryContainerLight, onSecondaryContainer = TerracottaOnSecondaryContainerLight,
    tertiary = TerracottaTertiaryLight, onTertiary = TerracottaOnTertiaryLight, tertiaryContainer = TerracottaTertiaryContainerLight,
    onTertiaryContainer = TerracottaOnTertiaryContainerLight, background = TerracottaBackgroundLight, onBackground = TerracottaOnBackgroundLight,
    surface = TerracottaSurfaceLight, onSurface = TerracottaOnSurfaceLight, surfaceVariant = TerracottaSurfaceVariantLight,
    onSurfaceVariant = TerracottaOnSurfaceVariantLight, outline = TerracottaOutlineLight, outlineVariant = TerracottaOutlineVariantLight
)
private val TerracottaDarkColorScheme = darkColorScheme(
    primary = TerracottaPrimaryDark, onPrimary = TerracottaOnPrimaryDark, primaryContainer = TerracottaPrimaryContainerDark,
    onPrimaryContainer = TerracottaOnPrimaryContainerDark, secondary = TerracottaSecondaryDark, onSecondary = TerracottaOnSecondaryDark,
    secondaryContainer = TerracottaSecondaryContainerDark, onSecondaryContainer = TerracottaOnSecondaryContainerDark,
    tertiary = TerracottaTertiaryDark, onTertiary = TerracottaOnTertiaryDark, tertiaryContainer = TerracottaTertiaryContainerDark,
    onTertiaryContainer = TerracottaOnTertiaryContainerDark, background = TerracottaBackgroundDark, onBackground = TerracottaOnBackgroundDark,
    surface = TerracottaSurfaceDark, onSurface = TerracottaOnSurfaceDark, surfaceVariant = TerracottaSurfaceVariantDark,
    onSurfaceVariant = TerracottaOnSurfaceVariantDark, outline = TerracottaOutlineDark, outlineVariant = TerracottaOutlineVariantDark
)

/**
 * The last palette; its light and dark values follow the same role layout as the other four pairs.
 */
private val GraphiteLightColorScheme = lightColorScheme(
    primary = GraphitePrimaryLight, onPrimary = GraphiteOnPrimaryLight, primaryContainer = GraphitePrimaryContainerLight,
    onPrimaryContainer = GraphiteOnPrimaryContainerLight, secondary = GraphiteSecondaryLight, onSecondary = GraphiteOnSecondaryLight,
    secondaryContainer = GraphiteSecondaryContainerLight, onSecondaryContainer = GraphiteOnSecondaryContainerLight,
    tertiary = GraphiteTertiaryLight, onTertiary = GraphiteOnTertiaryLight, tertiaryContainer = GraphiteTertiaryContainerLight,
    onTertiaryContainer = GraphiteOnTertiaryContainerLight, background = GraphiteBackgroundLight, onBackground = GraphiteOnBackgroundLight,
    surface = GraphiteSurfaceLight, onSurface = GraphiteOnSurfaceLight, surfaceVariant = GraphiteSurfaceVariantLight,
    onSurfaceVariant = GraphiteOnSurfaceVariantLight, outline = GraphiteOutlineLight, outlineVariant = GraphiteOutlineVariantLight
)
/**
 * Adding a palette means adding a light and dark pair here plus a branch in resolveColorScheme.
 * Its when has no else branch, so the compiler demands one branch per AppColorProfile value.
 */
private val GraphiteDarkColorScheme = darkColorScheme(
    primary = GraphitePrimaryDark, onPrimary = GraphiteOnPrimaryDark, primaryContainer = GraphitePrimaryContainerDark,
    onPrimaryContainer = GraphiteOnPrimaryContainerDark, secondary = GraphiteSecondaryDark, onSecondary = GraphiteOnSecondaryDark,
    secondaryContainer = GraphiteSecondaryContainerDark, onSecondaryContainer = GraphiteOnSecondaryContainerDark,
    tertiary = GraphiteTertiaryDark, onTertiary = GraphiteOnTertiaryDark, tertiaryContainer = GraphiteTertiaryContainerDark,
    onTertiaryContainer = GraphiteOnTertiaryContainerDark, background = GraphiteBackgroundDark, onBackground = GraphiteOnBackgroundDark,
    surface = GraphiteSurfaceDark, onSurface = GraphiteOnSurfaceDark, surfaceVariant = GraphiteSurfaceVariantDark,
    onSurfaceVariant = GraphiteOnSurfaceVariantDark, outline = GraphiteOutlineDark, outlineVariant = GraphiteOutlineVariantDark
)

/**
 * Must run inside composition because the SYSTEM branch calls isSystemInDarkTheme, which reads the
 * current configuration. LIGHT and DARK ignore the device setting entirely.
 */
@Composable
fun resolveDarkTheme(themeMode: AppThemeMode): Boolean = when (themeMode) {
    // Example: SYSTEM on a device in night mode gives true, while LIGHT gives false even on that
    // same device.
    AppThemeMode.SYSTEM -> isSystemInDarkTheme(); AppThemeMode.LIGHT -> false; AppThemeMode.DARK -> true
}
@Composable
fun resolveColorScheme(colorProfile: AppColorProfile, darkTheme: Boolean): ColorScheme = when (colorProfile) {
    AppColorProfile.GREEN -> if (darkTheme) GreenDarkColorScheme else GreenLightColorScheme
    AppColorProfile.BLUE -> if (darkTheme) BlueDarkColorScheme else BlueLightColorScheme
    AppColorProfile.COFFEE -> if (darkTheme) CoffeeDarkColorScheme else CoffeeLightColorScheme
    AppColorProfile.TERRACOTTA -> if (darkTheme) TerracottaDarkColorScheme else TerracottaLightColorScheme
    AppColorProfile.GRAPHITE -> if (darkTheme) GraphiteDarkColorScheme else GraphiteLightColorScheme
    // Dynamic color needs Android 12+; older devices fall back to the green scheme
    AppColorProfile.DYNAMIC -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The context is read only inside the version-guarded branch, and the dynamic builders
        // derive the palette from it. Example: DYNAMIC with darkTheme true gives
        // dynamicDarkColorScheme on API 33, but GreenDarkColorScheme on API 30.
        val ctx = LocalContext.current; if (darkTheme) dynamicDarkColorScheme(ctx) else dynamicLightColorScheme(ctx)
    } else { if (darkTheme) GreenDarkColorScheme else GreenLightColorScheme }
}

/**
 * This is the root theme wrapper. With only content passed, it renders the green profile and
 * follows the device's light or dark setting.
 */
@Composable
fun MojePokladnaTheme(
    colorProfile: AppColorProfile = AppColorProfile.GREEN,
    themeMode: AppThemeMode = AppThemeMode.SYSTEM,
    darkThemeOverride: Boolean? = null,
    content: @Composable () -> Unit
) {
    // A non-null override wins over themeMode completely; for example, themeMode DARK with an
    // override of false yields light. Because the elvis operator short-circuits, resolveDarkTheme,
    // and with it isSystemInDarkTheme, is not called at all when an override is given.
    val darkTheme = darkThemeOverride ?: resolveDarkTheme(themeMode)
    // One dark flag drives the scheme choice, so colors and mode cannot disagree. Typography is
    // the same for every profile, and shapes keep the MaterialTheme default because none are
    // passed.
    MaterialTheme(colorScheme = resolveColorScheme(colorProfile, darkTheme), typography = Typography, content = content)
}
