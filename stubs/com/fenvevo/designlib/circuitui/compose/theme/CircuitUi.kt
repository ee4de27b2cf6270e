// Stand-in for the card-payment SDK's design theme: the one colour the fragments read.
package com.fenvevo.designlib.circuitui.compose.theme

import androidx.compose.ui.graphics.Color

object CircuitUi {
    val colors = Colors(Colors.Background(Colors.Background.Normal(default = Color.White)))

    class Colors(val background: Background) {
        class Background(val normal: Normal) {
            class Normal(val default: Color)
        }
    }
}
