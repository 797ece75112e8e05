/*
 * Describes one store row: the store plus its local and electronic summaries, each with its own
 * loading flag and error text, so the adapter renders the two sections independently.
 */
package com.fenvovel.managementassistant.user.stores.adapter

import com.fenvovel.managementassistant.user.stores.model.ElectronicSummary
import com.fenvovel.managementassistant.user.stores.model.StoreSummary
import com.fenvovel.managementassistant.user.stores.model.UserStore

data class UserStoreItemState(
    val store: UserStore,

    val statistics: StoreSummary? = null,
    val electronicStatistics: ElectronicSummary? = null,

    val loadingLocal: Boolean = false,
    val loadingElectronic: Boolean = false,

    val errorLocal: String? = null,
    val errorElectronic: String? = null
) {
    val loading: Boolean
        get() = loadingLocal || loadingElectronic

    /**
     * The local error wins when both are set: "a" and "b" give "a".
     */
    val error: String?
        get() = errorLocal ?: errorElectronic
}
