/*
 * Builds the host app API model from the device information. When the device information has no
 * app info, the ID falls back to the application package name and the other fields are null. When
 * app info is present, the host app's own values are used.
 */
package com.fenvevo.merchant.reader.offline.network.providers

import com.fenvevo.contract.offline.reader.GetOfflineDeviceInformationUseCaseContract
import com.fenvevo.merchant.reader.generated.offline.batchupload.model.MobileHostAppApiModel
import com.fenvevo.merchant.reader.offline.utils.OfflineApplicationPropertiesProvider

import javax.inject.Inject

class MobileHostAppApiModelProvider @Inject constructor(
    private val getOfflineDeviceInformationUseCaseContract: GetOfflineDeviceInformationUseCaseContract,
    private val appPropertiesProvider: OfflineApplicationPropertiesProvider
) {

    operator fun invoke(): MobileHostAppApiModel? {
        val appInfo = getOfflineDeviceInformationUseCaseContract().appInfo

        // App info without host app properties yields no model at all.
        val hostApp = if (appInfo != null) {
            appInfo.hostApp ?: return null
        } else {
            null
        }

        // Because of the early return above, hostApp is null here only when appInfo was null, and
        // then only the ID gets a value.
        return MobileHostAppApiModel(
            hostApp?.id ?: appPropertiesProvider.packageName,
            hostApp?.targetSdkVersion,
            hostApp?.version,
            hostApp?.withGoogleLocationServices
        )
    }
}
