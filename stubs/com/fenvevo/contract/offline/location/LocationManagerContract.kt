// Stand-in for the card-payment SDK's offline location contract: the latest coordinates.
package com.fenvevo.contract.offline.location

interface LocationManagerContract {
    fun getLatestLocationCoordinates(): LocationCoordinates

    data class LocationCoordinates(val latitude: Double?, val longitude: Double?)
}
