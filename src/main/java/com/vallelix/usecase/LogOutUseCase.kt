/*
 * Logs out by clearing every entry in the shared preferences, then the database's network data.
 */
package com.vallelix.usecase

import com.vallelix.storage.IDBHandler
import com.vallelix.util.SharedStorageUtils

class LogOutUseCase(
    private val sharedStorageUtils: SharedStorageUtils,
    private val dbHandler: IDBHandler
) {
    fun logOut() {
        sharedStorageUtils.clearSession()
        dbHandler.clearNetworkData()
    }
}
