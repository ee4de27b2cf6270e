/*
 * Adapts the injected LocationManager to LocationManagerContract by copying its latest location's
 * latitude and longitude into a LocationCoordinates value.
 */
package com.fenvevo.merchant.reader.location

import com.fenvevo.contract.offline.location.LocationManagerContract
import com.fenvevo.core.system.location.LocationManager
import javax.inject.Inject

class LocationManagerContractImpl @Inject constructor(
    private val locationManager: LocationManager,
) : LocationManagerContract {
    override fun getLatestLocationCoordinates(): LocationManagerContract.LocationCoordinates {
        val location = locationManager.getLatestLocation()
        if (location != null) {
            return LocationManagerContract.LocationCoordinates(location.latitude, location.longitude)
        }
        // With no known location, callers still get a non-null result, with both coordinates set
        // to null.
        return LocationManagerContract.LocationCoordinates(null, null)
    }
}
