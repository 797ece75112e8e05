/*
 * Orders records by store name, and a null name sorts as an empty string, ahead of other names.
 */
package com.fenvovel.managementassistant.push.records

internal class StoreNameComparator : Comparator<PushRecordEntity> {
    override fun compare(a: PushRecordEntity, b: PushRecordEntity): Int =
        compareValues(a.storeName ?: "", b.storeName ?: "")
}
