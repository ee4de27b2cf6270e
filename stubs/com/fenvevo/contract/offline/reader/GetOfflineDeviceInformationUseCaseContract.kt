// Stand-in for the card-payment SDK's offline device information contract and the part of its
// model that the fragments read (the host app's properties).
package com.fenvevo.contract.offline.reader

interface GetOfflineDeviceInformationUseCaseContract {
    operator fun invoke(): OfflineDeviceInformation
}

data class OfflineDeviceInformation(val appInfo: AppInfo?) {
    data class AppInfo(val hostApp: HostApp?)

    data class HostApp(
        val id: String?,
        val targetSdkVersion: Int?,
        val version: String?,
        val withGoogleLocationServices: Boolean?,
    )
}
