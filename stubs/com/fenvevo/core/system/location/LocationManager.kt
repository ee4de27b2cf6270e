// Stand-in for the card-payment SDK's location manager: the latest known location, if any.
package com.fenvevo.core.system.location

import android.location.Location

interface LocationManager {
    fun getLatestLocation(): Location?
}
