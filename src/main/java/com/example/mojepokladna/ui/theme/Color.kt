/*
 * Defines fixed, fully opaque colour constants for six palettes: Pos, Blue, Coffee, Terracotta and
 * Graphite, with Pos split into a light group and a dark group. Within each palette, every light
 * value has a dark counterpart with the same role name. The role names match the Material 3
 * ColorScheme slots: primary, secondary and tertiary with their containers, plus background,
 * surface, surface variant, outline and outline variant. Each "On" colour is meant for text or
 * icons drawn on the colour it is named after. The values are plain top-level vals with no shared
 * state, so they can be read in any order.
 */
package com.example.mojepokladna.ui.theme

import androidx.compose.ui.graphics.Color

// ── Pos · Light ───────────────────────────────────────────────────────────────
val PosPrimary                = Color(0xFF083D30)
/**
 * Every literal here follows the Compose Color(Long) layout 0xAARRGGBB. PosPrimary, 0xFF083D30,
 * splits into alpha FF, red 08, green 3D and blue 30. The leading FF makes each constant in this
 * file fully opaque.
 */
val PosOnPrimary              = Color(0xFFFFFFFF)
/**
 * The container pair is the softer variant of primary: a pale fill paired with a near-black "On"
 * colour. PosOnPrimaryContainerDark later reuses this exact value (C6F0DC) as its foreground.
 */
val PosPrimaryContainer       = Color(0xFFC6F0DC)
val PosOnPrimaryContainer     = Color(0xFF002117)

/**
 * The secondary role follows the same four-value pattern as primary: base, On, container and
 * OnContainer. Changing one value usually means checking its partner too, so that text stays
 * readable on the fill.
 */
val PosSecondary              = Color(0xFF7A4E00)
val PosOnSecondary            = Color(0xFFFFFFFF)
val PosSecondaryContainer     = Color(0xFFFFDDB3)
val PosOnSecondaryContainer   = Color(0xFF291800)

/**
 * Every light palette uses white as the On colour for primary, secondary and tertiary. A darker
 * base here keeps that white content readable.
 */
val PosTertiary               = Color(0xFF1D5F74)
val PosOnTertiary             = Color(0xFFFFFFFF)
val PosTertiaryContainer      = Color(0xFFC4E9F8)
val PosOnTertiaryContainer    = Color(0xFF001F29)

/**
 * In every palette, the OnBackground and OnSurface values are identical; here both are 121412.
 * Editing one without the other makes text colour differ between the two areas.
 */
val PosBackground             = Color(0xFFF4F7F5)
val PosOnBackground           = Color(0xFF121412)

/**
 * Each light palette uses pure white (FFFFFF) for surface, against a slightly tinted background.
 */
val PosSurface                = Color(0xFFFFFFFF)
val PosOnSurface              = Color(0xFF121412)
/**
 * The surface variant and its On colour form another fill/content pair, distinct from the main
 * surface pair.
 */
val PosSurfaceVariant         = Color(0xFFE4E8E4)
val PosOnSurfaceVariant       = Color(0xFF3E4943)
/**
 * Outline is the darker of the two border tones and OutlineVariant the lighter one in the light
 * set. The dark set reverses this, with OutlineVariant being the darker value.
 */
val PosOutline                = Color(0xFF5C6761)
val PosOutlineVariant         = Color(0xFFC4CEC8)

// ── Pos · Dark ────────────────────────────────────────────────────────────────
val PosPrimaryDark              = Color(0xFF8FDBB8)
/**
 * In the dark set the roles invert: the base colour is light and its On colour is dark.
 * PosPrimaryDark (8FDBB8) carries the dark 003826 as its content.
 */
val PosOnPrimaryDark            = Color(0xFF003826)
val PosPrimaryContainerDark     = Color(0xFF0C513C)
/**
 * The dark on-container value equals the light container value (PosPrimaryContainer, C6F0DC). The
 * same swap holds for the secondary and tertiary pairs of this palette.
 */
val PosOnPrimaryContainerDark   = Color(0xFFC6F0DC)

val PosSecondaryDark            = Color(0xFFFFB951)
val PosOnSecondaryDark          = Color(0xFF412D00)
val PosSecondaryContainerDark   = Color(0xFF5D3B00)
val PosOnSecondaryContainerDark = Color(0xFFFFDDB3)

val PosTertiaryDark             = Color(0xFF8FD0E6)
val PosOnTertiaryDark           = Color(0xFF003544)
val PosTertiaryContainerDark    = Color(0xFF004D61)
val PosOnTertiaryContainerDark  = Color(0xFFC4E9F8)

/**
 * Dark background and dark surface are separate values; the surface (161C19) is a step lighter
 * than the background (101412).
 */
val PosBackgroundDark           = Color(0xFF101412)
val PosOnBackgroundDark         = Color(0xFFE4E8E4)

/**
 * As in the light set, OnSurfaceDark matches OnBackgroundDark (E4E8E4).
 */
val PosSurfaceDark              = Color(0xFF161C19)
val PosOnSurfaceDark            = Color(0xFFE4E8E4)
val PosSurfaceVariantDark       = Color(0xFF2A322E)
val PosOnSurfaceVariantDark     = Color(0xFFC2CCC6)
val PosOutlineDark              = Color(0xFF8C968F)
val PosOutlineVariantDark       = Color(0xFF3F4943)

// ── Blue ──────────────────────────────────────────────────────────────────────
val BluePrimaryLight              = Color(0xFF0B4A8F)
/**
 * From here on, every palette carries an explicit Light or Dark suffix, unlike the Pos light group
 * above, which has none.
 */
val BlueOnPrimaryLight            = Color(0xFFFFFFFF)
val BluePrimaryContainerLight     = Color(0xFFD6E6FF)
val BlueOnPrimaryContainerLight   = Color(0xFF001B3E)

val BlueSecondaryLight            = Color(0xFF006778)
val BlueOnSecondaryLight          = Color(0xFFFFFFFF)
val BlueSecondaryContainerLight   = Color(0xFFB5EFFB)
val BlueOnSecondaryContainerLight = Color(0xFF001F25)

val BlueTertiaryLight             = Color(0xFF4E4A96)
val BlueOnTertiaryLight           = Color(0xFFFFFFFF)
val BlueTertiaryContainerLight    = Color(0xFFE2E0FF)
val BlueOnTertiaryContainerLight  = Color(0xFF0D0851)

/**
 * The Blue light neutrals follow the same rules as Pos: a white surface, and OnBackground equal to
 * OnSurface (111418).
 */
val BlueBackgroundLight           = Color(0xFFF3F6FA)
val BlueOnBackgroundLight         = Color(0xFF111418)
val BlueSurfaceLight              = Color(0xFFFFFFFF)
val BlueOnSurfaceLight            = Color(0xFF111418)
val BlueSurfaceVariantLight       = Color(0xFFE1E7F0)
val BlueOnSurfaceVariantLight     = Color(0xFF414854)
val BlueOutlineLight              = Color(0xFF6B7482)
val BlueOutlineVariantLight       = Color(0xFFC4CBD7)

/**
 * The Blue dark set swaps roles the same way. BlueOnPrimaryContainerDark reuses
 * BluePrimaryContainerLight (D6E6FF).
 */
val BluePrimaryDark               = Color(0xFF9ECAFF)
val BlueOnPrimaryDark             = Color(0xFF003063)
val BluePrimaryContainerDark      = Color(0xFF00468C)
val BlueOnPrimaryContainerDark    = Color(0xFFD6E6FF)

val BlueSecondaryDark             = Color(0xFF7BD8E6)
val BlueOnSecondaryDark           = Color(0xFF00363E)
val BlueSecondaryContainerDark    = Color(0xFF004E5A)
val BlueOnSecondaryContainerDark  = Color(0xFFB5EFFB)

val BlueTertiaryDark              = Color(0xFFC2C1FF)
val BlueOnTertiaryDark            = Color(0xFF1E1A66)
val BlueTertiaryContainerDark     = Color(0xFF36327D)
val BlueOnTertiaryContainerDark   = Color(0xFFE2E0FF)

/**
 * The Blue dark background (101318) sits below the surface (171B22), matching the layering used in
 * the other dark sets.
 */
val BlueBackgroundDark            = Color(0xFF101318)
val BlueOnBackgroundDark          = Color(0xFFE3E8EF)
val BlueSurfaceDark               = Color(0xFF171B22)
val BlueOnSurfaceDark             = Color(0xFFE3E8EF)
val BlueSurfaceVariantDark        = Color(0xFF282F3A)
val BlueOnSurfaceVariantDark      = Color(0xFFC1C8D4)
val BlueOutlineDark               = Color(0xFF8B93A1)
val BlueOutlineVariantDark        = Color(0xFF3E4654)

// ── Coffee ────────────────────────────────────────────────────────────────────
val CoffeePrimaryLight              = Color(0xFF5D3A24)
/**
 * Coffee keeps white as the On colour for every light accent, like the other light palettes.
 */
val CoffeeOnPrimaryLight            = Color(0xFFFFFFFF)
val CoffeePrimaryContainerLight     = Color(0xFFF6DBC8)
val CoffeeOnPrimaryContainerLight   = Color(0xFF2B1406)

val CoffeeSecondaryLight            = Color(0xFF8A5828)
val CoffeeOnSecondaryLight          = Color(0xFFFFFFFF)
val CoffeeSecondaryContainerLight   = Color(0xFFFFE0C2)
val CoffeeOnSecondaryContainerLight = Color(0xFF311900)

val CoffeeTertiaryLight             = Color(0xFF4A6546)
val CoffeeOnTertiaryLight           = Color(0xFFFFFFFF)
val CoffeeTertiaryContainerLight    = Color(0xFFCCEBC4)
val CoffeeOnTertiaryContainerLight  = Color(0xFF082108)

/**
 * The Coffee light neutrals share one content colour, 1C1613, for both background and surface.
 */
val CoffeeBackgroundLight           = Color(0xFFF8F4F0)
val CoffeeOnBackgroundLight         = Color(0xFF1C1613)
val CoffeeSurfaceLight              = Color(0xFFFFFFFF)
val CoffeeOnSurfaceLight            = Color(0xFF1C1613)
val CoffeeSurfaceVariantLight       = Color(0xFFEBE2DA)
val CoffeeOnSurfaceVariantLight     = Color(0xFF51443C)
val CoffeeOutlineLight              = Color(0xFF7D6E64)
val CoffeeOutlineVariantLight       = Color(0xFFD2C4B8)

/**
 * Each Coffee dark on-container value repeats its light container value: F6DBC8, FFE0C2 and
 * CCEBC4.
 */
val CoffeePrimaryDark               = Color(0xFFE6BCA2)
val CoffeeOnPrimaryDark             = Color(0xFF432412)
val CoffeePrimaryContainerDark      = Color(0xFF5C3822)
val CoffeeOnPrimaryContainerDark    = Color(0xFFF6DBC8)

val CoffeeSecondaryDark             = Color(0xFFF3BE8D)
val CoffeeOnSecondaryDark           = Color(0xFF492907)
val CoffeeSecondaryContainerDark    = Color(0xFF683E14)
val CoffeeOnSecondaryContainerDark  = Color(0xFFFFE0C2)

val CoffeeTertiaryDark              = Color(0xFFB1CFA9)
val CoffeeOnTertiaryDark            = Color(0xFF1D361B)
val CoffeeTertiaryContainerDark     = Color(0xFF334D30)
val CoffeeOnTertiaryContainerDark   = Color(0xFFCCEBC4)

/**
 * In the Coffee dark neutrals, background and surface text share EDE5DF.
 */
val CoffeeBackgroundDark            = Color(0xFF161210)
val CoffeeOnBackgroundDark          = Color(0xFFEDE5DF)
val CoffeeSurfaceDark               = Color(0xFF1F1A17)
val CoffeeOnSurfaceDark             = Color(0xFFEDE5DF)
val CoffeeSurfaceVariantDark        = Color(0xFF332B26)
val CoffeeOnSurfaceVariantDark      = Color(0xFFCFC3BA)
val CoffeeOutlineDark               = Color(0xFF998B81)
val CoffeeOutlineVariantDark        = Color(0xFF4B4039)

// ── Terracotta ────────────────────────────────────────────────────────────────
val TerracottaPrimaryLight              = Color(0xFFB53D1B)
/**
 * Terracotta follows the same structure: base, On, container and OnContainer, for each of three
 * accents.
 */
val TerracottaOnPrimaryLight            = Color(0xFFFFFFFF)
val TerracottaPrimaryContainerLight     = Color(0xFFFFDBD0)
val TerracottaOnPrimaryContainerLight   = Color(0xFF3B0B00)

val TerracottaSecondaryLight            = Color(0xFF7D5700)
val TerracottaOnSecondaryLight          = Color(0xFFFFFFFF)
val TerracottaSecondaryContainerLight   = Color(0xFFFFDEA1)
val TerracottaOnSecondaryContainerLight = Color(0xFF271900)

val TerracottaTertiaryLight             = Color(0xFF1E636B)
val TerracottaOnTertiaryLight           = Color(0xFFFFFFFF)
val TerracottaTertiaryContainerLight    = Color(0xFFC0ECF2)
val TerracottaOnTertiaryContainerLight  = Color(0xFF002023)

/**
 * The Terracotta light neutrals pair a tinted background (FAF5F2) with a white surface, both
 * carrying 1D1512 content.
 */
val TerracottaBackgroundLight           = Color(0xFFFAF5F2)
val TerracottaOnBackgroundLight         = Color(0xFF1D1512)
val TerracottaSurfaceLight              = Color(0xFFFFFFFF)
val TerracottaOnSurfaceLight            = Color(0xFF1D1512)
val TerracottaSurfaceVariantLight       = Color(0xFFEFE3DC)
val TerracottaOnSurfaceVariantLight     = Color(0xFF53433D)
val TerracottaOutlineLight              = Color(0xFF836F67)
val TerracottaOutlineVariantLight       = Color(0xFFD6C3BA)

/**
 * The Terracotta dark accents again reuse the light container values as on-container colours:
 * FFDBD0, FFDEA1 and C0ECF2.
 */
val TerracottaPrimaryDark               = Color(0xFFFFB59E)
val TerracottaOnPrimaryDark             = Color(0xFF601500)
val TerracottaPrimaryContainerDark      = Color(0xFF8A280A)
val TerracottaOnPrimaryContainerDark    = Color(0xFFFFDBD0)

val TerracottaSecondaryDark             = Color(0xFFF7BD48)
val TerracottaOnSecondaryDark           = Color(0xFF422C00)
val TerracottaSecondaryContainerDark    = Color(0xFF5F4100)
val TerracottaOnSecondaryContainerDark  = Color(0xFFFFDEA1)

val TerracottaTertiaryDark              = Color(0xFF8ED2DA)
val TerracottaOnTertiaryDark            = Color(0xFF00363C)
val TerracottaTertiaryContainerDark     = Color(0xFF004E56)
val TerracottaOnTertiaryContainerDark   = Color(0xFFC0ECF2)

/**
 * The Terracotta dark neutrals share F0E4DF as content on both background and surface.
 */
val TerracottaBackgroundDark            = Color(0xFF171210)
val TerracottaOnBackgroundDark          = Color(0xFFF0E4DF)
val TerracottaSurfaceDark               = Color(0xFF201916)
val TerracottaOnSurfaceDark             = Color(0xFFF0E4DF)
val TerracottaSurfaceVariantDark        = Color(0xFF362B26)
val TerracottaOnSurfaceVariantDark      = Color(0xFFD3C2BA)
val TerracottaOutlineDark               = Color(0xFF9C8A82)
val TerracottaOutlineVariantDark        = Color(0xFF4E3F39)

// ── Graphite ──────────────────────────────────────────────────────────────────
val GraphitePrimaryLight              = Color(0xFF2F3640)
/**
 * The Graphite light accents use white On colours like every other light palette.
 */
val GraphiteOnPrimaryLight            = Color(0xFFFFFFFF)
val GraphitePrimaryContainerLight     = Color(0xFFDDE3EB)
val GraphiteOnPrimaryContainerLight   = Color(0xFF11161C)

val GraphiteSecondaryLight            = Color(0xFF4E5D6C)
val GraphiteOnSecondaryLight          = Color(0xFFFFFFFF)
val GraphiteSecondaryContainerLight   = Color(0xFFD8E3EE)
val GraphiteOnSecondaryContainerLight = Color(0xFF15202B)

val GraphiteTertiaryLight             = Color(0xFF2F636B)
val GraphiteOnTertiaryLight           = Color(0xFFFFFFFF)
val GraphiteTertiaryContainerLight    = Color(0xFFC4ECF2)
val GraphiteOnTertiaryContainerLight  = Color(0xFF002024)

/**
 * In the Graphite light neutrals, OnBackground equals OnSurface (141619).
 */
val GraphiteBackgroundLight           = Color(0xFFF4F5F7)
val GraphiteOnBackgroundLight         = Color(0xFF141619)
val GraphiteSurfaceLight              = Color(0xFFFFFFFF)
val GraphiteOnSurfaceLight            = Color(0xFF141619)
val GraphiteSurfaceVariantLight       = Color(0xFFE4E7EC)
val GraphiteOnSurfaceVariantLight     = Color(0xFF474D56)
val GraphiteOutlineLight              = Color(0xFF6F7680)
val GraphiteOutlineVariantLight       = Color(0xFFC6CBD2)

val GraphitePrimaryDark               = Color(0xFFC4CDD8)
val GraphiteOnPrimaryDark             = Color(0xFF1E242B)
val GraphitePrimaryContainerDark      = Color(0xFF39424D)
/**
 * This value (E3E9F0) does not equal GraphitePrimaryContainerLight (DDE3EB). The Graphite
 * secondary and tertiary dark on-container colours do repeat their light containers, so these
 * pairs cannot be assumed to match when editing.
 */
val GraphiteOnPrimaryContainerDark    = Color(0xFFE3E9F0)

val GraphiteSecondaryDark             = Color(0xFFB4C3D3)
val GraphiteOnSecondaryDark           = Color(0xFF1F2D3B)
val GraphiteSecondaryContainerDark    = Color(0xFF374655)
val GraphiteOnSecondaryContainerDark  = Color(0xFFD8E3EE)

val GraphiteTertiaryDark              = Color(0xFF97CDD6)
val GraphiteOnTertiaryDark            = Color(0xFF00363D)
val GraphiteTertiaryContainerDark     = Color(0xFF114D55)
val GraphiteOnTertiaryContainerDark   = Color(0xFFC4ECF2)

/**
 * The Graphite dark background (111316) is darker than its surface (191C20), and both carry E6E8EB
 * content.
 */
val GraphiteBackgroundDark            = Color(0xFF111316)
val GraphiteOnBackgroundDark          = Color(0xFFE6E8EB)
val GraphiteSurfaceDark               = Color(0xFF191C20)
val GraphiteOnSurfaceDark             = Color(0xFFE6E8EB)
val GraphiteSurfaceVariantDark        = Color(0xFF2B3036)
val GraphiteOnSurfaceVariantDark      = Color(0xFFC3C8CE)
val GraphiteOutlineDark               = Color(0xFF8C929A)
/**
 * As in the other dark sets, the outline variant (40464E) is darker than the outline (8C929A), the
 * reverse of the light ordering.
 */
val GraphiteOutlineVariantDark        = Color(0xFF40464E)
