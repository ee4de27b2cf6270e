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
 * Only the listed roles are set; the rest, such as error and inverse colors, keep lightColorScheme
 * defaults and are therefore the same in every light profile.
 */
private val GreenLightColorScheme = lightColorScheme(
    primary = posPrimary, onPrimary = posOnPrimary, primaryContainer = posPrimaryContainer,
    onPrimaryContainer = posOnPrimaryContainer, secondary = posSecondary, onSecondary = posOnSecondary,
    secondaryContainer = posSecondaryContainer, onSecondaryContainer = posOnSecondaryContainer,
    tertiary = posTertiary, onTertiary = posOnTertiary, tertiaryContainer = posTertiaryContainer,
    onTertiaryContainer = posOnTertiaryContainer, background = posBackground, onBackground = posOnBackground,
    surface = posSurface, onSurface = posOnSurface, surfaceVariant = posSurfaceVariant,
    onSurfaceVariant = posOnSurfaceVariant, outline = posOutline, outlineVariant = posOutlineVariant
)
/**
 * Built with darkColorScheme so that unlisted roles get dark defaults; passing these colors to
 * lightColorScheme would leave those roles light.
 */
private val GreenDarkColorScheme = darkColorScheme(
    primary = posPrimaryDark, onPrimary = posOnPrimaryDark, primaryContainer = posPrimaryContainerDark,
    onPrimaryContainer = posOnPrimaryContainerDark, secondary = posSecondaryDark, onSecondary = posOnSecondaryDark,
    secondaryContainer = posSecondaryContainerDark, onSecondaryContainer = posOnSecondaryContainerDark,
    tertiary = posTertiaryDark, onTertiary = posOnTertiaryDark, tertiaryContainer = posTertiaryContainerDark,
    onTertiaryContainer = posOnTertiaryContainerDark, background = posBackgroundDark, onBackground = posOnBackgroundDark,
    surface = posSurfaceDark, onSurface = posOnSurfaceDark, surfaceVariant = posSurfaceVariantDark,
    onSurfaceVariant = posOnSurfaceVariantDark, outline = posOutlineDark, outlineVariant = posOutlineVariantDark
)

private val BlueLightColorScheme = lightColorScheme(
    primary = bluePrimaryLight, onPrimary = blueOnPrimaryLight, primaryContainer = bluePrimaryContainerLight,
    onPrimaryContainer = blueOnPrimaryContainerLight, secondary = blueSecondaryLight, onSecondary = blueOnSecondaryLight,
    secondaryContainer = blueSecondaryContainerLight, onSecondaryContainer = blueOnSecondaryContainerLight,
    tertiary = blueTertiaryLight, onTertiary = blueOnTertiaryLight, tertiaryContainer = blueTertiaryContainerLight,
    onTertiaryContainer = blueOnTertiaryContainerLight, background = blueBackgroundLight, onBackground = blueOnBackgroundLight,
    surface = blueSurfaceLight, onSurface = blueOnSurfaceLight, surfaceVariant = blueSurfaceVariantLight,
    onSurfaceVariant = blueOnSurfaceVariantLight, outline = blueOutlineLight, outlineVariant = blueOutlineVariantLight
)
private val BlueDarkColorScheme = darkColorScheme(
    primary = bluePrimaryDark, onPrimary = blueOnPrimaryDark, primaryContainer = bluePrimaryContainerDark,
    onPrimaryContainer = blueOnPrimaryContainerDark, secondary = blueSecondaryDark, onSecondary = blueOnSecondaryDark,
    secondaryContainer = blueSecondaryContainerDark, onSecondaryContainer = blueOnSecondaryContainerDark,
    tertiary = blueTertiaryDark, onTertiary = blueOnTertiaryDark, tertiaryContainer = blueTertiaryContainerDark,
    onTertiaryContainer = blueOnTertiaryContainerDark, background = blueBackgroundDark, onBackground = blueOnBackgroundDark,
    surface = blueSurfaceDark, onSurface = blueOnSurfaceDark, surfaceVariant = blueSurfaceVariantDark,
    onSurfaceVariant = blueOnSurfaceVariantDark, outline = blueOutlineDark, outlineVariant = blueOutlineVariantDark
)

private val CoffeeLightColorScheme = lightColorScheme(
    primary = coffeePrimaryLight, onPrimary = coffeeOnPrimaryLight, primaryContainer = coffeePrimaryContainerLight,
    onPrimaryContainer = coffeeOnPrimaryContainerLight, secondary = coffeeSecondaryLight, onSecondary = coffeeOnSecondaryLight,
    secondaryContainer = coffeeSecondaryContainerLight, onSecondaryContainer = coffeeOnSecondaryContainerLight,
    tertiary = coffeeTertiaryLight, onTertiary = coffeeOnTertiaryLight, tertiaryContainer = coffeeTertiaryContainerLight,
    onTertiaryContainer = coffeeOnTertiaryContainerLight, background = coffeeBackgroundLight, onBackground = coffeeOnBackgroundLight,
    surface = coffeeSurfaceLight, onSurface = coffeeOnSurfaceLight, surfaceVariant = coffeeSurfaceVariantLight,
    onSurfaceVariant = coffeeOnSurfaceVariantLight, outline = coffeeOutlineLight, outlineVariant = coffeeOutlineVariantLight
)
private val CoffeeDarkColorScheme = darkColorScheme(
    primary = coffeePrimaryDark, onPrimary = coffeeOnPrimaryDark, primaryContainer = coffeePrimaryContainerDark,
    onPrimaryContainer = coffeeOnPrimaryContainerDark, secondary = coffeeSecondaryDark, onSecondary = coffeeOnSecondaryDark,
    secondaryContainer = coffeeSecondaryContainerDark, onSecondaryContainer = coffeeOnSecondaryContainerDark,
    tertiary = coffeeTertiaryDark, onTertiary = coffeeOnTertiaryDark, tertiaryContainer = coffeeTertiaryContainerDark,
    onTertiaryContainer = coffeeOnTertiaryContainerDark, background = coffeeBackgroundDark, onBackground = coffeeOnBackgroundDark,
    surface = coffeeSurfaceDark, onSurface = coffeeOnSurfaceDark, surfaceVariant = coffeeSurfaceVariantDark,
    onSurfaceVariant = coffeeOnSurfaceVariantDark, outline = coffeeOutlineDark, outlineVariant = coffeeOutlineVariantDark
)

private val TerracottaLightColorScheme = lightColorScheme(
    primary = terracottaPrimaryLight, onPrimary = terracottaOnPrimaryLight, primaryContainer = terracottaPrimaryContainerLight,
    onPrimaryContainer = terracottaOnPrimaryContainerLight, secondary = terracottaSecondaryLight, onSecondary = terracottaOnSecondaryLight,
    secondaryContainer = terracottaSecondaryContainerLight, onSecondaryContainer = terracottaOnSecondaryContainerLight,
    tertiary = terracottaTertiaryLight, onTertiary = terracottaOnTertiaryLight, tertiaryContainer = terracottaTertiaryContainerLight,
    onTertiaryContainer = terracottaOnTertiaryContainerLight, background = terracottaBackgroundLight, onBackground = terracottaOnBackgroundLight,
    surface = terracottaSurfaceLight, onSurface = terracottaOnSurfaceLight, surfaceVariant = terracottaSurfaceVariantLight,
    onSurfaceVariant = terracottaOnSurfaceVariantLight, outline = terracottaOutlineLight, outlineVariant = terracottaOutlineVariantLight
)
private val TerracottaDarkColorScheme = darkColorScheme(
    primary = terracottaPrimaryDark, onPrimary = terracottaOnPrimaryDark, primaryContainer = terracottaPrimaryContainerDark,
    onPrimaryContainer = terracottaOnPrimaryContainerDark, secondary = terracottaSecondaryDark, onSecondary = terracottaOnSecondaryDark,
    secondaryContainer = terracottaSecondaryContainerDark, onSecondaryContainer = terracottaOnSecondaryContainerDark,
    tertiary = terracottaTertiaryDark, onTertiary = terracottaOnTertiaryDark, tertiaryContainer = terracottaTertiaryContainerDark,
    onTertiaryContainer = terracottaOnTertiaryContainerDark, background = terracottaBackgroundDark, onBackground = terracottaOnBackgroundDark,
    surface = terracottaSurfaceDark, onSurface = terracottaOnSurfaceDark, surfaceVariant = terracottaSurfaceVariantDark,
    onSurfaceVariant = terracottaOnSurfaceVariantDark, outline = terracottaOutlineDark, outlineVariant = terracottaOutlineVariantDark
)

private val GraphiteLightColorScheme = lightColorScheme(
    primary = graphitePrimaryLight, onPrimary = graphiteOnPrimaryLight, primaryContainer = graphitePrimaryContainerLight,
    onPrimaryContainer = graphiteOnPrimaryContainerLight, secondary = graphiteSecondaryLight, onSecondary = graphiteOnSecondaryLight,
    secondaryContainer = graphiteSecondaryContainerLight, onSecondaryContainer = graphiteOnSecondaryContainerLight,
    tertiary = graphiteTertiaryLight, onTertiary = graphiteOnTertiaryLight, tertiaryContainer = graphiteTertiaryContainerLight,
    onTertiaryContainer = graphiteOnTertiaryContainerLight, background = graphiteBackgroundLight, onBackground = graphiteOnBackgroundLight,
    surface = graphiteSurfaceLight, onSurface = graphiteOnSurfaceLight, surfaceVariant = graphiteSurfaceVariantLight,
    onSurfaceVariant = graphiteOnSurfaceVariantLight, outline = graphiteOutlineLight, outlineVariant = graphiteOutlineVariantLight
)
private val GraphiteDarkColorScheme = darkColorScheme(
    primary = graphitePrimaryDark, onPrimary = graphiteOnPrimaryDark, primaryContainer = graphitePrimaryContainerDark,
    onPrimaryContainer = graphiteOnPrimaryContainerDark, secondary = graphiteSecondaryDark, onSecondary = graphiteOnSecondaryDark,
    secondaryContainer = graphiteSecondaryContainerDark, onSecondaryContainer = graphiteOnSecondaryContainerDark,
    tertiary = graphiteTertiaryDark, onTertiary = graphiteOnTertiaryDark, tertiaryContainer = graphiteTertiaryContainerDark,
    onTertiaryContainer = graphiteOnTertiaryContainerDark, background = graphiteBackgroundDark, onBackground = graphiteOnBackgroundDark,
    surface = graphiteSurfaceDark, onSurface = graphiteOnSurfaceDark, surfaceVariant = graphiteSurfaceVariantDark,
    onSurfaceVariant = graphiteOnSurfaceVariantDark, outline = graphiteOutlineDark, outlineVariant = graphiteOutlineVariantDark
)

@Composable
fun resolveDarkTheme(themeMode: AppThemeMode): Boolean = when (themeMode) {
    // SYSTEM reads the current configuration, which is why this function must be @Composable; a
    // system dark mode change recomposes callers with the new value.
    AppThemeMode.SYSTEM -> isSystemInDarkTheme(); AppThemeMode.LIGHT -> false; AppThemeMode.DARK -> true
}
/**
 * This when is an expression over an enum, so a new AppColorProfile constant will not compile
 * until it gets a branch here with both a light and a dark scheme.
 */
@Composable
fun resolveColorScheme(colorProfile: AppColorProfile, darkTheme: Boolean): ColorScheme = when (colorProfile) {
    // The pos palette also serves as the DYNAMIC fallback below Android 12, so editing
    // GreenLightColorScheme or GreenDarkColorScheme changes that fallback too.
    AppColorProfile.GREEN -> if (darkTheme) GreenDarkColorScheme else GreenLightColorScheme
    AppColorProfile.BLUE -> if (darkTheme) BlueDarkColorScheme else BlueLightColorScheme
    AppColorProfile.COFFEE -> if (darkTheme) CoffeeDarkColorScheme else CoffeeLightColorScheme
    AppColorProfile.TERRACOTTA -> if (darkTheme) TerracottaDarkColorScheme else TerracottaLightColorScheme
    AppColorProfile.GRAPHITE -> if (darkTheme) GraphiteDarkColorScheme else GraphiteLightColorScheme
    // Dynamic color needs Android 12+; older devices fall back to the green scheme
    AppColorProfile.DYNAMIC -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // These schemes come from the device through LocalContext, so they are rebuilt on each
        // call rather than held in a val like the fixed profiles.
        val ctx = LocalContext.current; if (darkTheme) dynamicDarkColorScheme(ctx) else dynamicLightColorScheme(ctx)
    } else { if (darkTheme) GreenDarkColorScheme else GreenLightColorScheme }
}

/**
 * Defaults give the green profile following the system dark mode setting.
 */
@Composable
fun MojePokladnaTheme(
    colorProfile: AppColorProfile = AppColorProfile.GREEN,
    themeMode: AppThemeMode = AppThemeMode.SYSTEM,
    darkThemeOverride: Boolean? = null,
    content: @Composable () -> Unit
) {
    // A non-null darkThemeOverride wins outright and themeMode is then ignored, even SYSTEM; only
    // null falls through to the mode lookup.
    val darkTheme = darkThemeOverride ?: resolveDarkTheme(themeMode)
    // Typography is shared by every profile and mode; only the color scheme varies.
    MaterialTheme(colorScheme = resolveColorScheme(colorProfile, darkTheme), typography = Typography, content = content)
}
