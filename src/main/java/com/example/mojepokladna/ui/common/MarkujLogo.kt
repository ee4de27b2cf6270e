/*
 * Draws the Markuj brand mark on a Compose Canvas from two path-data strings, pairs it with a
 * wordmark and optional subtitle, and renders preview sheets for the launcher icon and the colour
 * profiles. MarkujLogoMark parses the paths once, scales a 60-unit design box to the canvas and
 * shifts the design coordinates (which span 24 to 84) to the origin. All colours are read from
 * MaterialTheme at composition time, so the mark follows whichever theme encloses it. The previews
 * use this by wrapping the mark in one MojePokladnaTheme per colour profile.
 */
package com.example.mojepokladna.ui.common

import android.content.res.Configuration
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.mojepokladna.R
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.ui.theme.MojePokladnaTheme

/**
 * Logo Markuj – placatý (flat) design: plná barva, geometrické tvary, žádné stíny.
 * Znak tvoří účtenka s vyříznutým M a kruhový odznak s fajfkou. Cesty jsou v
 * souřadnicích posunutých o 24 jednotek; kreslí se do plochy 60×60 jednotek a
 * škálují se na libovolnou velikost. Barvy z aktuálního MaterialTheme.
 */
private const val RECEIPT_WITH_M_CUTOUT_PATH =
    "M31,36 A5,5 0 0,1 36,31 L62,31 A5,5 0 0,1 67,36 L67,53 " +
        "A13,13 0 0,0 57.36,74.73 L55,76.5 L49,72 L43,76.5 L37,72 L31,76.5 Z " +
        "M39,37.5 L43.2,37.5 L49,45.6 L54.8,37.5 L59,37.5 L59,52.5 L55.2,52.5 " +
        "L55.2,43.3 L50.1,50.3 L47.9,50.3 L42.8,43.3 L42.8,52.5 L39,52.5 Z " +
        "M40.8,58.5 L49.2,58.5 A1.8,1.8 0 0,1 49.2,62.1 L40.8,62.1 A1.8,1.8 0 0,1 40.8,58.5 Z"

/**
 * An open three-point polyline that is stroked, not filled. Both ends stay inside the badge of
 * radius 10.5 around (67,66): the first point is about 4.8 units from the centre and the last
 * about 6.3 units.
 */
private const val CHECKMARK_STROKE_PATH = "M62.2,66.2 L65.5,69.5 L72.2,62.5"

/** Samotný znak loga (placatý, bez stínů) – účtenka s vyříznutým M na primární barvě
 * a kruhový odznak s fajfkou v kontejnerové barvě. Bez pozadí ([showBackground] = false)
 * se účtenka kreslí primární barvou přímo na podklad. */
@Composable
fun MarkujLogoMark(modifier: Modifier = Modifier, size: Dp = 36.dp, showBackground: Boolean = true) {
    val cs = MaterialTheme.colorScheme
    // Without a background the box is transparent. The receipt then switches from onPrimary to
    // primary so it stays visible on whatever surface lies beneath.
    val primary = if (showBackground) cs.primary else Color.Transparent
    val onPrimary = if (showBackground) cs.onPrimary else cs.primary
    val accent = cs.primaryContainer
    val onAccent = cs.onPrimaryContainer

    // There are no keys because the constants never change, so parsing runs once per composition
    // instance. The receipt's right edge is an arc of radius 13 around the badge centre (67,66),
    // running from (67,53) to (57.36,74.73), which leaves a 2.5-unit gap around the 10.5-unit
    // badge.
    val receiptPath = remember {
        PathParser().parsePathString(RECEIPT_WITH_M_CUTOUT_PATH).toPath().apply {
            // The M and the short bar are subpaths inside the receipt outline. Even-odd filling
            // turns them into holes that show the box colour, or the transparent background.
            fillType = PathFillType.EvenOdd
        }
    }
    val checkPath = remember { PathParser().parsePathString(CHECKMARK_STROKE_PATH).toPath() }

    // The integer overload takes a percentage of the shorter side. For the default 36.dp that
    // gives corners of about 9.36.dp.
    val shape = RoundedCornerShape(26)

    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(primary)
            .semantics { contentDescription = "Logo Markuj"; role = Role.Image },
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // The mark fits the shorter side. On a non-square canvas it stays anchored top-left
            // and is not centred.
            val s = this.size.minDimension
            // Jemný „hedvábný" tón přes plochu – čistě barvami z palety, nikoli stín.
            if (showBackground) drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(onPrimary.copy(alpha = 0.08f), Color.Transparent, cs.scrim.copy(alpha = 0.10f)),
                    start = Offset.Zero,
                    end = Offset(this.size.width, this.size.height),
                ),
            )

            // For example, a 36.dp box at density 3 is 108 px, giving 108 / 60 = 1.8 px per design
            // unit.
            val scale = s / 60f
            // The translate is applied inside the scaled system, so a design point (x, y) lands at
            // ((x - 24) * scale, (y - 24) * scale). The badge centre (67,66) therefore lands at
            // (77.4, 75.6) px when the scale is 1.8.
            withTransform({
                scale(scale, scale, Offset.Zero)
                translate(-24f, -24f)
            }) {
                // The drawing order matters: the badge covers part of the receipt area, and the
                // checkmark has to sit on top of the badge. The radius and stroke width are in
                // design units and scale too, so a 3-unit stroke becomes 5.4 px at a scale of 1.8.
                drawPath(receiptPath, onPrimary)
                drawCircle(accent, radius = 10.5f, center = Offset(67f, 66f))
                drawPath(
                    checkPath,
                    onAccent,
                    style = Stroke(width = 3f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
            }
        }
    }
}

/** Logo = značka + volitelný wordmark „Markuj" + volitelný podtitulek. Wordmark
 * i podtitulek jsou jednořádkové a ellipsizují. */
@Composable
fun MarkujLogo(
    modifier: Modifier = Modifier,
    symbolSize: Dp = 36.dp,
    showWordmark: Boolean = true,
    wordmarkStyle: TextStyle = MaterialTheme.typography.titleLarge,
    subtitle: String? = null,
) {
    // The gap grows from 8.dp to 10.dp once the symbol reaches 36.dp or more.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(if (symbolSize >= 36.dp) 10.dp else 8.dp),
    ) {
        // Only the size is passed on, so the mark here always draws with its background. The
        // caller's modifier applies to the whole row.
        MarkujLogoMark(size = symbolSize)
        if (showWordmark) {
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(0.dp)) {
                Text(
                    "Markuj",
                    style = wordmarkStyle,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    letterSpacing = (-0.3).sp,
                )
                // The subtitle is skipped when it is null, empty or whitespace only. The check
                // also smart-casts it to String for Text.
                if (!subtitle.isNullOrBlank()) {
                    Text(
                        subtitle,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

// --- Náhled assetů pro vizuální kontrolu -----------------

/** Jeden vzorek náhledu adaptivní ikony: vrstvy z /drawable viditelné přes
 * kontejner maskovaný tvarem launcheru. V monochromním režimu se monochromní
 * vrstva tónuje na kontejnerové barvě. */
@Composable
private fun AdaptiveIconSample(label: String, shape: Shape, monochrome: Boolean = false) {
    val containerBg = MaterialTheme.colorScheme.primaryContainer
    val containerFg = MaterialTheme.colorScheme.onPrimaryContainer
    // The 72.dp box is smaller than the layer. requiredSize ignores the parent's constraints, so
    // each 108.dp image overflows, stays centred and is cropped by the clip to its middle, which
    // mimics a launcher mask.
    val layer = 108.dp // nativní rozměr plátna adaptivní ikony; kontejner jej jen maskuje.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(72.dp).clip(shape),
            contentAlignment = Alignment.Center,
        ) {
            if (monochrome) {
                // The monochrome layer has no background drawable of its own. The container colour
                // is painted first, and the layer is tinted with the matching on-container colour.
                Box(Modifier.fillMaxSize().background(containerBg))
                Image(
                    painter = painterResource(R.drawable.ic_launcher_monochrome),
                    contentDescription = label,
                    colorFilter = ColorFilter.tint(containerFg),
                    modifier = Modifier.requiredSize(layer),
                )
            } else {
                // The background gets no description, and the label goes on the foreground only,
                // so accessibility services announce each sample once.
                Image(painterResource(R.drawable.ic_launcher_background), contentDescription = null, modifier = Modifier.requiredSize(layer))
                Image(painterResource(R.drawable.ic_launcher_foreground), contentDescription = label, modifier = Modifier.requiredSize(layer))
            }
        }
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** Společný obsah náhledu pro světlou i tmavou variantu: logo, vzorky adaptivní
 * ikony a znak ve všech barevných profilech. */
@Composable
private fun MarkujBrandPreviewContent(darkTheme: Boolean) {
    // The sheet uses the GREEN profile. The light or dark choice comes from darkThemeOverride and
    // not from the preview's uiMode.
    MojePokladnaTheme(colorProfile = AppColorProfile.GREEN, darkThemeOverride = darkTheme) {
        androidx.compose.material3.Surface(color = MaterialTheme.colorScheme.background) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    if (darkTheme) "Markuj – tmavý režim" else "Markuj – světlý režim",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground,
                )

                androidx.compose.material3.Surface(
                    color = MaterialTheme.colorScheme.surface,
                    shape = MaterialTheme.shapes.medium,
                ) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        MarkujLogo(symbolSize = 52.dp)
                    }
                }

                HorizontalDivider()
                Text(
                    "Adaptivní ikona aplikace (108×108 dp / safe zone 66 dp)",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(18.dp), verticalAlignment = Alignment.CenterVertically) {
                    AdaptiveIconSample("Kruh", CircleShape)
                    AdaptiveIconSample("Zaoblený čtverec", RoundedCornerShape(18.dp))
                    AdaptiveIconSample("Monochrom (A13+)", CircleShape, monochrome = true)
                }

                HorizontalDivider()
                Text(
                    "Barevné profily loga",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onBackground,
                )
                // Each mark gets its own MojePokladnaTheme. The MaterialTheme.colorScheme read
                // inside MarkujLogoMark therefore resolves to that profile's colours in the
                // requested mode.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    listOf(
                        AppColorProfile.GREEN,
                        AppColorProfile.BLUE,
                        AppColorProfile.COFFEE,
                        AppColorProfile.TERRACOTTA,
                        AppColorProfile.GRAPHITE,
                    ).forEach { p ->
                        MojePokladnaTheme(colorProfile = p, darkThemeOverride = darkTheme) { MarkujLogoMark(size = 28.dp) }
                    }
                }
                Spacer(Modifier.height(2.dp))
            }
        }
    }
}

/**
 * Both previews render the same content and differ only in the darkTheme flag, plus the uiMode
 * annotation on the dark one.
 */
@Preview(name = "Logo Markuj – light", showBackground = true, widthDp = 360, heightDp = 720)
@Composable
private fun MarkujLogoLightPreview() = MarkujBrandPreviewContent(darkTheme = false)

@Preview(name = "Logo Markuj – dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360, heightDp = 720)
@Composable
private fun MarkujLogoDarkPreview() = MarkujBrandPreviewContent(darkTheme = true)
